/*
 * Connects UserListItemHolder's annotated fields to views in the inflated row by id and clears
 * them again on unbind. The constructor looks up each of the five views as a required view of the
 * expected type, so a missing id or wrong view class fails while the holder is being built.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class UserListItemHolder_ViewBinding implements Unbinder {
  private UserListItemHolder target;

  public UserListItemHolder_ViewBinding(UserListItemHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'image'", ImageView.class);
    target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
    target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
    target.dog = Utils.findRequiredViewAsType(source, R.id.dog, "field 'dog'", TextView.class);
  }

  @Override
  public void unbind() {
    UserListItemHolder target = this.target;
    // A second unbind throws here, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.displayName = null;
    target.nickName = null;
    target.status = null;
    target.dog = null;
  }
}
