package billing;

import com.android.billingclient.api.Purchase;

import java.util.List;

/**
 * Owned purchases found by BillingHelper.queryPurchases; empty when Play could not be asked.
 */
public class PurchaseQuery {

    public interface Callback {

        void onQueryFinished(PurchaseQuery query);
    }

    public final List<Purchase> purchases;

    PurchaseQuery(List<Purchase> purchases) {
        this.purchases = purchases;
    }
}
