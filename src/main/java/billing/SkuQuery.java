package billing;

import com.android.billingclient.api.SkuDetails;

import java.util.Map;

/**
 * Product details found by BillingHelper.querySkuDetails, by SKU. A SKU Play does not know, or
 * every SKU when Play could not be asked, is missing from the map.
 */
public class SkuQuery {

    public interface Callback {

        void onQueryFinished(SkuQuery query);
    }

    public final Map<String, SkuDetails> skuDetails;

    SkuQuery(Map<String, SkuDetails> skuDetails) {
        this.skuDetails = skuDetails;
    }
}
