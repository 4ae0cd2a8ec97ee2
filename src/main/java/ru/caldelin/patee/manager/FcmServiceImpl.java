/*
 * Push service subclass whose messages go to the shared NotificationManager instance; startWork
 * queues background work for that same handler through PushService.enqueueWork.
 */
package ru.caldelin.patee.manager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import push.PushService;
import app.state.NotificationManager;

@SuppressLint("MissingFirebaseInstanceTokenRefresh")
public class FcmServiceImpl extends PushService {

    @Override
    protected PushService.PushListener getMessagingHandler() {
        return NotificationManager.getInstance();
    }

    static void startWork(Context context, Intent intent) {
        PushService.enqueueWork(context, NotificationManager.getInstance());
    }

}
