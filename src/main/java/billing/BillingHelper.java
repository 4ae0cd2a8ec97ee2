package billing;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * One Play Billing connection for the signed-in user, set up by init and dropped by release.
 * Requests made while it connects wait for the connection; once it is up or has failed they run,
 * and a failed connection makes Play answer them with an error. Every query answers its callback,
 * with an empty result when Play could not be asked. Purchases go to the PurchaseListener, which
 * has them checked by the server before finishPurchase is called.
 */
public final class BillingHelper {

    private static BillingClient billingClient;
    private static PurchaseListener purchaseListener;
    private static boolean connecting;
    private static final List<Runnable> pendingRequests = new ArrayList<>();
    /**
     * Every product detail found so far, by SKU, kept across release for getSkuDetails.
     */
    private static final Map<String, SkuDetails> knownSkuDetails = new HashMap<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private BillingHelper() {
    }

    /**
     * Replaces any earlier connection. Owned purchases are looked up at once, so one bought while
     * the app was away still reaches the listener.
     */
    public static void init(Activity activity, PurchaseListener listener) {
        release();
        purchaseListener = listener;
        billingClient = BillingClient.newBuilder(activity.getApplicationContext())
                .setListener(BillingHelper::onPurchasesUpdated)
                .enablePendingPurchases()
                .build();
        queryOwnedPurchases(BillingClient.SkuType.INAPP);
        queryOwnedPurchases(BillingClient.SkuType.SUBS);
    }

    public static void release() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
        billingClient = null;
        purchaseListener = null;
        connecting = false;
        pendingRequests.clear();
    }

    /**
     * Without a connection (guests, or after release) nothing starts.
     */
    public static void launchBillingFlow(final Activity activity, final BillingFlowParams params) {
        final BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        execute(() -> client.launchBillingFlow(activity, params));
    }

    /**
     * Owned subscriptions.
     */
    public static void queryPurchases(final PurchaseQuery.Callback callback) {
        final BillingClient client = billingClient;
        if (client == null) {
            handler.post(() -> callback.onQueryFinished(new PurchaseQuery(new ArrayList<Purchase>())));
            return;
        }
        execute(() -> client.queryPurchasesAsync(BillingClient.SkuType.SUBS, (result, purchases) ->
                callback.onQueryFinished(new PurchaseQuery(purchases != null ? purchases : new ArrayList<Purchase>()))));
    }

    /**
     * The SKUs are asked for as subscriptions first and the ones not found as in-app products.
     */
    public static void querySkuDetails(List<? extends BaseBean> products, final SkuQuery.Callback callback) {
        final Map<String, SkuDetails> found = new HashMap<>();
        final BillingClient client = billingClient;
        final List<String> skus = new ArrayList<>();
        for (BaseBean product : products) {
            if (product != null && product.sku != null && !skus.contains(product.sku)) {
                skus.add(product.sku);
            }
        }
        if (client == null || skus.isEmpty()) {
            handler.post(() -> callback.onQueryFinished(new SkuQuery(found)));
            return;
        }
        execute(() -> querySkuDetails(client, BillingClient.SkuType.SUBS, skus, found, () -> {
            List<String> missing = new ArrayList<>();
            for (String sku : skus) {
                if (!found.containsKey(sku)) {
                    missing.add(sku);
                }
            }
            if (missing.isEmpty()) {
                callback.onQueryFinished(new SkuQuery(found));
            } else {
                querySkuDetails(client, BillingClient.SkuType.INAPP, missing, found,
                        () -> callback.onQueryFinished(new SkuQuery(found)));
            }
        }));
    }

    public static SkuDetails getSkuDetails(String sku) {
        return knownSkuDetails.get(sku);
    }

    /**
     * Called once the server has answered for the purchase, whichever way it came in (forceCheck):
     * Play is told that it was handled.
     */
    public static void finishPurchase(Purchase purchase, boolean forceCheck, final AcknowledgePurchaseResponseListener listener) {
        final BillingClient client = billingClient;
        if (client == null) {
            return;
        }
        final AcknowledgePurchaseParams params = AcknowledgePurchaseParams.newBuilder()
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();
        execute(() -> client.acknowledgePurchase(params, result -> {
            if (listener != null) {
                listener.onAcknowledgePurchaseResponse(result);
            }
        }));
    }

    private static void querySkuDetails(BillingClient client, String skuType, List<String> skus,
                                        final Map<String, SkuDetails> found, final Runnable done) {
        SkuDetailsParams params = SkuDetailsParams.newBuilder()
                .setSkusList(skus)
                .setType(skuType)
                .build();
        client.querySkuDetailsAsync(params, (result, detailsList) -> {
            if (detailsList != null) {
                for (SkuDetails details : detailsList) {
                    found.put(details.getSku(), details);
                    knownSkuDetails.put(details.getSku(), details);
                }
            }
            done.run();
        });
    }

    private static void queryOwnedPurchases(String skuType) {
        final BillingClient client = billingClient;
        execute(() -> client.queryPurchasesAsync(skuType, (result, purchases) -> {
            if (client == billingClient && purchaseListener != null
                    && result.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
                for (Purchase purchase : purchases) {
                    purchaseListener.onPurchase(purchase, false);
                }
            }
        }));
    }

    private static void onPurchasesUpdated(BillingResult result, List<Purchase> purchases) {
        if (purchaseListener == null || result.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            return;
        }
        for (Purchase purchase : purchases) {
            purchaseListener.onPurchase(purchase, true);
        }
    }

    /**
     * Runs the request now when connected, else after the connection attempt that it starts or
     * that is already running.
     */
    private static void execute(Runnable request) {
        final BillingClient client = billingClient;
        if (client.isReady()) {
            request.run();
            return;
        }
        pendingRequests.add(request);
        if (connecting) {
            return;
        }
        connecting = true;
        client.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                runPending(client);
            }

            @Override
            public void onBillingServiceDisconnected() {
                runPending(client);
            }
        });
    }

    private static void runPending(BillingClient client) {
        // A connection dropped by release answers nothing.
        if (client != billingClient) {
            return;
        }
        connecting = false;
        List<Runnable> requests = new ArrayList<>(pendingRequests);
        pendingRequests.clear();
        for (Runnable request : requests) {
            request.run();
        }
    }
}
