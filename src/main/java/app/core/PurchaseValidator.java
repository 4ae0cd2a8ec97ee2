/*
 * Receives purchases from the billing layer, queues them and sends each receipt and signature to
 * the server one at a time. onPurchase adds to the queue, processNext starts a check for the queue
 * head, and checkCallback either finishes the purchase and moves on or requeues it with a growing
 * delay. The queue, current, retryDelay, started and handledTokens are guarded by this object's
 * monitor, shared by the synchronized methods and the callbacks. start() must come first;
 * purchases reported before it are dropped.
 */
package app.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import analytics.Analytics;
import billing.BillingHelper;
import billing.PurchaseListener;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.rpc.IabCheckingResult;

@SuppressWarnings("unused")
public class PurchaseValidator implements PurchaseListener{
    private final Context context;
    /**
     * Pending purchases in arrival order; the head is checked next and a failed item moves to the
     * end.
     */
    private final List<PendingPurchase> queue;
    private final Handler handler;
    /**
     * Order ids queued or in flight, so a purchase reported again is not queued twice; an id is
     * removed only after a server answer.
     */
    private final Set<String> handledTokens;
    /**
     * Purchase whose check is in flight; while it is non-null, processNext does nothing.
     */
    private PendingPurchase current;
    /**
     * Milliseconds before the next retry: 10 s after start or a success, plus 10 s per failure, up
     * to 120 s.
     */
    private long retryDelay;
    private boolean started;

    static class PendingPurchase{
        public PendingPurchase(Purchase purchase, boolean forceCheck){
            this.purchase = purchase;
            this.forceCheck = forceCheck;
        }
        Purchase purchase;
        boolean forceCheck;
    }

    private final Api.Callback checkCallback = new Api.Callback<IabCheckingResult>(){
        @Override
        public void onSuccess(IabCheckingResult iabCheckingResult){
            synchronized (PurchaseValidator.this) {
                // Analytics errors are swallowed per SKU, so logging never keeps the purchase from
                // being finished.
                for (String sku: current.purchase.getSkus()) {
                    try {
                        SkuDetails skuDetails = BillingHelper.getSkuDetails(sku);
                        long priceMicros = skuDetails != null ? skuDetails.getPriceAmountMicros() : 0L;
                        String currencyCode = skuDetails != null ? skuDetails.getPriceCurrencyCode() : "RUB";
                        if (iabCheckingResult.item.accepted)
                            Analytics.logAccepted(current.purchase.getOrderId(), sku, priceMicros, currencyCode, iabCheckingResult.item.note);
                        else
                            Analytics.logRejected(current.purchase.getOrderId(), sku, priceMicros, currencyCode, iabCheckingResult.item.note);
                    } catch (Exception ignored) {}
                }
                // Finished whether the server accepted or rejected it.
                BillingHelper.finishPurchase(current.purchase, current.forceCheck, null);

                handledTokens.remove(current.purchase.getOrderId());
                queue.remove(current);
                retryDelay = 10 * 1000;
                current = null;
                // The next item starts at once, with no delay.
                if (!queue.isEmpty())
                    processNext.run();
            }
        }

        @Override
        public void onFailure(IabCheckingResult iabCheckingResult){
            synchronized (PurchaseValidator.this) {
                Analytics.logFailure(current.purchase.getOrderId(), iabCheckingResult.item.note);
                requeueCurrent();
            }
        }

        @Override
        public void onError(Exception caught){
            synchronized (PurchaseValidator.this) {
                Analytics.logNoResult(current.purchase.getOrderId(), "No result");
                requeueCurrent();
            }
        }
    };

    /**
     * Moves current to the tail, schedules processNext after retryDelay, then lengthens it: 10 s,
     * 20 s, up to 110 s becoming 120 s, which then stays.
     */
    private void requeueCurrent(){
        if (!started){
            current = null;
            return;
        }
        queue.remove(current);
        queue.add(current);
        current = null;
        handler.postDelayed(processNext, retryDelay);
        if (retryDelay < 2 * 60 * 1000)
            retryDelay += 10 * 1000;
    }

    private final Runnable processNext = new Runnable(){
        @Override
        public void run(){
            synchronized (PurchaseValidator.this) {
                // Ensures one server check at a time.
                if (!started || queue.isEmpty() || current != null)
                    return;
                current = queue.get(0);
                Api.call(context, "purchases/payment/", IabCheckingResult.class)
                        .param("receipt", current.purchase.getOriginalJson())
                        .param("signature", current.purchase.getSignature())
                        .param("interactive", true)
                        .callback(checkCallback)
                        .execute();
            }
        }
    };

    public PurchaseValidator(Context context){
        // new Handler() binds to the calling thread's looper, so delayed retries run on the main
        // thread.
        if (Thread.currentThread() != Looper.getMainLooper().getThread())
            throw new AssertionError("Purchase validator should be created from Main Thread");
        this.context = context;
        handler = new Handler();
        queue = new ArrayList<>();
        handledTokens = new HashSet<>();
        retryDelay = 10 * 1000;
    }

    @Override
    public synchronized void onPurchase(Purchase purchase, boolean forceCheck){
        if (!started)
            return;
        if (handledTokens.contains(purchase.getOrderId()))
            return;
        Toast.makeText(App.getInstance(), R.string.transactionProcessing, Toast.LENGTH_LONG).show();
        handledTokens.add(purchase.getOrderId());
        queue.add(new PendingPurchase(purchase, forceCheck));
        // Only a queue that was empty starts a check; otherwise the running check or pending retry
        // reaches the new item.
        if (queue.size() == 1)
            processNext.run();
    }

    public synchronized void start(){
        retryDelay = 10 * 1000;
        started = true;
    }
}
