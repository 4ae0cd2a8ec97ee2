package app.events;

import android.Manifest;
import android.content.pm.PackageManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.events.EventBus.EventBusContract;
import app.events.EventBus.MutableEventBus;

/**
 * Base activity with its own event bus, which relays global events while the activity is started,
 * and one-shot permission callbacks.
 */
public abstract class PermissionActivity extends AppCompatActivity {
	private MutableEventBus eventBus;
	/**
	 * Only one callback is pending: a second request before the first result replaces it.
	 */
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

		// Cleared before the call, so the callback runs once and a request made inside it stays
		// pending.
		ActivityCompat.OnRequestPermissionsResultCallback callback = pendingPermissionCallback;
		if(callback != null) {
			pendingPermissionCallback = null;
			callback.onRequestPermissionsResult(requestCode, permissions, grantResults);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// The activity's bus subscribes to the global bus and passes each event on to its own
		// subscribers.
		EventBus.getInstance().register(ensureEventBus());
	}

	@Override
	public void onStop() {
		super.onStop();
		// unregister ignores null, so a stop with no bus created does nothing.
		EventBus.getInstance().unregister(eventBus);
	}

	public void requestPermissionsWithCallback(String[] permissions, int requestCode, ActivityCompat.OnRequestPermissionsResultCallback callback) {
		pendingPermissionCallback = callback;
		ActivityCompat.requestPermissions(this, permissions, requestCode);
	}

	public void requestWriteStoragePermission(final PermissionCallback callback) {
		boolean granted = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
		if(granted) {
			callback.onResult(true);
		} else {
			// The request code is fixed at 1; the callback below does not check it.
			requestPermissionsWithCallback(
				new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE},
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
