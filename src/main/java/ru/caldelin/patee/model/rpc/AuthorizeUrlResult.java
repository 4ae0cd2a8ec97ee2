/*
 * Call result; Gson maps the JSON key item onto Data, which holds one url.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;

public class AuthorizeUrlResult extends Api.CallResult {

	@SerializedName("item")
	public Data data;
	
	public static class Data {
		
		public String url;
		
	}
}
