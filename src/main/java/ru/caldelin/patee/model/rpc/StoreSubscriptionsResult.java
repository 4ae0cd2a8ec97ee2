/*
 * Call result whose JSON key item fills Data: store products, active subscriptions, an
 * alternativePaymentUrl, a timestamp and a defaultSku.
 */
package ru.caldelin.patee.model.rpc;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.ActiveSubscriptions;
import ru.caldelin.patee.model.bean.IabProduct;

public class StoreSubscriptionsResult extends Api.CallResult {

	public static class Data {
		
		public List<IabProduct> store;
		public ActiveSubscriptions active;
		public String alternativePaymentUrl;
		public long timestamp;
		public String defaultSku;
		
	}
	
	@SerializedName("item")
	public Data data;
	
}
