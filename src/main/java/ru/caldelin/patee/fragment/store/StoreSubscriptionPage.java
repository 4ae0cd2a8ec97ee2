/*
 * Shows one subscription product as a full page with its name, features, duration, price and
 * currency. It offers either a store purchase or an alternative payment link. populate fills
 * everything once from the constructor, using the product's store details when present and the
 * product's own cost otherwise.
 */
package ru.caldelin.patee.fragment.store;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;

import app.events.AppUtils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.Currency;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.IabProduct;

public class StoreSubscriptionPage extends BasePage
{
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.features)
	TextView features;
	@BindView(R.id.duration)
	TextView duration;
	@BindView(R.id.days)
	TextView days;
	@BindView(R.id.price)
	TextView price;
	@BindView(R.id.currency)
	TextView currency;
	@BindView(R.id.btnBuy)
	View btnBuy;
	@BindView(R.id.btnAlternativePayment)
	View btnAlternativePayment;
	@BindView(R.id.googlePlayIsNotAvailable)
	View googlePlayIsNotAvailable;
	@BindView(R.id.alternativePayments)
	View alternativePayments;

	private final IabProduct product;
	private final String alternativePaymentUrl;

	/**
	 * At most two decimals, with grouping and no trailing zeros: 1234.5 becomes 1,234.5 and 150.0
	 * becomes 150, with separators from the default locale.
	 */
	private final NumberFormat priceFormat = new DecimalFormat("#,###.##");

	public StoreSubscriptionPage(ViewGroup parent, IabProduct product, String alternativePaymentUrl)
	{
		super(inflate(R.layout.page_subscription_store, parent));

		this.product = product;
		this.alternativePaymentUrl = alternativePaymentUrl;
		populate();
	}

	@Override
	public void applyWindowInsets(WindowInsetsCompat windowInsetsCompat)
	{
		AppUtils.applyBottomInset(rootView, windowInsetsCompat, false);
	}

	private void populate()
	{
		name.setText(product.name);
		features.setText(product.features);

		Resources res = getContext().getResources();
		// The plural form of the days label follows the count, so 1 and 30 can use different word
		// forms.
		this.days.setText(res.getQuantityText(R.plurals.days, product.days));

		SkuDetails details = product.skuDetails;

		// The buy button and the unavailable notice exclude each other, and the presence of
		// details decides which one shows.
		btnBuy.setVisibility(details == null ? View.GONE : View.VISIBLE);
		googlePlayIsNotAvailable.setVisibility(details == null ? View.VISIBLE : View.GONE);
		alternativePayments.setVisibility(alternativePaymentUrl == null ? View.GONE : View.VISIBLE);

		// Without store details a fixed currency code goes with product.cost.
		Currency currencyObject = Currency.getInstance(
			details != null ? details.getPriceCurrencyCode() : "RUB");
		// Store prices are in micro-units: 149990000 micros give 149.99.
		double priceValue = details != null
			? (1d * details.getPriceAmountMicros()) / 1000000
			: product.cost;

		int daysCount = product.days;
		// A zero or negative day count is shown as an infinity sign.
		if (daysCount <= 0)
			duration.setText("∞");
		else
			duration.setText(String.valueOf(daysCount));
		currency.setText(currencyObject.getSymbol());
		price.setText(priceFormat.format(priceValue));
	}

	@OnClick(R.id.tosAndPrivacy)
	void onTosAndPrivacy(View v)
	{
		MainActivity.getMainController().openAbout(false);
	}

	@OnClick(R.id.btnBuy)
	void onBuy(View v)
	{
		// The button is visible only when skuDetails is present, as populate sets it.
		MainActivity.getMainController().purchaseSubscription(product.skuDetails);
	}

	@OnClick(R.id.btnAlternativePayment)
	void onAlternativePayment(View v)
	{
		MainActivity.getMainController().openAuthorizeUrl(alternativePaymentUrl, v);
	}
}
