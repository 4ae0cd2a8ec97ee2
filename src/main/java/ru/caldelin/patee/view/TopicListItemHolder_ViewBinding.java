/*
 * Binds the image, title, subtitle and lock views of TopicListItemHolder by id. It casts all but
 * lock to their field types and fails on any id missing from the layout. unbind clears those four
 * fields, and only once.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class TopicListItemHolder_ViewBinding implements Unbinder {
  private TopicListItemHolder target;

  public TopicListItemHolder_ViewBinding(TopicListItemHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AspectRatioImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    // The holder only shows or hides lock, so it is bound as a plain View.
    target.lock = Utils.findRequiredView(source, R.id.lock, "field 'lock'");
  }

  @Override
  public void unbind() {
    TopicListItemHolder target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.subtitle = null;
    target.lock = null;
  }
}
