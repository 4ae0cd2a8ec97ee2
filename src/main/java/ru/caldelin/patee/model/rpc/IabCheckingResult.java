/*
 * Call result whose item reports a transactionId, an accepted flag and a note.
 */
package ru.caldelin.patee.model.rpc;

import ru.caldelin.android.app.Api;

public class IabCheckingResult extends Api.CallResult {

	public Item item;
	
	public static class Item {
		
		public String transactionId;
		public boolean accepted;
		public String note;
		
	}
}
