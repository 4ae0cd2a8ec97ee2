/*
 * Connects CommentableViewHolder's four view fields to its row layout and sends taps on the author
 * picture and name to onClickUser; ButterKnife.bind in the holder's constructor creates it. image
 * and name are plain required views with no listener. The two clickable views are kept in fields
 * so unbind can clear their listeners. unbind nulls every field and throws if it is called a
 * second time.
 */
package ru.caldelin.patee.page.comments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class CommentableViewHolder_ViewBinding implements Unbinder {
  private CommentableViewHolder target;

  private View userpicView;

  private View usernameView;

  public CommentableViewHolder_ViewBinding(final CommentableViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.userpic, "field 'userpic' and method 'onClickUser'");
    target.userpic = Utils.castView(view, R.id.userpic, "field 'userpic'", ImageView.class);
    userpicView = view;
    // Debounced, so quick repeated taps open the profile once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUser();
      }
    });
    // Looked up and cast in one step because no click handler is attached to this view.
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.username, "field 'username' and method 'onClickUser'");
    target.username = Utils.castView(view, R.id.username, "field 'username'", TextView.class);
    usernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClickUser();
      }
    });
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    CommentableViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userpic = null;
    target.image = null;
    target.username = null;
    target.name = null;

    // Removing the listeners drops their reference to the holder.
    userpicView.setOnClickListener(null);
    userpicView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
  }
}
