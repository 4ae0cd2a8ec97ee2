/*
 * Finds the userpic ImageView in the holder's item view and assigns it to the holder; unbind nulls
 * it, drops the target and throws if called again.
 */
package ru.caldelin.patee.fragment.newsfeed;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class NewsFeedPage$AddRecipeHolder_ViewBinding implements Unbinder {
  private NewsFeedPage.AddRecipeHolder target;

  public NewsFeedPage$AddRecipeHolder_ViewBinding(NewsFeedPage.AddRecipeHolder target, View source) {
    this.target = target;

    target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewsFeedPage.AddRecipeHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userpic = null;
  }
}
