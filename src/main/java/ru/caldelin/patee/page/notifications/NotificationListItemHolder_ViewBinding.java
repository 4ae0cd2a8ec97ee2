/*
 * Connects NotificationListItemHolder's fields to the views of the inflated item layout. It routes
 * clicks on both the userpic and the username to onClickUser through debouncing listeners. unbind
 * releases the fields and listeners, and it may be called only once.
 */
package ru.caldelin.patee.page.notifications;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class NotificationListItemHolder_ViewBinding implements Unbinder {
  private NotificationListItemHolder target;

  /**
   * Kept so unbind can detach the click listener; the same holds for usernameView below.
   */
  private View userpicView;

  private View usernameView;

  public NotificationListItemHolder_ViewBinding(final NotificationListItemHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id; the description string
    // appears in that error message.
    view = Utils.findRequiredView(source, R.id.userpic, "field 'userpic' and method 'onClickUser'");
    target.userpic = Utils.castView(view, R.id.userpic, "field 'userpic'", ImageView.class);
    userpicView = view;
    // The debouncing listener ignores further clicks until the main thread re-enables it, so a
    // quick double tap opens the profile only once.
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
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", TextView.class);
    target.timeAgo = Utils.findRequiredViewAsType(source, R.id.timeAgo, "field 'timeAgo'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AspectRatioImageView.class);
  }

  @Override
  public void unbind() {
    NotificationListItemHolder target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the holder's references to the views.
    target.userpic = null;
    target.username = null;
    target.title = null;
    target.action = null;
    target.timeAgo = null;
    target.image = null;

    userpicView.setOnClickListener(null);
    userpicView = null;
    usernameView.setOnClickListener(null);
    usernameView = null;
  }
}
