package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.UserCredentials;

/**
 * Carries the account credential settings.
 */
public class UserCredentialsResult extends Api.CallResult {

	@c_2("item")
	public UserCredentials credentials;
	
}
