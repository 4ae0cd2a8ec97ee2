/*
 * Call result; Gson maps the JSON key item onto a NotificationsSummary field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.NotificationsSummary;

public class NotificationsSummaryResult extends Api.CallResult {

	@SerializedName("item")
	public NotificationsSummary summary;
	
}
