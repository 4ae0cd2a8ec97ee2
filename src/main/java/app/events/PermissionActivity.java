/*
 * Base activity that runs runtime permission requests with a one-shot callback and keeps its own
 * event bus joined to the global bus while started. requestPermission answers at once when the
 * permission is already granted and otherwise asks the system. The answer comes back through
 * onRequestPermissionsResult, which clears the stored callback and then hands it the result. Only
 * one pending callback is kept, so a second request made before the first returns replaces it. The
 * bus is registered in onStart and unregistered in onStop.
 */
package app.events;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.events.EventBus.EventBusContract;
import app.events.EventBus.MutableEventBus;

public abstract class PermissionActivity extends AppCompatActivity {
	private MutableEventBus eventBus;
	private ActivityCompat.OnRequestPermissionsResultCallback pendingPermissionCallback;

	private MutableEventBus ensureEventBus() {
		if(eventBus == null) {
			eventBus = EventBusFactory.createEventBus();
		}

		return eventBus;
	}

	public EventBusContract getEventBus() {
		return ensureEventBus();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		ActivityCompat.OnRequestPermissionsResultCallback callback = pendingPermissionCallback;
		if(callback != null) {
			// Cleared before the call, so a callback that starts a new request keeps the callback
			// it stores instead of having it wiped afterwards.
			pendingPermissionCallback = null;
			callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		EventBus.getInstance().register(ensureEventBus());
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getInstance().unregister(eventBus);
	}

	/**
	 * The callback is stored before the request is sent, so it is already in place when the result
	 * comes back.
	 */
	public void requestPermissionsWithCallback(String[] permissions, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
		pendingPermissionCallback = callback;
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	public void requestWriteStoragePermission(final PermissionCallback callback) {
		requestPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, callback);
	}

	public void requestImagePermission(final PermissionCallback callback) {
		// Pictures are read with READ_MEDIA_IMAGES from Android 13 on, with READ_EXTERNAL_STORAGE before it.
		requestPermission(Build.VERSION.SDK_INT >= 33 ? Manifest.permission.READ_MEDIA_IMAGES
				: Manifest.permission.READ_EXTERNAL_STORAGE, callback);
	}

	/**
	 * Each request made here uses request code 1, and the code is not checked when the result
	 * arrives.
	 */
	private void requestPermission(String permission, final PermissionCallback callback) {
		boolean granted = ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_GRANTED;
		if(granted) {
			callback.onResult(true);
		} else {
			requestPermissionsWithCallback(
				new String[] {permission},
				1,
				new ActivityCompat.OnRequestPermissionsResultCallback() {
					@Override
					public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] results) {
						// an interrupted request delivers empty results
						boolean granted = results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED;
						callback.onResult(granted);
					}
				}
			);
		}
	}

	public interface PermissionCallback {
		void onResult(boolean granted);
	}
}
