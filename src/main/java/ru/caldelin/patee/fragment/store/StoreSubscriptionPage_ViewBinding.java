/*
 * Connects StoreSubscriptionPage to its inflated views with ButterKnife. Each view is found by id
 * and stored in the page, and taps on the buy, alternative payment and terms views go to onBuy,
 * onAlternativePayment and onTosAndPrivacy. unbind clears every field and listener, and it throws
 * on a second call.
 */
package ru.caldelin.patee.fragment.store;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class StoreSubscriptionPage_ViewBinding implements Unbinder
{
	private StoreSubscriptionPage target;

	/**
	 * Kept only so unbind can detach their listeners; the buy and alternative payment views are
	 * also held in the page's own fields.
	 */
	private View buyButton;

	private View alternativePaymentButton;

	private View tosButton;

	@Override
	public void unbind()
	{
		StoreSubscriptionPage target = this.target;
		// A null target means unbind already ran, which is reported as an error.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.name = null;
		target.features = null;
		target.duration = null;
		target.days = null;
		target.price = null;
		target.currency = null;
		target.btnBuy = null;
		target.btnAlternativePayment = null;
		target.alternativePayments = null;
		target.googlePlayIsNotAvailable = null;

		buyButton.setOnClickListener(null);
		buyButton = null;
		alternativePaymentButton.setOnClickListener(null);
		alternativePaymentButton = null;
		tosButton.setOnClickListener(null);
		tosButton = null;
	}

	public StoreSubscriptionPage_ViewBinding(StoreSubscriptionPage target, View source)
	{
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or the view has another
		// type.
		target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		target.features = Utils.findRequiredViewAsType(source, R.id.features, "field 'features'", TextView.class);
		target.duration = Utils.findRequiredViewAsType(source, R.id.duration, "field 'duration'", TextView.class);
		target.days = Utils.findRequiredViewAsType(source, R.id.days, "field 'days'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
		target.currency = Utils.findRequiredViewAsType(source, R.id.currency, "field 'currency'", TextView.class);

		View view;
		// This view is both a field of the page and a click source, so it is stored in two places.
		view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onBuy'");
		target.btnBuy = view;
		buyButton = view;
		// Debouncing drops repeated taps until its reset on the main thread has run.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onBuy(v);
			}
		});
		view = Utils.findRequiredView(source, R.id.btnAlternativePayment, "field 'btnAlternativePayment' and method 'onAlternativePayment'");
		target.btnAlternativePayment = view;
		alternativePaymentButton = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onAlternativePayment(v);
			}
		});
		target.alternativePayments = Utils.findRequiredView(source, R.id.alternativePayments, "field 'alternativePayments'");
		target.googlePlayIsNotAvailable = Utils.findRequiredView(source, R.id.googlePlayIsNotAvailable, "field 'googlePlayIsNotAvailable'");
		// The terms view is only a click source and is not stored in the page.
		view = Utils.findRequiredView(source, R.id.tosAndPrivacy, "method 'onTosAndPrivacy'");
		tosButton = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onTosAndPrivacy(v);
			}
		});
	}
}
