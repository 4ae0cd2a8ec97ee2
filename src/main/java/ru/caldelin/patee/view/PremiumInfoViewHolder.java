/*
 * Shows an in-content premium offer in a list. The constructor picks the layout by offer mode:
 * BANNERS fills up to two StoreProductBanner views from offer.products and hides the buy button,
 * while other modes show the buy button and an initial price. loadSkuDetails then asks
 * BillingHelper for store details; when the query returns, it stores each SkuDetails on its
 * product and refreshes the banner or price text. A tap on buy starts a direct purchase only in
 * SKU_DIRECT mode with details already loaded; otherwise it logs the click and opens the store.
 */
package ru.caldelin.patee.view;

import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.SkuDetails;

import billing.BillingHelper;
import billing.SkuQuery;

import analytics.Analytics;

import ru.caldelin.android.view.BasePage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.core.PriceFormatter;

import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.store.StoreProductBanner;
import ru.caldelin.patee.model.bean.IabInContentOffer;
import ru.caldelin.patee.model.bean.IabProduct;

public class PremiumInfoViewHolder extends RecyclerView.ViewHolder {

    @BindView(R.id.btnBuy)
    View btnBuy;

    @BindView(R.id.price)
    TextView price;

    @BindView(R.id.banners)
    ViewGroup bannersView;

    @BindView(R.id.bannersBox)
    ViewGroup bannersBox;

    @BindView(R.id.otherOptions)
    TextView otherOptions;

    /**
     * Set once in the constructor and read by every method.
     */
    private IabInContentOffer offer;
    /**
     * Holds StoreProductBanner objects and is set only in BANNERS mode; index i matches
     * offer.products index i.
     */
    private List bannerList;


    private void loadSkuDetails() {
        // With neither product set there is nothing to query, so the price stays as updatePrice
        // left it.
        if (offer.product == null && offer.products == null) {
            return;
        }

        List<IabProduct> listProducts;
        SkuQuery.Callback callback;

        if (offer.mode == IabInContentOffer.Mode.BANNERS) {
            listProducts = offer.products;
            callback = new SkuQuery.Callback() {
                @Override
                public void onQueryFinished(SkuQuery query) {
                    // The loop is bounded by the banner count, not the product count; for example,
                    // with 5 products only the first two get details. A sku missing from the
                    // result stores null.
                    for (int i = 0; i < bannerList.size(); i++) {
                        offer.products.get(i).skuDetails = (SkuDetails) query.skuDetails.get(offer.products.get(i).sku);
                        ((StoreProductBanner)bannerList.get(i)).updatePrice();
                    }
                }
            };
        } else {
            listProducts = Collections.singletonList(offer.product);
            callback = new SkuQuery.Callback() {
                @Override
                public void onQueryFinished(SkuQuery query) {
                    offer.product.skuDetails = (SkuDetails) query.skuDetails.get(offer.product.sku);
                    updatePrice();
                }
            };
        }

        BillingHelper.querySkuDetails(listProducts, callback);
    }

    private void updatePrice() {
        // CUSTOM shows customText only when it is non-null. SKU_PRICE_FROM and SKU_DIRECT differ
        // only in the flag passed to PriceFormatter. Any other mode leaves the price view
        // untouched.
        switch (offer.mode) {
        case CUSTOM:
            if (offer.customText != null) {
                price.setVisibility(View.VISIBLE);
                price.setText(offer.customText);
            } // else no price string, nothing to display

            break;
        case SKU_PRICE_FROM:
            price.setVisibility(View.VISIBLE);
            price.setText(PriceFormatter.formatPrice(itemView.getContext(), offer.product, true));

            break;
        case SKU_DIRECT:
            price.setVisibility(View.VISIBLE);
            price.setText(PriceFormatter.formatPrice(itemView.getContext(), offer.product, false));

            default:
                break;
        }

        // Asks for a new layout pass, since the price text or its visibility may have changed.
        itemView.requestLayout();
    }

    public PremiumInfoViewHolder(ViewGroup parent, IabInContentOffer offer) {
        super(BasePage.inflate(R.layout.list_item_premium_info, parent));
        this.offer = offer;
        ButterKnife.bind(this, itemView);

        if (offer.mode == IabInContentOffer.Mode.BANNERS) {
            bannersBox.setVisibility(View.VISIBLE);
            btnBuy.setVisibility(View.GONE);

            // Adds underlining to the existing paint flags of the other-options text.
            otherOptions.setPaintFlags(otherOptions.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

            bannerList = new ArrayList();

            // Creates at most two banners, and fewer when the offer has fewer products.
            for (int i = 0; i < 2 && i < offer.products.size(); i++) {
                StoreProductBanner banner = new StoreProductBanner(bannersView);

                bannerList.add(banner);
                bannersView.addView(banner.rootView);

                ((StoreProductBanner)bannerList.get(i)).bind(offer.products.get(i), this.offer.alternativePaymentUrl);
            }
        } else {
            bannersBox.setVisibility(View.GONE);
            btnBuy.setVisibility(View.VISIBLE);

            // Wraps the background so DrawableCompat tinting calls can act on it.
            btnBuy.setBackground(DrawableCompat.wrap(btnBuy.getBackground()));

            // Shows the price from what the product holds now; the SKU query calls updatePrice
            // again once details arrive.
            updatePrice();
        }

        // Runs in both modes; the callback chosen inside matches the mode.
        loadSkuDetails();
    }

    @OnClick
    void onBuy() {
        // A direct purchase needs SKU_DIRECT mode and loaded details; in every other case the tap
        // opens the store.
        if (
            offer.mode == IabInContentOffer.Mode.SKU_DIRECT &&
            offer.product.skuDetails != null
        ) {
            MainActivity.getMainController().purchaseSubscription(offer.product.skuDetails);
        } else {
            Analytics.logBuyClick();

            MainActivity.getMainController().openStore(null);
        }
    }
}
