package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.NotificationsSummary;

/**
 * Carries the notifications summary on its own.
 */
public class NotificationsSummaryResult extends Api.CallResult {

	@c_2("item")
	public NotificationsSummary summary;
	
}
