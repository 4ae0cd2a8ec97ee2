package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

/**
 * Carries the user returned by a login.
 */
public class LoginResult extends Api.CallResult {

	@c_2("item")
	public User user;
	
}
