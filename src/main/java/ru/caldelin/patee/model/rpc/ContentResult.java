package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.ContentItem;

/**
 * Carries one content item.
 */
public class ContentResult extends Api.CallResult {

	@c_2("item")
	public ContentItem content;
	
}
