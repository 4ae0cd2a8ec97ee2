/*
 * Fills FragmentCover's four view fields from a source view and nulls them on unbind, which may
 * run only once.
 */
package ru.caldelin.patee.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.android.widget.InterceptTouchFrameLayout;
import ru.caldelin.patee.R;

public class FragmentCover_ViewBinding implements Unbinder {
  private FragmentCover target;

  public FragmentCover_ViewBinding(FragmentCover target, View source) {
    this.target = target;

    // coverPlace is only required to exist. Its type is not checked because the field is a plain
    // View.
    target.coverPlace = Utils.findRequiredView(source, R.id.coverPlace, "field 'coverPlace'");
    target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'",
        InterceptTouchFrameLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FragmentCover target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.coverPlace = null;
    target.cover = null;
    target.content = null;
    target.progress = null;
  }
}
