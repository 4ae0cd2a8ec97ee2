package ru.caldelin.patee.model.rpc;

import d5.c_2;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

/**
 * Carries a list of users.
 */
public class UserListResult extends Api.CallResult {

	@c_2("items")
	public List<User> users;
	
}
