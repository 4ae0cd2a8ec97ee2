package billing;

import com.android.billingclient.api.Purchase;

/**
 * Receives every purchase Play reports. forceCheck is true for a purchase the user has just made
 * and false for one found among the owned purchases when billing starts.
 */
public interface PurchaseListener {

    void onPurchase(Purchase purchase, boolean forceCheck);
}
