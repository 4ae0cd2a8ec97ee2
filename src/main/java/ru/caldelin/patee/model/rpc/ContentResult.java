/*
 * Call result; Gson maps the JSON key item onto a ContentItem field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.ContentItem;

public class ContentResult extends Api.CallResult {

	@SerializedName("item")
	public ContentItem content;
	
}
