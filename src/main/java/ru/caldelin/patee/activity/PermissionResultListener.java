/*
 * After the notification permission request from onPushPermissionContinue returns, refreshes push
 * registration whatever the outcome; the request code, permissions and results are not examined.
 */
package ru.caldelin.patee.activity;

import androidx.core.app.ActivityCompat;

import app.state.NotificationManager;

class PermissionResultListener implements ActivityCompat.OnRequestPermissionsResultCallback {

    final MainController controller;

    PermissionResultListener(MainController controller) {
        this.controller = controller;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        NotificationManager.getInstance().refreshRegistration(controller.activity);
    }
}
