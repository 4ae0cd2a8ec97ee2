package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;

/**
 * Carries the url to open for authorization.
 */
public class AuthorizeUrlResult extends Api.CallResult {

	@c_2("item")
	public Data data;
	
	public static class Data {
		
		public String url;
		
	}
}
