package ru.caldelin.patee.fragment.store;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import binding.ButterKnifeUtils;
import binding.ClickListener;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

/**
 * Wires the banner's views and its two click targets to the page fields.
 */
public class StoreProductBanner_ViewBinding implements Unbinder
{
	private StoreProductBanner target;

	/**
	 * The buy button and the whole banner both call the same onClick.
	 */
	private View buyButton;

	private View bannerButton;

	@Override
	public void unbind()
	{
		StoreProductBanner target = this.target;
		// unbind works only once; a second call throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		// Clearing the fields stops the banner from holding on to the views.
		target.cover = null;
		target.features = null;
		target.plus = null;
		target.price = null;

		// Both listeners are removed, so neither click target keeps the banner reachable after
		// unbind.
		buyButton.setOnClickListener(null);
		buyButton = null;
		bannerButton.setOnClickListener(null);
		bannerButton = null;
	}

	public StoreProductBanner_ViewBinding(StoreProductBanner target, View source)
	{
		this.target = target;

		target.cover = ButterKnifeUtils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", AspectRatioImageView.class);
		target.features = ButterKnifeUtils.findRequiredViewAsType(source, R.id.features, "field 'features'", TextView.class);
		target.plus = ButterKnifeUtils.findRequiredViewAsType(source, R.id.plus, "field 'plus'", TextView.class);
		target.price = ButterKnifeUtils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);

		View view;
		view = ButterKnifeUtils.findRequiredView(source, R.id.btnBuy, "method 'onClick'");
		buyButton = view;
		view.setOnClickListener(new ClickListener()
		{
			@Override
			public void doClick(View v)
			{
				// Calls the captured constructor parameter, not this.target, which unbind sets to
				// null.
				target.onClick();
			}
		});
		view = ButterKnifeUtils.findRequiredView(source, R.id.banner, "method 'onClick'");
		bannerButton = view;
		view.setOnClickListener(new ClickListener()
		{
			@Override
			public void doClick(View v)
			{
				target.onClick();
			}
		});
	}
}
