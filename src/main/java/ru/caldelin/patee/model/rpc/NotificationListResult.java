/*
 * Call result with a notification list under items and a summary. correctTime shifts notification
 * times by the local-minus-remote timestamp offset.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.bean.NotificationsSummary;

public class NotificationListResult extends Api.CallResult {

	@SerializedName("items")
	public List<Notification> notifications;
	
	public NotificationsSummary summary;
	
	public void correctTime() {
		if (notifications != null && !notifications.isEmpty()) {
			final long off = this.timestampLocal - this.timestampRemote;
			
			for (final Notification notification : this.notifications) {
				notification.timeUpdated += off;
				// A timeReceived of 0 or less is left as is, so unset values stay unset, while
				// timeUpdated is always shifted. Repeated calls shift again.
				if (notification.timeReceived > 0)
					notification.timeReceived += off;
			}
		}
	}
	
}
