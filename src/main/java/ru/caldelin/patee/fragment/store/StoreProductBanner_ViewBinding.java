/*
 * Connects StoreProductBanner to its inflated views with ButterKnife. It fills the four display
 * fields and routes taps on both the buy button and the whole banner to the same onClick. unbind
 * clears the fields and detaches both listeners, and it throws if called a second time.
 */
package ru.caldelin.patee.fragment.store;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class StoreProductBanner_ViewBinding implements Unbinder
{
	private StoreProductBanner target;

	/**
	 * The two clickable views are kept only so unbind can remove their listeners.
	 */
	private View buyButton;

	private View bannerButton;

	@Override
	public void unbind()
	{
		StoreProductBanner target = this.target;
		// A null target means unbind already ran, which is reported as an error.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.cover = null;
		target.features = null;
		target.plus = null;
		target.price = null;

		buyButton.setOnClickListener(null);
		buyButton = null;
		bannerButton.setOnClickListener(null);
		bannerButton = null;
	}

	public StoreProductBanner_ViewBinding(StoreProductBanner target, View source)
	{
		this.target = target;

		// Each lookup throws, naming the field, when the id is missing or the view has another
		// type.
		target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", AspectRatioImageView.class);
		target.features = Utils.findRequiredViewAsType(source, R.id.features, "field 'features'", TextView.class);
		target.plus = Utils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", TextView.class);
		target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);

		View view;
		// Both views call onClick, so a tap on the banner behaves like a tap on the buy button.
		view = Utils.findRequiredView(source, R.id.btnBuy, "method 'onClick'");
		buyButton = view;
		// Debouncing ignores repeat taps until a reset posted to the main thread has run.
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick();
			}
		});
		view = Utils.findRequiredView(source, R.id.banner, "method 'onClick'");
		bannerButton = view;
		view.setOnClickListener(new DebouncingOnClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick();
			}
		});
	}
}
