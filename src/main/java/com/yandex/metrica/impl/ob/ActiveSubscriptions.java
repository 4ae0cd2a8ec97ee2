/*
 * Turns the device's active SIM subscriptions into a list of SimInfo records. The
 * SubscriptionManager is reached through a helper, and a null list from that lookup gives an empty
 * result. Each subscription supplies its MCC, MNC, data-roaming flag and carrier name.
 */
package com.yandex.metrica.impl.ob;

import android.annotation.TargetApi;
import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import com.yandex.metrica.DoNotInline;

import java.util.ArrayList;
import java.util.List;

import kotlin.collections.CollectionsKt;

@TargetApi(23)
@DoNotInline
public final class ActiveSubscriptions {

    public static final ActiveSubscriptions INSTANCE = new ActiveSubscriptions();

    private ActiveSubscriptions() {
    }

    /**
     * Returns one SimInfo per active subscription, in the order of the list the lookup returns.
     */
    public static final List<SimInfo> getActiveSubscriptions(Context context) {
        List<SubscriptionInfo> activeSubscriptionInfoList =
                (List<SubscriptionInfo>) AndroidUtils.getSystemServiceSafely(
                        (SubscriptionManager subscriptionManager) -> subscriptionManager.getActiveSubscriptionInfoList(),
                        context,
                        "telephony_subscription_service", "getting active subcription info list",
                        "SubscriptionManager");

        if (activeSubscriptionInfoList != null) {
            // For a collection, collectionSizeOrDefault gives its size, so three subscriptions
            // give a capacity of 3.
            ArrayList<SimInfo> arrArrayList = new ArrayList<SimInfo>(CollectionsKt.collectionSizeOrDefault(activeSubscriptionInfoList, 10));


            // The roaming flag is true only when getDataRoaming returns 1; any other value maps to
            // false.
            for (SubscriptionInfo subscriptionInfo : activeSubscriptionInfoList) {
                // Holds the carrier name so it is read once and checked for null before toString,
                // which leaves the SimInfo name null when no carrier name is set.
                CharSequence carrierName;
                // From API 29 the mcc/mnc values are taken through the newer accessors
                arrArrayList.add(new SimInfo(
                        AndroidUtils.isApiAchieved(29)
                                ? SubscriptionInfoUtils.getMcc(subscriptionInfo)
                                : Integer.valueOf(subscriptionInfo.getMcc()),
                        AndroidUtils.isApiAchieved(29)
                                ? SubscriptionInfoUtils.getMnc(subscriptionInfo)
                                : Integer.valueOf(subscriptionInfo.getMnc()),
                        subscriptionInfo.getDataRoaming() == 1,
                        ((carrierName = subscriptionInfo.getCarrierName()) != null
                                ? carrierName.toString()
                                : null)
                ));

            }
            return arrArrayList;
        } else {
            // A null subscription list yields an empty list rather than null.
            return CollectionsKt.emptyList();
        }
    }
}
