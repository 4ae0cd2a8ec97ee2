/*
 * Connects ActiveSubscriptionsPage to its inflated views with ButterKnife. The constructor looks
 * up each view by id, stores it in the page's fields and attaches click handlers for the
 * alternative payment and terms buttons. unbind reverses this, clearing the fields and detaching
 * both handlers, and it may run only once per binding.
 */
package ru.caldelin.patee.fragment.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class ActiveSubscriptionsPage_ViewBinding implements Unbinder
{
	private ActiveSubscriptionsPage target;

	/**
	 * Held only so unbind can remove their click listeners.
	 */
	private View alternativePaymentButton;
	private View tosButton;

	@Override
	public void unbind()
	{
		ActiveSubscriptionsPage target = this.target;
		// A second unbind finds target null and throws, so callers must unbind exactly once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.userpic = null;
		target.displayName = null;
		target.nickName = null;
		target.premiumIcon = null;
		target.premiumState = null;
		target.premiumValidUntil = null;
		target.adOffIcon = null;
		target.adOffState = null;
		target.adOffValidUntil = null;
		target.bannersView = null;
		target.alternativePayments = null;

		// Detaching the listeners drops the references from these views back to the page.
		alternativePaymentButton.setOnClickListener(null);
		alternativePaymentButton = null;
		tosButton.setOnClickListener(null);
		tosButton = null;
	}

	public ActiveSubscriptionsPage_ViewBinding(ActiveSubscriptionsPage target, View source)
	{
		this.target = target;

		// findRequiredViewAsType throws, naming the field, when the id is missing or the view has
		// another type, so the layout must hold every one of these views.
		target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
		target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
		target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
		target.premiumIcon = Utils.findRequiredViewAsType(source, R.id.premiumIcon, "field 'premiumIcon'", TextView.class);
		target.premiumState = Utils.findRequiredViewAsType(source, R.id.premiumState, "field 'premiumState'", TextView.class);
		target.premiumValidUntil = Utils.findRequiredViewAsType(source, R.id.premiumValidUntil, "field 'premiumValidUntil'", TextView.class);
		target.adOffIcon = Utils.findRequiredViewAsType(source, R.id.adOffIcon, "field 'adOffIcon'", TextView.class);
		target.adOffState = Utils.findRequiredViewAsType(source, R.id.adOffState, "field 'adOffState'", TextView.class);
		target.adOffValidUntil = Utils.findRequiredViewAsType(source, R.id.adOffValidUntil, "field 'adOffValidUntil'", TextView.class);
		target.bannersView = Utils.findRequiredViewAsType(source, R.id.banners, "field 'bannersView'", ViewGroup.class);
		target.alternativePayments = Utils.findRequiredView(source, R.id.alternativePayments, "field 'alternativePayments'");

		View view;
		view = Utils.findRequiredView(source, R.id.btnAlternativePayment, "method 'onAlternativePayment'");
		alternativePaymentButton = view;
		// The debouncing listener ignores further taps until a reset posted to the main thread has
		// run, so a quick double tap calls the handler once.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onAlternativePayment(v);
			}
		});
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
