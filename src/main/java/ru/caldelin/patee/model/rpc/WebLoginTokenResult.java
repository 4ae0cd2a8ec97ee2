package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.WebLoginToken;

/**
 * Carries one web login token.
 */
public class WebLoginTokenResult extends Api.CallResult {

	@c_2("item")
	public WebLoginToken webLoginToken;
	
}
