package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.recipe.RecipeFragment;
import ru.caldelin.patee.fragment.user.UserFragment;
import ru.caldelin.patee.manager.FcmServiceImpl;
import stubserver.State;
import stubserver.StubServer;

/** J45–J48: notifications, the list, pushes, their settings and the permission prompt. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest extends AppTestCase {
    /** What the server would push to cook when chef_ivan likes her soup. */
    private static final String LIKE = "{\"action\":\"LIKE\",\"actor\":{\"id\":2,\"nickName\":\"chef_ivan\","
            + "\"displayName\":\"Ivan Sidorov\",\"gender\":\"m\"},\"subject\":{\"type\":\"RECIPE\",\"id\":102,"
            + "\"name\":\"chicken noodle soup\"}}";

    /** J45: the seed holds a like, a comment and a subscription for cook. */
    @Test
    public void seeMyNotificationsAndOpenThem() {
        startSignedIn("cook", "secret1");
        awaitBadge("3");
        click(R.id.notifications);
        awaitText("grandma_olga");
        assertEquals(View.INVISIBLE, view(R.id.notificationsBadge).getVisibility());
        clickItem("liked");
        page(RecipeFragment.class);
        awaitText("Chicken noodle soup");
        click(R.id.notifications);
        clickItem("subscribed to you");
        page(UserFragment.class);
        awaitText("Olga Ivanova");
    }

    /** The list comes a page at a time, each older than the last one seen; a pull starts again from the newest. */
    @Test
    public void notificationsArePagedByTime() {
        State.Account cook = StubServer.account("cook");
        for (int i = 1; i <= 25; i++) {
            State.Notice notice = new State.Notice();
            notice.id = 1000 + i;
            notice.userId = cook.id;
            notice.actorId = i == 1 ? 3 : 2;
            notice.action = "LIKE";
            notice.recipeId = 101;
            notice.time = System.currentTimeMillis() - i * 60000L;
            StubServer.state().notices.add(notice);
        }
        startSignedIn("cook", "secret1");
        awaitBadge("28");
        click(R.id.notifications);
        RecyclerView list = view(android.R.id.list);
        await(() -> list.getAdapter().getItemCount() == 20);
        pullWhileNextPageLoads(list, 19, "notifications/list/");
        await(() -> findText(list.getChildAt(0), "baker_maria") != null);
        list.scrollToPosition(19);
        await(() -> list.getAdapter().getItemCount() == 28);
        list.scrollToPosition(27);
        awaitText("grandma_olga");
    }

    /** J46: while the app is in the background, the stand-in of Firebase hands the service messages; the older notification opens its own recipe. */
    @Test
    public void receivePushMessagesAndOpenTheOlderOne() {
        startSignedIn("cook", "secret1");
        awaitBadge("3");
        controller.pause().stop();
        push(LIKE, "4", "true");
        push(LIKE.replace("LIKE", "COMMENT").replace("102", "101").replace("chicken noodle soup", "borscht"), "5", "true");
        List<Notification> posted = notifications().getAllNotifications();
        assertEquals(2, posted.size());
        Notification like = posted.stream().filter(n -> n.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("liked")).findFirst().get();
        assertEquals("default", like.getChannelId());
        assertEquals("Ivan Sidorov", like.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("liked Chicken noodle soup", like.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        awaitBadge("5");
        controller.newIntent(shadowOf(like.contentIntent).getSavedIntent()).restart().resume();
        page(RecipeFragment.class);
        awaitText("Chicken noodle soup");
    }

    /** A count of none unread, e.g. after reading elsewhere, takes down the badge and the posted notifications. */
    @Test
    public void noneUnreadClearsTheBadgeAndTheNotifications() {
        startSignedIn("cook", "secret1");
        push(LIKE, "4", "true");
        awaitBadge("4");
        push(LIKE, "0", "false");
        assertEquals(0, notifications().getAllNotifications().size());
        assertEquals(View.INVISIBLE, view(R.id.notificationsBadge).getVisibility());
    }

    /** J47: server switches, the local silent mode and the system settings row. */
    @Test
    public void setNotificationPreferences() {
        startSignedIn("cook", "secret1");
        click(R.id.notificationsSettings);
        await(() -> ((Switch) view(R.id.like)).isChecked());
        click(R.id.likeRow);
        await(() -> !StubServer.account("cook").pns.get("like").getAsBoolean());
        click(R.id.silentRow);
        click(R.id.systemSettingsRow);
        Intent settings = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Settings.ACTION_CHANNEL_NOTIFICATION_SETTINGS, settings.getAction());
        assertEquals("default", settings.getStringExtra(Settings.EXTRA_CHANNEL_ID));

        click(R.id.home);
        click(R.id.notificationsSettings);
        await(() -> ((Switch) view(R.id.comment)).isChecked());
        assertFalse(((Switch) view(R.id.like)).isChecked());
        assertFalse(((Switch) view(R.id.silent)).isChecked());
    }

    /** A row tapped before the settings have come sends nothing: the switches still hold no settings. */
    @Test
    public void settingsTappedBeforeTheyLoadStayOnTheServer() {
        startSignedIn("cook", "secret1");
        whileServerWaits(() -> {
            click(R.id.notificationsSettings);
            awaitRequest("notifications/settings/get/");
            click(R.id.likeRow);
            // Time for a request the tap would send to reach the stand-in.
            long sent = System.currentTimeMillis() + 300;
            await(() -> System.currentTimeMillis() > sent);
        });
        await(() -> ((Switch) view(R.id.comment)).isChecked() && StubServer.OPEN.isEmpty());
        assertTrue(StubServer.account("cook").pns.get("comment").getAsBoolean());
    }

    /** J48: Android 13 and later ask for POST_NOTIFICATIONS after a rationale popup. */
    @Test
    public void allowPushNotificationsWhenAsked() {
        notifications().setNotificationsEnabled(false);
        // The app was first used a while ago.
        RuntimeEnvironment.getApplication().getSharedPreferences("App", Context.MODE_PRIVATE).edit().putLong("pushPermTs", 1).commit();
        startSignedIn("cook", "secret1");
        await(() -> !StubServer.account("cook").pushEnabled);
        // Two pages are let by; the third one opened over another brings the rationale.
        main().openRecipe(101);
        main().openRecipe(102);
        assertNull(popup());
        main().openRecipe(103);
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.continue_) != null);
        click(popup().getContentView().findViewById(R.id.continue_));
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);

        notifications().setNotificationsEnabled(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        activity.onRequestPermissionsResult(1, new String[] {Manifest.permission.POST_NOTIFICATIONS},
                new int[] {PackageManager.PERMISSION_GRANTED});
        await(() -> StubServer.account("cook").pushEnabled);
    }

    private void push(String message, String unread, String push) {
        Bundle data = new Bundle();
        data.putString("msg", message);
        data.putString("unread", unread);
        data.putString("push", push);
        Robolectric.buildService(FcmServiceImpl.class).create().get().onMessageReceived(new RemoteMessage(data));
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf((android.app.NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    private void awaitBadge(String count) {
        await(() -> count.contentEquals(((TextView) view(R.id.notificationsBadge)).getText()));
    }
}
