/*
 * Every public event method funnels into log, which builds one line: the event name, then each
 * value after a single space, then " user=" and the id once trackLogin has run. For example, after
 * trackLogin("email", "u1"), logSearch("soup", "recipe", 20) writes "search soup recipe 20
 * user=u1". The user id and the paywall event are static state shared by all callers. The paywall
 * event is only stored and returned here, never logged.
 */
package analytics;

import android.app.Application;
import android.net.Uri;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.SkuDetails;

import ru.caldelin.firebase.FcmMessage;
import ru.caldelin.patee.model.bean.Notification;

/**
 * The app's analytics events. No analytics service is wired in: each event is written to the log
 * (tag "Analytics") and nothing is sent anywhere.
 */
public final class Analytics {
	private static final String TAG = "Analytics";

	/**
	 * Set only by trackLogin and never cleared here, so every later event carries the last id
	 * logged in.
	 */
	private static String userId;
	/**
	 * What led the user to the store; kept until a checkout starts or a new one is set.
	 */
	private static AnalyticsEvent paywallEvent;

	private Analytics() {
	}

	public static void init(Application app) {
		log("app_open", app.getPackageName());
	}

	public static void onFragmentResumed(Fragment fragment) {
		// Uses the simple class name, so fragments with the same name in different packages log
		// the same screen.
		log("screen_view", fragment.getClass().getSimpleName());
	}

	public static void trackLogin(String method, String uuid) {
		userId = uuid;
		log("login", method, uuid);
	}

	public static void setUserProperty(String name, String value) {
		log("user_property", name, value);
	}

	public static void logPaywallTrigger(AnalyticsEvent event) {
		// The event is written through AnalyticsEvent.toString.
		log("paywall_trigger", event);
	}

	public static AnalyticsEvent getPaywallEvent() {
		return paywallEvent;
	}

	public static void setPaywallEvent(AnalyticsEvent event) {
		paywallEvent = event;
	}

	public static void trackNotificationClick(Notification notification, boolean handled) {
		// A notification without a subject logs "null" as its type.
		log("notification_open", notification.action, notification.subject != null ? notification.subject.type : null, handled);
	}

	public static void logPushOpen(FcmMessage message, boolean handled) {
		log("push_open", message.action, message.subject != null ? message.subject.type : null, handled);
	}

	public static void logContentView(String id, String name, String type, boolean paid, boolean paymentRequired) {
		log("content_view", type, id, name, paid, paymentRequired);
	}

	public static void logBeginCheckout(SkuDetails skuDetails) {
		// The price is in micros, so 0.99 shows as 990000.
		log("begin_checkout", skuDetails.getSku(), skuDetails.getPriceAmountMicros(), skuDetails.getPriceCurrencyCode());
	}

	public static void logBuyClick() {
		log("buy_click");
	}

	public static void logAccepted(String orderId, String sku, long priceMicros, String currency, String note) {
		log("purchase_accepted", orderId, sku, priceMicros, currency, note);
	}

	public static void logRejected(String orderId, String sku, long priceMicros, String currency, String note) {
		log("purchase_rejected", orderId, sku, priceMicros, currency, note);
	}

	public static void logFailure(String orderId, String note) {
		log("purchase_failure", orderId, note);
	}

	public static void logNoResult(String orderId, String note) {
		log("purchase_no_result", orderId, note);
	}

	public static void logAuthorize(String url) {
		log("authorize", url);
	}

	public static void logDeepLink(Uri uri, boolean handled) {
		log("deep_link", uri, handled);
	}

	public static void logSearch(String query, String type, int offset) {
		log("search", query, type, offset);
	}

	public static void logSearchResults(String query, String type, int offset, int count) {
		log("search_results", query, type, offset, count);
	}

	private static void log(String event, Object... values) {
		// Values are added with append(Object), so a null value appears as "null". A value that
		// contains spaces cannot be told apart from its neighbours.
		StringBuilder line = new StringBuilder(event);
		for (Object value : values) {
			line.append(' ').append(value);
		}
		if (userId != null) {
			line.append(" user=").append(userId);
		}
		// Written at info level under the "Analytics" tag.
		Log.i(TAG, line.toString());
	}

	/**
	 * Where a user met paid content: the place (type), the object shown and its data, and whether
	 * the user asked for it.
	 */
	public static class AnalyticsEvent {
		public final String type;
		public final String id;
		public final String name;
		public final String data;
		public final boolean explicit;

		public AnalyticsEvent(String type, String id, String name, String data, boolean explicit) {
			this.type = type;
			this.id = id;
			this.name = name;
			this.data = data;
			this.explicit = explicit;
		}

		@Override
		public String toString() {
			// Fields are joined by spaces, for example "recipe 12 Soup null true".
			return type + " " + id + " " + name + " " + data + " " + explicit;
		}
	}
}
