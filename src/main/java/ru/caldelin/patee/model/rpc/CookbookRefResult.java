/*
 * Call result whose item carries an id, a cookbook flag and a Recent of users under refs.
 */
package ru.caldelin.patee.model.rpc;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Recent;
import ru.caldelin.patee.model.bean.User;

public class CookbookRefResult extends Api.CallResult {

	public static class Item {
		
		public long id;
		public Recent<User> refs;
		public boolean cookbook;
		
	}
	
	public Item item;
	
}
