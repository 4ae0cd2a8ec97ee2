/*
 * Binds the title TextView of TitleListItemHolder by id, failing if the layout lacks it, and
 * clears it again on unbind.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class TitleListItemHolder_ViewBinding implements Unbinder {
  private TitleListItemHolder target;

  public TitleListItemHolder_ViewBinding(TitleListItemHolder target, View source) {
    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
  }

  @Override
  public void unbind() {
    TitleListItemHolder target = this.target;
    // Clearing target first makes a repeated unbind throw instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
  }
}
