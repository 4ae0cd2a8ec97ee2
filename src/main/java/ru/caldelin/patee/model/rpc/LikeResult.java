/*
 * Call result whose item carries an id, a liked flag and a Recent of users under likes.
 */
package ru.caldelin.patee.model.rpc;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Recent;
import ru.caldelin.patee.model.bean.User;

public class LikeResult extends Api.CallResult {

	public static class Item {
		
		public long id;
		public Recent<User> likes;
		public boolean liked;
		
	}
	
	public Item item;
	
}
