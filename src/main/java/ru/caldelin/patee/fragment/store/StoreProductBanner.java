/*
 * Displays one purchasable product as a banner with cover, feature text, extra text and price, and
 * starts a purchase when the banner or its buy button is tapped. bind must run before onClick or
 * updatePrice, since both read the stored product.
 */
package ru.caldelin.patee.fragment.store;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.core.PriceFormatter;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.IabProduct;

import ru.caldelin.android.view.BasePage;

public class StoreProductBanner extends BasePage
{
	@BindView(R.id.cover)
	AspectRatioImageView cover;
	@BindView(R.id.features)
	TextView features;
	@BindView(R.id.plus)
	TextView plus;
	@BindView(R.id.price)
	TextView price;

	private String alternativePaymentUrl;
	private IabProduct product;

	public StoreProductBanner(ViewGroup rootView)
	{
		super(inflate(R.layout.view_store_product_banner, rootView));
	}

	@OnClick({R.id.banner, R.id.btnBuy})
	void onClick()
	{
		// A store purchase is preferred when the product has store details; otherwise the
		// alternative URL opens, and with neither nothing happens.
		if (product.skuDetails != null)
			MainActivity.getMainController().purchaseSubscription(product.skuDetails);
		else if (alternativePaymentUrl != null)
			MainActivity.getMainController().openAuthorizeUrl(alternativePaymentUrl, this.rootView);
	}

	public void bind(IabProduct product, String alternativePaymentUrl)
	{
		this.product = product;
		this.alternativePaymentUrl = alternativePaymentUrl;

		// 1d makes the division floating point: a 1000 by 600 cover gives about 1.67 instead of 1.
		cover.setAspectRatio(1d * product.banner.coverImage.width / product.banner.coverImage.height);
		Api.loadImage(cover, product.banner.coverImage.url, null);
		features.setText(product.banner.features);
		plus.setText(product.banner.plus);
		updatePrice();
	}

	public void updatePrice()
	{
		// Public so the price text can be refreshed later from the same product.
		price.setText(PriceFormatter.formatPrice(getContext(), product, false));
	}
}
