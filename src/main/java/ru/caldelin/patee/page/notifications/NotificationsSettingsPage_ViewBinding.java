/*
 * Assigns the settings page's switches, progress bar and bell icon from the inflated layout. It
 * attaches debouncing click listeners to seven row views, each calling one handler on the page.
 * The row views are kept in fields so that unbind can detach their listeners after nulling the
 * page's view fields. A second unbind throws.
 */
package ru.caldelin.patee.page.notifications;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.Switch;

import butterknife.Unbinder;

import com.shamanland.fonticon.FontIconView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class NotificationsSettingsPage_ViewBinding implements Unbinder {
  private NotificationsSettingsPage target;

  /**
   * The row views exist only here; the page holds no reference to them, so these fields are what
   * unbind uses to remove the listeners.
   */
  private View silentRowView;

  private View subscriptionRowView;

  private View postRowView;

  private View commentRowView;

  private View likeRowView;

  private View repostRowView;

  private View systemSettingsRowView;

  public NotificationsSettingsPage_ViewBinding(final NotificationsSettingsPage target,
      View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is missing from the layout or the view is not of the given
    // type.
    target.onOffIndicator = Utils.findRequiredViewAsType(source, R.id.onOffIndicator, "field 'onOffIndicator'", FontIconView.class);
    target.silent = Utils.findRequiredViewAsType(source, R.id.silent, "field 'silent'", Switch.class);
    target.subscription = Utils.findRequiredViewAsType(source, R.id.subscription, "field 'subscription'", Switch.class);
    target.comment = Utils.findRequiredViewAsType(source, R.id.comment, "field 'comment'", Switch.class);
    target.post = Utils.findRequiredViewAsType(source, R.id.post, "field 'post'", Switch.class);
    target.repost = Utils.findRequiredViewAsType(source, R.id.repost, "field 'repost'", Switch.class);
    target.like = Utils.findRequiredViewAsType(source, R.id.like, "field 'like'", Switch.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
    // Clicks go to whole rows rather than the switches, which is why each handler flips its switch
    // itself.
    view = Utils.findRequiredView(source, R.id.silentRow, "method 'onSilent'");
    silentRowView = view;
    // The debouncing listener drops clicks until the main thread re-enables it, so a fast double
    // tap on a row toggles and saves only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSilent();
      }
    });
    view = Utils.findRequiredView(source, R.id.subscriptionRow, "method 'onSubscription'");
    subscriptionRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSubscription();
      }
    });
    view = Utils.findRequiredView(source, R.id.postRow, "method 'onPost'");
    postRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onPost();
      }
    });
    view = Utils.findRequiredView(source, R.id.commentRow, "method 'onComment'");
    commentRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onComment();
      }
    });
    view = Utils.findRequiredView(source, R.id.likeRow, "method 'onLike'");
    likeRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onLike();
      }
    });
    view = Utils.findRequiredView(source, R.id.repostRow, "method 'onRepost'");
    repostRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onRepost();
      }
    });
    // This row opens the system notification settings and has no switch field of its own.
    view = Utils.findRequiredView(source, R.id.systemSettingsRow, "method 'onSystemSettings'");
    systemSettingsRowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onSystemSettings();
      }
    });
  }

  @Override
  public void unbind() {
    NotificationsSettingsPage target = this.target;
    // Throws on a second call rather than touching the already-cleared fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the page's references to the views.
    target.onOffIndicator = null;
    target.silent = null;
    target.subscription = null;
    target.comment = null;
    target.post = null;
    target.repost = null;
    target.like = null;
    target.progress = null;

    // Each listener is removed before its field is nulled, so a row clicked after unbind no longer
    // calls into the page.
    silentRowView.setOnClickListener(null);
    silentRowView = null;
    subscriptionRowView.setOnClickListener(null);
    subscriptionRowView = null;
    postRowView.setOnClickListener(null);
    postRowView = null;
    commentRowView.setOnClickListener(null);
    commentRowView = null;
    likeRowView.setOnClickListener(null);
    likeRowView = null;
    repostRowView.setOnClickListener(null);
    repostRowView = null;
    systemSettingsRowView.setOnClickListener(null);
    systemSettingsRowView = null;
  }
}
