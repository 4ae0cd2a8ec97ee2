/*
 * Call result whose item names an authProvider; AuthProvider holds the native_password value as a
 * constant.
 */
package ru.caldelin.patee.model.rpc;

import ru.caldelin.android.app.Api;

public class AccountDeletionBeginResult extends Api.CallResult {

	public Item item;
	
	public static class Item {
		
		public String authProvider;
		
	}
	
	public static final class AuthProvider {
		
		public static final String NATIVE_PASSWORD = "native_password";
		
	}
}
