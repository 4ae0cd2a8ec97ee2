/*
 * Shows the signed-in user's profile together with the state of premium membership and ad removal,
 * two product banners and an optional alternative payment entry. The constructor inflates the
 * layout, adds the two banner views and calls bindSubscriptions. That method fills everything from
 * the given data and the session user. Banner taps are handled by StoreProductBanner, while the
 * terms and alternative payment taps go to the main controller.
 */
package ru.caldelin.patee.fragment.store;

import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.caldelin.android.view.BasePage;
import app.state.UserSession;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ActiveSubscriptions;
import ru.caldelin.patee.model.bean.IabProduct;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.StoreSubscriptionsResult;

public class ActiveSubscriptionsPage extends BasePage
{
	@BindView(R.id.userpic)
	ImageView userpic;
	@BindView(R.id.displayName)
	TextView displayName;
	@BindView(R.id.nickName)
	TextView nickName;

	@BindView(R.id.premiumIcon)
	TextView premiumIcon;
	@BindView(R.id.premiumState)
	TextView premiumState;
	@BindView(R.id.premiumValidUntil)
	TextView premiumValidUntil;

	@BindView(R.id.adOffIcon)
	TextView adOffIcon;
	@BindView(R.id.adOffState)
	TextView adOffState;
	@BindView(R.id.adOffValidUntil)
	TextView adOffValidUntil;

	@BindView(R.id.banners)
	ViewGroup bannersView;
	@BindView(R.id.alternativePayments)
	View alternativePayments;

	/**
	 * Kept so onAlternativePayment reads the URL from the last bound data.
	 */
	private StoreSubscriptionsResult.Data subscriptions;
	/**
	 * Banner views from the constructor, in the same order as in bannersView.
	 */
	private List banners = new ArrayList<StoreProductBanner>();
	private DateFormat dateFormat = DateFormat.getDateInstance();

	public ActiveSubscriptionsPage(ViewGroup rootView, StoreSubscriptionsResult.Data subscriptions)
	{
		super(inflate(R.layout.page_subscription_active, rootView));

		// Relies on bannersView being set once super returns, so both banners exist before any
		// data is bound.
		int count = 2;
		for (int i = 0; i < count; i ++)
		{
			BasePage product = new StoreProductBanner(bannersView);
			banners.add(product);
			bannersView.addView(product.rootView);
		}
		bindSubscriptions(subscriptions);
	}

	@Override
	public void applyWindowInsets(WindowInsetsCompat windowInsetsCompat)
	{
		AppUtils.applyBottomInset(rootView, windowInsetsCompat, false);
	}

	void bindSubscriptions(StoreSubscriptionsResult.Data subscriptions)
	{
		this.subscriptions = subscriptions;

		User user = UserSession.getUser();
		displayName.setText(user.displayName);
		// Without a nickname the handle falls back to the numeric id, for example @id42.
		if (user.nickName != null)
			nickName.setText("@" + user.nickName);
		else
			nickName.setText("@id" + user.id);
		// The thumbnail URL is the picture path followed by its thumb part.
		Api.loadImage(userpic, user.picture.path + user.picture.thumb, null);

		Resources r = getContext().getResources();
		ActiveSubscriptions active = subscriptions.active;
		// A positive value means active. Long.MAX_VALUE marks an unlimited period, and any other
		// value is read as milliseconds since the epoch and shown as a date.
		if (active.premiumValidUntil > 0)
		{
			int color = r.getColor(R.color.fg_item_active_1);
			premiumIcon.setTextColor(color);
			premiumState.setTextColor(color);
			premiumState.setText(R.string.premiumMembershipIsActive);
			premiumValidUntil.setVisibility(View.VISIBLE);

			if (active.premiumValidUntil == Long.MAX_VALUE)
				premiumValidUntil.setText(R.string.unlimitedTime);
			else
				premiumValidUntil.setText(getContext().getString(R.string.validUntilN) + " " +
					dateFormat.format(new Date(active.premiumValidUntil)));
		}
		else
		{
			premiumIcon.setTextColor(r.getColor(R.color.fg_item_inactive));
			premiumState.setTextColor(r.getColor(R.color.textColor09));
			premiumState.setText(R.string.premiumMembershipIsInactive);
			// INVISIBLE rather than GONE keeps the row's space, so the layout does not shift
			// between states.
			premiumValidUntil.setVisibility(View.INVISIBLE);
		}
		if (active.adValidUntil > 0)
		{
			int color = r.getColor(R.color.fg_item_active_1);
			adOffIcon.setTextColor(color);
			adOffState.setTextColor(color);
			adOffState.setText(R.string.adsImpressionsOff);
			adOffValidUntil.setVisibility(View.VISIBLE);

			if (active.adValidUntil == Long.MAX_VALUE)
				adOffValidUntil.setText(R.string.unlimitedTime);
			else
				adOffValidUntil.setText(getContext().getString(R.string.validUntilN) + " " +
					dateFormat.format(new Date(active.adValidUntil)));
		}
		else
		{
			adOffIcon.setTextColor(r.getColor(R.color.fg_item_inactive));
			adOffState.setTextColor(r.getColor(R.color.textColor09));
			adOffState.setText(R.string.adsImpressionsOn);
			adOffValidUntil.setVisibility(View.INVISIBLE);
		}

		// Without a store list no banner is bound.
		int count = subscriptions.store == null ? 0 : banners.size();

		for (int i = 0; i < count; i ++)
		{
			StoreProductBanner banner = (StoreProductBanner) banners.get(i);
			// the i-th product that has a banner goes to the i-th banner view
			int a = 0;
			// Example: for products A (no banner), B, C and D, banner 0 gets B and banner 1 gets
			// C; with only one bannered product, banner 1 is not bound.
			for (IabProduct product : subscriptions.store)
			{
				if (product.banner == null)
					continue;

				if (a == i)
				{
					banner.bind(product, subscriptions.alternativePaymentUrl);
					break;
				}

				a ++;
			}
		}

		// The alternative payment block appears only when a URL is present.
		alternativePayments.setVisibility(subscriptions.alternativePaymentUrl == null ? View.GONE : View.VISIBLE);
	}

	@OnClick(R.id.tosAndPrivacy)
	void onTosAndPrivacy(View v)
	{
		MainActivity.getMainController().openAbout(false);
	}

	@OnClick(R.id.btnAlternativePayment)
	void onAlternativePayment(View v)
	{
		MainActivity.getMainController().openAuthorizeUrl(subscriptions.alternativePaymentUrl, v);
	}
}
