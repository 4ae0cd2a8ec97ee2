package ru.caldelin.patee.model.rpc;

import d5.c_2;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.User;

/**
 * Login result holding a user and a compound part.
 */
public class LoginViaSnResult extends Api.CallResult {

	@c_2("item")
	public User user;
	
	@c_2("compound")
	public Compound compound;
	  
	/**
	 * Holds a nested LoginResult and registration data.
	 */
	public static class Compound {
		  
		@c_2("user")
		public LoginResult loginResult;
		  
		public Registration registration;
		  
	}
	
	public static class Registration {
		
		public String userpic;
		
	}
}
