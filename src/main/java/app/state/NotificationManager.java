package app.state;

import android.annotation.TargetApi;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.provider.Settings;

import androidx.core.app.NotificationChannelCompat;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.google.firebase.messaging.RemoteMessage;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.events.EventBus;
import app.events.WeakSet;

import app.imaging.EditTextUtils;

import app.badge.BadgeUpdater;

import org.apache.commons.lang3.StringUtils;

import com.google.gson.Gson;

import push.PushService;

import java.util.Map;
import java.util.Objects;

import ru.caldelin.android.app.Api;
import ru.caldelin.firebase.FcmMessage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.bean.NotificationsSummary;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.NotificationsSummaryResult;

/**
 * Holds notification state for current user
 */
public final class NotificationManager implements PushService.PushListener {

    /**
     * Receives the unread count each time it is set, except by the listener that caused the
     * change.
     */
    public interface UnreadListener {

        void onUnreadChanged(int unread);
    }

    /**
     * Created on first use by getInstance, without locking.
     */
    private static NotificationManager instance;

    private boolean summaryLoading;
    private boolean registering;
    private boolean registered;
    private final WeakSet listeners = new WeakSet();

    private int unreadCount;
    private String fcmToken;
    /**
     * Notification state sent with the last registration; refreshRegistration registers again when
     * the current state differs from it.
     */
    private boolean pushEnabled;

    private NotificationManager() {
    }

