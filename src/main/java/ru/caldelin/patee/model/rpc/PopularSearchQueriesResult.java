/*
 * Call result; Gson maps the JSON key items onto a list of strings.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;

public class PopularSearchQueriesResult extends Api.CallResult {

	@SerializedName("items")
	public List<String> items;
	
}
