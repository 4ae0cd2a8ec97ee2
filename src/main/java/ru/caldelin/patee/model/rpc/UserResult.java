package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

/**
 * Carries one user.
 */
public class UserResult extends Api.CallResult {

	@c_2("item")
	public User user;
	
}
