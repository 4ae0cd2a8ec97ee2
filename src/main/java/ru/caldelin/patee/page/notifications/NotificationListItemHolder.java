/*
 * Binds one notification to a list row: the actor's name and picture, the action text, a time-ago
 * label, the subject's title and image, and a background that marks unread items. The owning page
 * creates each holder with a Notification.Helper that formats the time labels, then calls bind for
 * each position. Afterwards, updateTimeAgo and updateBackground can be called on their own to
 * refresh just those parts without rebinding. Clicks on the userpic or the username open the
 * actor's profile.
 */
package ru.caldelin.patee.page.notifications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.imaging.EmojiUtils;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.bean.User;

import app.state.NotificationManager;

public class NotificationListItemHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.userpic) ImageView userpic;
    @BindView(R.id.username) TextView  username;
    @BindView(R.id.title) TextView  title;
    @BindView(R.id.action) TextView  action;
    @BindView(R.id.timeAgo) TextView  timeAgo;
    @BindView(R.id.image) AspectRatioImageView image;

    /**
     * Set by bind; updateBackground, updateTimeAgo and onClickUser all read it, so none of them
     * may run before the first bind.
     */
    private Notification      notification;
    private Notification.Helper helper;

    public Notification getNotification() {
        return notification;
    }

    public void bind(Notification notification) {
        this.notification = notification;

        User actor = notification.actor;
        Notification.Subject subject = notification.subject;

        username.setText(actor.getIdentityName());
        // The picture URL is the base path and the thumbnail name joined with no separator added.
        String userpicUrl = actor.picture.path + actor.picture.thumb;
        Api.loadImage(userpic, userpicUrl, null);

        String actionText = NotificationManager.getNotificationText(itemView.getContext(), notification);
        action.setText(actionText);
        // The action row is collapsed when getNotificationText returns null, so rows without
        // action text take no space for it.
        action.setVisibility(actionText != null ? View.VISIBLE : View.GONE);

        updateTimeAgo();

        if (subject != null) {

            if (subject.name != null) {
                title.setVisibility(View.VISIBLE);
                title.setText(EmojiUtils.stripHtml(subject.name));
            } else {
                title.setVisibility(View.GONE);
                title.setText(null);
            }

            if (subject.picture != null) {
                image.setVisibility(View.VISIBLE);
                image.setAspectRatio(subject.picture.aspectRatio);
                Api.loadImage(image, subject.picture.path + subject.picture.pic, null);
            } else {
                // INVISIBLE keeps the image's space in the row when the subject has no picture,
                // while the no-subject branch below uses GONE and removes it entirely.
                image.setVisibility(View.INVISIBLE);
            }

        } else {
            title.setVisibility(View.GONE);
            image.setVisibility(View.GONE);
        }

        updateBackground();
    }

    /**
     * Any timeReceived above zero counts as read and gives white; zero or less gives the
     * highlight. The page's click listener sets timeReceived to the current time and then calls
     * this method.
     */
    public void updateBackground() {
        // unread notifications are highlighted
        itemView.setBackgroundColor(itemView.getResources().getColor(
                notification.timeReceived > 0 ? android.R.color.white : R.color.bg_item_highlighted));
    }

    public void updateTimeAgo() {
        // The helper may return a label cached on the notification, so the text changes only after
        // that cache is cleared.
        timeAgo.setText(helper.getTimeAgo(notification));
    }

    public NotificationListItemHolder(ViewGroup parent, Notification.Helper helper) {
        super(BasePage.inflate(R.layout.list_item_notification, parent));
        ButterKnife.bind(this, itemView);
        // Stores the holder as the item view's tag, so code holding only the view, such as a click
        // listener, can get back to it.
        itemView.setTag(this);
        this.helper = helper;
    }

    @OnClick void onClickUser() {
        MainActivity.getMainController().openUser(notification.actor.id);
    }
}
