/*
 * Shows the subscription store as a tabbed pager: tab 0 lists the user's active subscriptions and
 * each store product gets a tab after it. loadSubscriptions fetches
 * "purchases/store/subscriptions/"; a visible load asks BillingHelper for SKU details before
 * showData replaces the data and resets the store pages. A silent load, started by an
 * ACCEPT_SUBSCRIPTION event, only rebinds the active page. The loading flag lets only one request
 * run at a time, and selectedSku, set before the first load, picks the tab shown first.
 */
package ru.caldelin.patee.fragment.store;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.android.billingclient.api.SkuDetails;

import app.events.AppUtils;
import app.events.EventBus;

import billing.BillingHelper;
import billing.SkuQuery;

import ru.caldelin.android.view.BasePage;

import base.BaseFragment;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.IabProduct;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.rpc.StoreSubscriptionsResult;

public class StoreFragment extends BaseFragment implements EventBus.Subscriber {

	/**
	 * Read only on the first visible load that has a store list; if it is null, the server's
	 * defaultSku is used.
	 */
	private String selectedSku;
	private StoreSubscriptionsResult.Data data;
	/**
	 * Set when a request starts and cleared on every callback path: error, failure and both
	 * branches of showResult.
	 */
	private boolean loading;

	@Override
	protected void initContent() {
		setHasOptionsMenu(true);
		initViewPager();
		tabs.setViewPager(viewPager);
		loadSubscriptions(false);
		getEventBus().register(this);
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		if (event.second == Notification.SubjectType.ACCEPT_SUBSCRIPTION) {
			// Silent reload: no spinner, and the pager is not rebuilt.
			loadSubscriptions(true);
		}
	}

	public void setSelectedSku(String selectedSku) {
		this.selectedSku = selectedSku;
	}

	public StoreFragment() {
		// The title is resolved when the fragment is constructed, so the MainActivity instance
		// must already exist.
		setTitle(MainActivity.getInstance().getString(R.string.premiumSubscription));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
		menu.findItem(R.id.action_refresh).setVisible(true);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// No item id is checked, so every menu item starts a visible reload.
		loadSubscriptions(false);
		return true;
	}

	/**
	 * Sized to the store list in showData and filled lazily by instantiateItem; null when the
	 * result has no store list.
	 */
	private BasePage[] storePages;
	private ActiveSubscriptionsPage activeSubscriptionsPage;
	private String activeTitle;

	private void initViewPager() {
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				if (data == null) {
					return 0;
				}
				// Nothing before the first data arrives, then the active tab plus one per product;
				// for example, 3 products give 4 tabs.
				return data.store == null ? 1 : data.store.size() + 1;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				// A view belongs to a page only when its tag is that page object.
				return view.getTag() == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BasePage page;

				if (position == 0) {
					if (activeSubscriptionsPage == null) {
						// Built once from the data of the first call; later data reaches it
						// through bindSubscriptions in showData.
						activeSubscriptionsPage = new ActiveSubscriptionsPage(container, data);
					}
					page = activeSubscriptionsPage;
				} else {
					// Pager position minus one is the product index, because position 0 is the
					// active page.
					page = storePages[position - 1];
					if (page == null) {
						page = storePages[position - 1] = new StoreSubscriptionPage(container, data.store.get(position - 1), data.alternativePaymentUrl);
					}
				}

				attachPage(container, page, null);
				return page;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			// The active subscriptions page is kept, store pages are rebuilt on data change
			@Override
			public int getItemPosition(Object object) {
				return object == activeSubscriptionsPage ? POSITION_UNCHANGED : POSITION_NONE;
			}

			@Override
			public CharSequence getPageTitle(int position) {
				if (position == 0) {
					if (activeTitle == null) {
						activeTitle = getContext().getString(R.string.mySubscriptions);
					}
					return activeTitle;
				}
				// Store tabs are titled with the product's nameShort.
				return data.store.get(position - 1).nameShort;
			}
		});
	}

	private void loadSubscriptions(boolean silently) {
		if (loading) {
			return;
		}

		loading = true;
		if (!silently) {
			progress.setVisibility(View.VISIBLE);
		}

		Api
			.callFrom(this, "purchases/store/subscriptions/", StoreSubscriptionsResult.class)
				.callback(new Api.Callback<StoreSubscriptionsResult>() {
					@Override
					public void onSuccess(StoreSubscriptionsResult result) {
						showResult(result);
					}

					@Override
					public void onFailure(StoreSubscriptionsResult error) {
						finishLoading(error);
					}

					@Override
					public void onError(Exception error) {
						loading = false;
						progress.setVisibility(View.GONE);
					}

					public void finishLoading(StoreSubscriptionsResult result) {
						loading = false;
						progress.setVisibility(View.GONE);
					}

					public void showResult(final StoreSubscriptionsResult result) {
						// With no store list, or on a silent reload, the billing query is skipped
						// and the data is shown at once.
						if (result.data.store == null || silently) {
							loading = false;
							progress.setVisibility(View.GONE);
							showData(result.data, silently);
							return;
						}

						BillingHelper.querySkuDetails(result.data.store, new SkuQuery.Callback() {
							@Override
							public void onQueryFinished(SkuQuery query) {
								// Each product receives the SKU details found under its sku before
								// the pages are built.
								for (int i = 0; i < result.data.store.size(); i++) {
									IabProduct iabProduct = result.data.store.get(i);
									iabProduct.skuDetails = (SkuDetails) query.skuDetails.get(iabProduct.sku);
								}

								loading = false;
								progress.setVisibility(View.GONE);
								showData(result.data, false);
							}
						});
					}
				})
					.execute();
	}

	private void showData(StoreSubscriptionsResult.Data data, boolean silent) {
		// Stays -1 unless this is the first visible load, so later reloads keep the current tab.
		int selectedIndex = -1;

		if (!silent) {
			// this.data is still null only before the first visible showData.
			if (this.data == null && data.store != null) {
				if (selectedSku == null) {
					selectedSku = data.defaultSku;
				}
				if (selectedSku != null) {
					for (int i = 0; i < data.store.size(); i++) {
						if (selectedSku.equals(data.store.get(i).sku)) {
							selectedIndex = i;
							break;
						}
					}
				}
			}

			this.data = data;
			// A fresh array drops the cached store pages; because getItemPosition returns
			// POSITION_NONE for them, notifyDataSetChanged makes the pager build them again from
			// the new data.
			storePages = data.store == null ? null : new BasePage[data.store.size()];
			viewPager.getAdapter().notifyDataSetChanged();
		}

		if (activeSubscriptionsPage != null) {
			// On the silent path this is the only update: the active page gets the new data while
			// this.data keeps the old.
			activeSubscriptionsPage.bindSubscriptions(data);
		}

		if (selectedIndex >= 0) {
			// Offset by one for the active tab; a match at product index 2 opens pager item 3.
			viewPager.setCurrentItem(selectedIndex + 1);
		}
	}
}
