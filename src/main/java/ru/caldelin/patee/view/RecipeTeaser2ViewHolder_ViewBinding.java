/*
 * Assigns each view field of RecipeTeaser2ViewHolder by looking up its id in the row and casting
 * it to the field's declared type. No click handlers are bound, so the binder keeps only the
 * target, and unbind just nulls the fields and forbids a second call.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class RecipeTeaser2ViewHolder_ViewBinding implements Unbinder {
  private RecipeTeaser2ViewHolder target;

  public RecipeTeaser2ViewHolder_ViewBinding(RecipeTeaser2ViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AspectRatioImageView.class);
    target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.award = Utils.findRequiredViewAsType(source, R.id.award, "field 'award'", TextView.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.cuisine = Utils.findRequiredViewAsType(source, R.id.cuisine, "field 'cuisine'", TextView.class);
    // The icons are plain Views, so they are assigned without a cast.
    target.likesIcon = Utils.findRequiredView(source, R.id.likesIcon, "field 'likesIcon'");
    target.likesNum = Utils.findRequiredViewAsType(source, R.id.likesNum, "field 'likesNum'", TextView.class);
    target.refsIcon = Utils.findRequiredView(source, R.id.refsIcon, "field 'refsIcon'");
    target.refsNum = Utils.findRequiredViewAsType(source, R.id.refsNum, "field 'refsNum'", TextView.class);
    target.commentsIcon = Utils.findRequiredView(source, R.id.commentsIcon, "field 'commentsIcon'");
    target.commentsNum = Utils.findRequiredViewAsType(source, R.id.commentsNum, "field 'commentsNum'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeTeaser2ViewHolder target = this.target;
    // A repeated unbind throws, because the target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields are nulled, so the check above catches any later
    // call.
    this.target = null;

    target.image = null;
    target.userpic = null;
    target.username = null;
    target.award = null;
    target.progress = null;
    target.name = null;
    target.cuisine = null;
    target.likesIcon = null;
    target.likesNum = null;
    target.refsIcon = null;
    target.refsNum = null;
    target.commentsIcon = null;
    target.commentsNum = null;
  }
}
