/*
 * Connects CommentViewHolder's view fields to the views in its row layout and sends taps on the
 * picture and the name to onClickUser; ButterKnife.bind in the holder's constructor creates it.
 * findRequiredView fails with the given description when an id is missing from the layout. The two
 * clickable views are kept in fields so unbind can detach their listeners. unbind then clears
 * every field and may run only once.
 */
package ru.caldelin.patee.page.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class CommentViewHolder_ViewBinding implements Unbinder {
  private CommentViewHolder target;

  private View userpicView;

  private View usernameView;

  public CommentViewHolder_ViewBinding(final CommentViewHolder target, View source) {
    this.target = target;

    View view;
    // The view is looked up once and serves both as the field and as the click source, which is
    // why the description names the method too.
    view = Utils.findRequiredView(source, R.id.userpic, "field 'userpic' and method 'onClickUser'");
    target.userpic = Utils.castView(view, R.id.userpic, "field 'userpic'", ImageView.class);
    userpicView = view;
    // DebouncingOnClickListener drops taps that come in quick succession, so a double tap opens
    // the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'onClickUser'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUser();
      }
    });
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    target.timeAgo = Utils.findRequiredViewAsType(source, R.id.timeAgo, "field 'timeAgo'", TextView.class);
    target.shield = Utils.findRequiredView(source, R.id.shield, "field 'shield'");
    target.menuAnchor = Utils.findRequiredView(source, R.id.menuAnchor, "field 'menuAnchor'");
  }

  @Override
  public void unbind() {
    CommentViewHolder target = this.target;
    // A second unbind is an error because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userpic = null;
    target.username = null;
    target.message = null;
    target.timeAgo = null;
    target.shield = null;
    target.menuAnchor = null;

    // The listeners reference the target, so detaching them lets the holder be released along with
    // its views.
    userpicView.setOnClickListener(null);
    userpicView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
  }
}
