package app.badge;

import android.content.Context;

/**
 * Keeps the unread count for the launcher icon badge. Nothing device-specific is posted: from
 * Android O on, launchers draw the badge from the app's notifications, whose number is set to the
 * same count.
 */
public final class BadgeUpdater {

    private static int count;

    private BadgeUpdater() {
    }

    public static void update(Context context, int unreadCount) {
        count = Math.max(0, unreadCount);
    }
}
