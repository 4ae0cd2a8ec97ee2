/*
 * Call result; Gson maps the JSON key item onto a UserCredentials field.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.UserCredentials;

public class UserCredentialsResult extends Api.CallResult {

	@SerializedName("item")
	public UserCredentials credentials;
	
}
