/*
 * Call result holding a User under the JSON key item and a Compound under compound. Compound nests
 * a full LoginResult under its own key user, plus Registration data with a userpic string.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

public class LoginViaSnResult extends Api.CallResult {

	@SerializedName("item")
	public User user;
	
	@SerializedName("compound")
	public Compound compound;
	  
	public static class Compound {
		  
		@SerializedName("user")
		public LoginResult loginResult;
		  
		public Registration registration;
		  
	}
	
	public static class Registration {
		
		public String userpic;
		
	}
}
