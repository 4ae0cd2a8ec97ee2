/*
 * Call result; Gson maps the JSON key item onto a User.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

public class UserResult extends Api.CallResult {

	@SerializedName("item")
	public User user;
	
}