    /**
     * From O on, the channel page opens only when notifications are enabled and the lookup for
     * channelId is non-null; otherwise the app page opens. Below O the older action and extras are
     * used.
     */
    @TargetApi(Build.VERSION_CODES.O)
    public static void openNotificationSettings(Context context, String channelId) {
        Intent intent = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            if (!areNotificationsEnabled(context) || manager.getNotificationChannel(channelId) == null) {
                channelId = null;
            }

            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context.getPackageName());
            if (channelId != null) {
                intent.setAction(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS);
                intent.putExtra(Settings.EXTRA_CHANNEL_ID, channelId);
            } else {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
        } else {
            // These literal names replace the Settings constants, which only exist from O.
            intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.putExtra("app_package", context.getPackageName());
            intent.putExtra("app_uid", context.getApplicationInfo().uid);
        }
        context.startActivity(intent);
    }

    /**
     * A notification goes out either way: with the actor's thumbnail when it loads, and without an
     * icon when there is no picture or the load fails.
     */
    private void showPushNotification(Context context, final FcmMessage message, final String rawMessage, final int unread) {
        if (message.actor.picture != null) {
            Api.loadBitmap(context, message.actor.picture.path + message.actor.picture.thumb, new SimpleTarget<Bitmap>() {

                @Override
                public void onResourceReady(Bitmap photo, Transition<? super Bitmap> transition) {
                    buildAndShowNotification(context, message, rawMessage, unread, photo);
                }

                @Override
                public void onLoadFailed(Drawable drawable) {
                    buildAndShowNotification(context, message, rawMessage, unread, null);
                }
            });
        } else {
            buildAndShowNotification(context, message, rawMessage, unread, null);
        }
    }

    private void buildAndShowNotification(Context context, FcmMessage message, String rawMessage, int unread, Bitmap bitmap) {
        // The channel has to exist before a notification is posted on O and above.
        ensureChannel(context);
        String channelId = context.getString(R.string.notification_channel_id);
        // Each shown notification (its tag is the action) has its own PendingIntent, so a tap
        // delivers that notification's message; a newer one with the same action updates it.
        // FLAG_IMMUTABLE is added only from M, where it exists.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, Objects.hashCode(message.action),
                createContentIntent(context, rawMessage),
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE :
                        PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, channelId)
                .setContentIntent(pendingIntent)
                .setSmallIcon(R.drawable.ic_notification)
                .setColor(context.getResources().getColor(R.color.bg_patee_logo))
                .setContentTitle(message.actor.displayName)
                .setAutoCancel(true)
                .setNumber(unread)
                .setSilent(isSilent(context));
        // Body is the action text followed by the capitalized subject name; when neither is
        // present, no body text is set.
        StringBuilder text = new StringBuilder();
        String actionText = getActionText(context, message);
        if (actionText != null) {
            text.append(actionText);
        }
        if (message.subject != null && message.subject.name != null) {
            text.append(' ');
            text.append(StringUtils.capitalize(message.subject.name));
        }

        if (text.length() > 0) {
            builder.setContentText(text.toString());
        }

        if (bitmap != null) {
            builder.setLargeIcon(bitmap);
        }

        // Tag is the action name with id 1, so a newer message with the same action replaces the
        // shown one rather than stacking.
        NotificationManagerCompat.from(context).notify(message.action, 1, builder.build());
    }

    /**
     * Listeners and badge are updated first; a count of zero then cancels every notification this
     * app shows.
     */
    private void setUnreadCount(Context context, int unreadCount, UnreadListener excluded) {
        this.unreadCount = unreadCount;
        notifyListeners(context, excluded);
        if (unreadCount == 0) {
            NotificationManagerCompat.from(context).cancelAll();
        }
    }

    private void updateBadge(Context context) {
        BadgeUpdater.update(context, unreadCount);
    }

    public static boolean areNotificationsEnabled(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Called before every post and skipped while notifications are disabled. Recreating a channel
     * with an existing id only updates its name and description.
     */
    private static void ensureChannel(Context context) {
        if (areNotificationsEnabled(context) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            createChannel(context, context.getString(R.string.notification_channel_id),
                    context.getString(R.string.notification_channel_name),
                    context.getString(R.string.notification_channel_description));
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private static NotificationChannelCompat createChannel(Context context, String channelId,
                                                      String channelName, String channelDescription) {
        NotificationChannelCompat channel = new NotificationChannelCompat.Builder(channelId, NotificationManagerCompat.IMPORTANCE_DEFAULT)
                .setName(channelName)
                .setDescription(channelDescription)
                .setShowBadge(true)
                .build();
        NotificationManagerCompat.from(context).createNotificationChannel(channel);
        return channel;
    }

    /**
     * summaryLoading blocks a second parallel request and is cleared in onFinish.
     */
    private void loadSummary(final Context context) {
        if (context == null) {
            return;
        }
        if (summaryLoading) {
            return;
        }
        summaryLoading = true;
        Api.call(context, "notifications/summary/", NotificationsSummaryResult.class)
                .callback(new Api.Callback() {

                    @Override
                    public void onFinish() {
                        summaryLoading = false;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleResult((NotificationsSummaryResult) response);
                    }

                    public void handleResult(NotificationsSummaryResult response) {
                        applySummary(context, response.summary, null);
                    }
                }).execute();
    }

    /**
     * Text is picked by the actor's gender. An unknown action or subject type name makes valueOf
     * throw, which ends in null. A PAYMENT with an unlisted subject type falls back to the special
     * offer text.
     */
    public static String getActionText(Context context, FcmMessage message) {
        if (context == null) {
            return null;
        }
        if (message.action == null) {
            return null;
        }
        try {
            switch (Notification.Action.valueOf(message.action)) {
                case COMMENT:
                    return context.getString(User.isFemale(message.actor.gender) ? R.string.actCommentF : R.string.actCommentM);

                case LIKE:
                    return context.getString(User.isFemale(message.actor.gender) ? R.string.actLikeF : R.string.actLikeM);

                case REPOST:
                    return context.getString(User.isFemale(message.actor.gender) ? R.string.actRepostF : R.string.actRepostM);

                case POST:
                    return context.getString(User.isFemale(message.actor.gender) ? R.string.actPostF : R.string.actPostM);

                case SUBSCRIPTION:
                    return context.getString(User.isFemale(message.actor.gender) ? R.string.actSubscriptionF : R.string.actSubscriptionM);

                case PAYMENT:
                    switch (Notification.SubjectType.valueOf(message.subject.type)) {
                        case ACCEPT:
                            return context.getString(R.string.actPaymentAccepted);

                        case ACCEPT_SUBSCRIPTION:
                            return context.getString(R.string.actSubscriptionPaymentAccepted);

                        case ACCEPT_OBJECT:
                            return context.getString(R.string.actObjectPaymentAccepted);

                        case DECLINE:
                            return context.getString(R.string.actPaymentDeclined);

                        default:
                            return context.getString(R.string.specialOffer);
                    }

                case OFFER:
                    return context.getString(R.string.specialOffer);

                default:
                    return null;
            }
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Unlike getActionText, a PAYMENT with an unlisted subject type gives null here, and any other
     * action returns customAction unchanged.
     */
    public static String getNotificationText(Context context, Notification notification) {
        if (context == null) {
            return null;
        }
        try {
            switch (notification.action) {
                case COMMENT:
                    return context.getString(notification.actor.isFemale() ? R.string.actCommentF : R.string.actCommentM);

                case LIKE:
                    return context.getString(notification.actor.isFemale() ? R.string.actLikeF : R.string.actLikeM);

                case REPOST:
                    return context.getString(notification.actor.isFemale() ? R.string.actRepostF : R.string.actRepostM);

                case POST:
                    return context.getString(notification.actor.isFemale() ? R.string.actPostF : R.string.actPostM);

                case SUBSCRIPTION:
                    return context.getString(notification.actor.isFemale() ? R.string.actSubscriptionF : R.string.actSubscriptionM);

                case PAYMENT:
                    switch (notification.subject.type) {
                        case ACCEPT:
                            return context.getString(R.string.actPaymentAccepted);

                        case ACCEPT_SUBSCRIPTION:
                            return context.getString(R.string.actSubscriptionPaymentAccepted);

                        case ACCEPT_OBJECT:
                            return context.getString(R.string.actObjectPaymentAccepted);

                        case DECLINE:
                            return context.getString(R.string.actPaymentDeclined);

                        default:
                            return null;
                    }

                case OFFER:
                    return context.getString(R.string.specialOffer);

                default:
                    return notification.customAction;
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static String getFcmToken() {
        return getInstance().fcmToken;
    }

    public static NotificationManager getInstance() {
        if (instance == null) {
            instance = new NotificationManager();
        }
        return instance;
    }

    private Intent createContentIntent(Context context, String message) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.setAction(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Same key as in getMessageExtra; both must change together.
        intent.putExtra("ru.caldelin.patee.EXTRA_MESSAGE", message);
        return intent;
    }

    /**
     * Returns null when the extra is missing or does not parse.
     */
    public static FcmMessage parseMessage(Intent intent) {
        try {
            String s = getMessageExtra(intent);
            if (s != null) {
                Gson mapper = new Gson();
                return mapper.fromJson(s, FcmMessage.class);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getMessageExtra(Intent intent) {
        return intent.getStringExtra("ru.caldelin.patee.EXTRA_MESSAGE");
    }

    /**
     * The badge is updated even when every listener is excluded. A listener that throws is
     * skipped, so the rest still receive the count.
     */
    private void notifyListeners(Context context, UnreadListener excluded) {
        updateBadge(context);

        for (Object listener : listeners) {
            if (listener == excluded) {
                continue;
            }
            try {
                ((UnreadListener) listener).onUnreadChanged(unreadCount);
            } catch (Exception e) {
            }
        }
    }

    public void applySummary(Context context, NotificationsSummary summary, UnreadListener excluded) {
        if (summary != null) {
            setUnreadCount(context, summary.unread, excluded);
        }
    }

    /**
     * The zero count goes out before the listeners are dropped, so current listeners still see 0.
     * The registering and pushEnabled fields are kept.
     */
    public void reset(Context context) {
        setUnreadCount(context, 0, null);
        listeners.clear();

        fcmToken = null;
        registered = false;
    }

    public SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("NotificationManager", Context.MODE_PRIVATE);
    }

    public boolean isRegistered() {
        return registered;
    }

    public boolean isSilent(Context context) {
        // Treated as silent when the preference was never set, and also whenever MainActivity is
        // resumed.
        return getPreferences(context).getBoolean("silentMode", true) || MainActivity.isActivityResumed();
    }

    public void setSilentMode(Context context, boolean silentMode) {
        getPreferences(context).edit().putBoolean("silentMode", silentMode).apply();
    }

    public void initChannel(Context context) {
        NotificationManager.ensureChannel(context);
    }

    /**
     * When registered, registers again only if notification permission changed. When not
     * registered and no request is running, only the summary is loaded; registration itself starts
     * from onTokenReceived.
     */
    public void refreshRegistration(Context context) {
        if (registered) {
            if (areNotificationsEnabled(context) != pushEnabled) {
                onTokenReceived(context, fcmToken);
            }
        } else if (registering) {
            return;
        } else {
            loadSummary(context);
        }
    }

    @Override
    public void onTokenReceived(final Context context, final String fcmToken) {
        // registering is set before the request and cleared in onFinish. The stored token changes
        // only on success, and a failure marks the manager unregistered.
        registering = true;
        pushEnabled = areNotificationsEnabled(context);
        Api.call(context, "notifications/register/", NotificationsSummaryResult.class)
                .param("fcmToken", fcmToken)
                .param("pushEnabled", pushEnabled)
                .callback(new Api.Callback() {

                    @Override
                    public void onFinish() {
                        registering = false;
                    }

                    @Override
                    public void onFailure(Object response) {
                        handleFailure((NotificationsSummaryResult) response);
                    }

                    public void handleFailure(NotificationsSummaryResult response) {
                        registered = false;
                    }

                    @Override
                    public void onSuccess(Object response) {
                        handleSuccess((NotificationsSummaryResult) response);
                    }

                    public void handleSuccess(NotificationsSummaryResult response) {
                        registered = true;
                        // The field is qualified because the parameter of the same name shadows
                        // it.
                        NotificationManager.this.fcmToken = fcmToken;
                        applySummary(context, response.summary, null);
                    }

                }).execute();
    }

    @Override
    public void onTokenRefreshed(Context context, String oldToken, String fcmToken) {
        onTokenReceived(context, fcmToken);
    }

    @Override
    public void onMessageReceived(Context context, RemoteMessage message) {
        try {
            Map<String, String> data = message.getData();
            String msg = data.get("msg");
            if (msg == null) {
                return;
            }

            Gson mapper = new Gson();
            FcmMessage fcmMessage = mapper.fromJson(msg, FcmMessage.class);
            if (fcmMessage == null) {
                return;
            }

            // A missing or unparsable count becomes 0, and a negative one is clamped to 0; either
            // case also cancels the shown notifications.
            int unread = EditTextUtils.parseInt(data.get("unread"), 0);
            boolean push = EditTextUtils.parseBoolean(data.get("push"), false);
            if (unread < 0) {
                unread = 0;
            }
            setUnreadCount(context, unread, null);

            if (fcmMessage.subject != null) {
                // Only ACCEPT_SUBSCRIPTION subjects post a bus event. An unknown type name throws
                // here, after the unread count is set, and no notification is shown.
                Notification.SubjectType type = Notification.SubjectType.ACCEPT_SUBSCRIPTION;
                if (type == Notification.SubjectType.valueOf(fcmMessage.subject.type)) {
                    EventBus.getInstance().post(new EventBus.Triple<>(null, type, null));
                }
            }

            // Shown only when the payload asks for a push and notifications are enabled.
            if (push && NotificationManager.areNotificationsEnabled(context)) {
                showPushNotification(context, fcmMessage, msg, unread);
            }
        } catch (Exception e) {
        }
    }

    /**
     * With notify set, the current count goes at once to this listener only.
     */
    public void addListener(UnreadListener listener, boolean notify) {
        listeners.addWeakReference(listener);
        if (notify) {
            listener.onUnreadChanged(unreadCount);
        }
    }
}
