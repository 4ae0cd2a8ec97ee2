// Stand-in for Firebase Messaging's FirebaseMessagingService: a plain Service with the two hooks
// a subclass overrides. No push service delivers to it here; a test hands it a RemoteMessage or a
// token directly.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage message) {
    }

    public void onNewToken(String token) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
