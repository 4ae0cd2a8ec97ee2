/*
 * Shows one recipe as a six-tab pager. setupTabs starts a request for the recipe by id, and only
 * when that request succeeds does onRecipeLoaded store the recipe, build the pager adapter, jump
 * to the chosen start tab, load the cover photo, enable the options menu and start ads if the
 * response lists any. The adapter creates pages lazily and keeps them in fields, so later actions
 * such as likes or cookbook changes refresh only pages that already exist. Native ads go to the
 * stages page, or wait in pendingStageAd until that tab is selected. The toolbar menu and the
 * toolbox popup share one click handler.
 */
package ru.caldelin.patee.fragment.recipe;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.PopupMenu;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;

import analytics.Analytics;
import app.core.ApiRequests;
import app.events.AppUtils;
import app.imaging.BitmapUtils;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import ru.caldelin.android.view.BasePage;
import app.state.ShoppingListManager;
import app.state.UserSession;

import java.util.List;

import ru.caldelin.android.ads.AdItem;
import ru.caldelin.android.ads.NativeAdItem;
import ru.caldelin.android.ads.AdManager;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.FragmentCoverTabs;
import ru.caldelin.patee.model.bean.Ad;
import ru.caldelin.patee.model.bean.IabInContentOffer;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.Relationship;
import ru.caldelin.patee.model.rpc.RecipeResult;
import ru.caldelin.patee.page.SharePage;
import ru.caldelin.patee.page.comments.CommentsPage;
import ru.caldelin.patee.page.nutrition.NutritionPage;
import ru.caldelin.patee.view.RecipeToolboxViewHolder;

public class RecipeFragment extends FragmentCoverTabs implements RecipeToolboxViewHolder.ToolboxCallback {
	private long recipeId;
	/**
	 * Null until the recipe request succeeds. The menu, the pages and the ad listener all read it,
	 * so they are only reached after onRecipeLoaded.
	 */
	Recipe recipe;
	IabInContentOffer inContentOffer;

	private TitlePage titlePage;
	private IngredientsPage ingredientsPage;
	private StagesPage stagesPage;
	private NutritionPage nutritionPage;
	private CommentsPage commentsPage;
	private SharePage sharePage;
	private AdManager adLoader;
	private String[] tabTitles;
	/**
	 * Holds a native ad that arrived before the stages page existed. Only one is kept, so a later
	 * ad replaces an earlier one that was not yet shown.
	 */
	private Object pendingStageAd;
	/**
	 * Index into the tab order built in setupViewPager. It defaults to 0, the title tab, and is
	 * applied only once the recipe has loaded.
	 */
	private int startTab;
	private boolean leaveComment;

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_recipe_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
	}

    @Override
    public void onDestroy() {
		// adLoader is created only when the response carried a non-empty ad list, so it may still
		// be null here.
		if (adLoader != null) {
			adLoader.destroy();
		}

        super.onDestroy();
    }

    @Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_addToShoppingList: {
				addIngredientsToShoppingList();
				return true;
			}

			case R.id.action_addToCookbook: {
				addRecipeToCookbook(null);
				return true;
			}

			case R.id.action_removeFromCookbook: {
				removeFromCookbook();
				return true;
			}

			case R.id.action_playVideo: {
				// The item is shown only when recipe.videoId is non-null, so videoId is set
				// whenever this runs.
				MainActivity.getMainController().playVideo(recipe.videoId);
				return true;
			}

			case R.id.action_copyLink: {
				AppUtils.copyUriWithLabel(recipe.name, recipe.link);
				Toast.makeText(getActivity(), R.string.linkCopied, Toast.LENGTH_SHORT).show();
				return true;
			}

			case R.id.action_share: {
				MainActivity.getMainController().shareRecipe(recipe);
				return true;
			}

			case R.id.action_reportViolation: {
				MainActivity.getMainController().showComplaintForm(recipeId, "recipe");
				return true;
			}

			case R.id.action_subscribe: {
				ApiRequests.subscribeUser(this, recipe.author, null);
				return true;
			}

			case R.id.action_delete: {
				// Deletion asks for confirmation first. The callback overrides only onSuccess, so
				// the screen closes only after a successful delete, and popIfTop is asked to close
				// it only if it is still on top.
				new AlertDialog.Builder(getActivity())
						.setIcon(android.R.drawable.ic_dialog_alert)
						.setTitle(R.string.recipeDeletion)
						.setMessage(R.string.areYouSure_Q)
						.setNegativeButton(R.string.no, null)
						.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								ApiRequests.deleteRecipe(RecipeFragment.this, recipe, new Api.Callback() {
									@Override
									public void onSuccess(Object o) {
										handleResult((Api.CallResult) o);
									}

									public void handleResult(Api.CallResult result) {
										MainActivity.getMainController().popIfTop(RecipeFragment.this);
									}
								});
							}
						})
						.show()
				;

				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		updateMenuVisibility(menu);
	}

	private void initAds() {
		// Interstitial callbacks wait 2 seconds and then show the ad once navigation is not
		// blocked. Native ad callbacks are routed to the stages list through deliverToStages.
		adLoader = new AdManager(getContext(), new AdManager.AdListener() {
			@Override
			public String getPromoTitle() {
				// recipe is set here because initAds is only called from onRecipeLoaded.
				return recipe.name;
			}

			@Override
			public void onAdItemLoaded(AdItem item) {
				AppUtils.runDelayed(() -> showAdItem(item), 2000L);
			}

			// While the controller reports busy, this reschedules itself every 2 seconds for as long
			// as the recipe is open. If there is no controller, or the recipe was closed, the ad is
			// dropped.
			private void showAdItem(AdItem item) {
				if (MainActivity.getMainController() != null && isAdded()) {
					if (MainActivity.getMainController().isNavigationBlocked()) {
						onAdItemLoaded(item); // retry later
					} else {
						item.show();
					} }
			}

			@Override
			public void onDlAdLoaded(NativeAdItem item) {
				deliverToStages(item);
			}

			@Override
			public void onOpenLink(String uri, String desc) {
				if (MainActivity.getMainController() != null) {
					MainActivity.getMainController().openUrl(uri, desc, false);
				}
			}

			@Override
			public void onAmInterstitialLoaded(InterstitialAd ad) {
				AppUtils.runDelayed(() -> showAdmob(ad), 2000L);
			}

			// Same retry loop as showAdItem. Re-entering onAmInterstitialLoaded schedules another
			// check 2 seconds later.
			private void showAdmob(InterstitialAd ad) {
				if (MainActivity.getMainController() != null && isAdded()) {
					if (MainActivity.getMainController().isNavigationBlocked()) {
						onAmInterstitialLoaded(ad); // retry later
					} else {
						ad.show(MainActivity.getInstance());
					}
				}
			}

			@Override
			public void onAmNativeAdLoaded(NativeAd ad) {
				deliverToStages(ad);
			}

			@Override
			public void onYmaNativeAdLoaded(com.yandex.mobile.ads.nativeads.NativeAd ad) {
				deliverToStages(ad);
			}

			@Override
			public void onYmaInterstitialLoaded(com.yandex.mobile.ads.interstitial.InterstitialAd ad) {
				AppUtils.runDelayed(() -> showYandex(ad), 2000L);
			}

			// Same retry loop for the Yandex interstitial, through onYmaInterstitialLoaded.
			private void showYandex(com.yandex.mobile.ads.interstitial.InterstitialAd ad) {
				if (MainActivity.getMainController() != null && isAdded()) {
					if (MainActivity.getMainController().isNavigationBlocked()) {
						onYmaInterstitialLoaded(ad); // retry later
					} else {
						ad.show();
					}
				}
			}
		});
	}

	private void setupViewPager() {
		// The order of these titles fixes the positions used in instantiateItem and
		// onPageSelected: 0 title, 1 ingredients, 2 stages, 3 nutrition, 4 comments, 5 share.
		tabTitles = new String[]{
			getContext().getString(R.string.recipeTitleTabText),
			getContext().getString(R.string.recipeIngredientsTabText),
			getContext().getString(R.string.recipeStagesTabText),
			getContext().getString(R.string.recipeNutritionTabText),
			getContext().getString(R.string.comments),
			getContext().getString(R.string.share)
		};

		viewPager.setAdapter(new PagerAdapter() {
			@Override public boolean isViewFromObject(View view, Object object) {
				// Matching relies on the page view's tag being the same object that
				// instantiateItem returns.
				return (view.getTag() == object);
			}

			@Nullable @Override
			public CharSequence getPageTitle(int position) {
				return tabTitles[position];
			}

			@Override public int getCount() {
				return tabTitles.length;
			}

			// Nothing is removed here, and pages stay cached in their fields. When a position is
			// instantiated again, the adapter returns the same page instead of a new one.
			@Override public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {}

			@NonNull @Override
			public Object instantiateItem(@NonNull ViewGroup container, int position) {
				// For positions outside 0 to 5, p stays null. getCount keeps the pager within that
				// range.
				BasePage p = null;

				switch (position) {
					default:
						break;

					case 0: {
						p = titlePage != null ?
								titlePage :
									(titlePage = new TitlePage(container, RecipeFragment.this));
						break;
					}

					case 1: {
						p = ingredientsPage != null ?
								ingredientsPage :
									(ingredientsPage = new IngredientsPage(container, RecipeFragment.this));
						break;
					}

					case 2: {
						p = stagesPage != null ?
								stagesPage :
									(stagesPage = new StagesPage(container, RecipeFragment.this));
						break;
					}

					case 3: {
						p = nutritionPage != null ?
								nutritionPage :
									(nutritionPage = new NutritionPage(container, recipe.nutrition));
						break;
					}

					case 4: {
						if (commentsPage == null) {
							commentsPage = new CommentsPage(container, RecipeFragment.this, recipeId);
							// Picture attachments are turned off once, when the page is first
							// created.
							commentsPage.setPicturesEnabled(false);
						}

						p = commentsPage;
						break;
					}

					case 5: {
						p = sharePage != null ?
								sharePage :
									(sharePage = new SharePage(container, new SharePage.ShareContent(recipe.picture,
											recipe.name, recipe.link)));
						break;
					}
				}

				attachPage(container, p, null);
				// leaveComment is cleared before the keyboard opens, so the comment field takes
				// focus only the first time the comments page is attached.
				if (p == commentsPage && leaveComment) {
					leaveComment = false;
					showKeyboard(commentsPage.rootView.findViewById(R.id.message));
				}
				return p;
			}
		});

		tabs.setViewPager(viewPager);
		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				switch (position) {
					case 3: {
						nutritionPage.showChart();
						break;
					}

					case 2: {
						// Example: an ad loads while the title tab is showing and no stages page
						// exists yet, so deliverToStages stores it. When the user later selects
						// tab 2, the ad is inserted and the pending slot is cleared.
						if (pendingStageAd != null) {
							stagesPage.insertAd(pendingStageAd);
							pendingStageAd = null;
						}

						break;
					}
				}

				// The toolbar is refreshed on every page change, whichever tab is selected.
				MainActivity.getMainController().refreshToolbar(false);
			}
		});
	}

	private void deliverToStages(Object item) {
		// If the stages page already exists, the ad goes straight into it. Otherwise it waits for
		// the first selection of the stages tab.
		if (stagesPage != null) {
			stagesPage.insertAd(item);
		} else {
			pendingStageAd = item;
		}
	}

	@Override
	protected void setupTabs() {
		// The spinner stays visible until the request callback's onFinish hides it.
		progress.setVisibility(View.VISIBLE);
		loadRecipe();
	}

	private void loadPhoto() {
		// The image address is the picture's path followed directly by its file name.
		Api.loadFragmentBitmap(this, recipe.picture.path + recipe.picture.pic, new SimpleTarget<Bitmap>() {
			public void showImage(Bitmap bitmap, Transition<? super Bitmap> meta) {
				// The downloaded bitmap is turned into a cover image before it is handed to
				// onBitmapReady.
				RecipeFragment.this.onBitmapReady(BitmapUtils.createCover(RecipeFragment.this.getContext(), bitmap));
			}

			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> meta) {
				showImage(resource, meta);
			}
		});
	}

	private void loadRecipe() {
		Api.callFrom(this, "recipes/recipe/", RecipeResult.class)
		.param("id", recipeId)
		.callback(new Api.Callback() {
			@Override public void onFinish() {
				progress.setVisibility(View.GONE);
			}

			@Override public void onError(Exception e) {
				// On a network error, the screen is closed if it is on top and a generic message
				// is shown. A server-side failure does the same but shows the server's own msg
				// text.
				MainActivity.getMainController().popIfTop(RecipeFragment.this);
				Toast.makeText(RecipeFragment.this.getContext(), R.string.anNetworkErrorHasOccurred, Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(Object o) {
				handleFailure((RecipeResult) o);
			}

			@Override
			public void onSuccess(Object o) {
				handleSuccess((RecipeResult) o);
			}

			public void handleSuccess(RecipeResult result) {
				onRecipeLoaded(result);
			}

			public void handleFailure(RecipeResult result) {
				MainActivity.getMainController().popIfTop(RecipeFragment.this);
				Toast.makeText(RecipeFragment.this.getContext(), result.msg, Toast.LENGTH_LONG).show();
			}

			@Override
			public boolean isCancelled() {
				// The request reports itself cancelled once the fragment is no longer added to its
				// activity.
				return !isAdded();
			}
		}).execute();
	}

	@Override public void likeRecipe(RecipeToolboxViewHolder holder) {
		// After the like request finishes, only pages already created are refreshed: the title
		// page's toolbox and the last item of the stages list.
		ApiRequests.likeRecipe(this, recipe, new Api.Callback() {
			@Override public void onFinish() {
				if (titlePage != null) {
					titlePage.updateToolbox();
				}

				if (stagesPage != null) {
					stagesPage.notifyLastItemChanged();
				}
			}
		});
	}

	@Override public void showActionsMenu(RecipeToolboxViewHolder holder, View popupAnchor) {
		// The popup uses the same menu resource and visibility rules as the toolbar, and forwards
		// clicks to onOptionsItemSelected so both menus act the same way.
		PopupMenu popupMenu = new PopupMenu(getContext(), popupAnchor);
		popupMenu.inflate(R.menu.fragment_recipe_menu);
		updateMenuVisibility(popupMenu.getMenu());
		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override public boolean onMenuItemClick(MenuItem item) {
				return RecipeFragment.this.onOptionsItemSelected(item);
			}
		});

		popupMenu.show();
	}

	private void addIngredientsToShoppingList() {
		ShoppingListManager.addRecipe(recipe);
		Toast.makeText(getActivity(), R.string.ingredientsAddedToShoppingList, Toast.LENGTH_SHORT).show();
	}

	private void onRecipeLoaded(RecipeResult result) {
		// recipe must be assigned before setupViewPager, because the adapter reads
		// recipe.nutrition, recipe.picture and recipe.link when it creates pages.
		recipe = result.recipe;
		inContentOffer = result.inApp;
		recipe.fit();

		setupViewPager();
		// false jumps straight to the start tab without a scroll animation.
		viewPager.setCurrentItem(startTab, false);
		loadPhoto();
		// The options menu is enabled only now, so onPrepareOptionsMenu never runs
		// updateMenuVisibility with a null recipe.
		setHasOptionsMenu(true);
		List<Ad> ads = result.ads;

		// When the list is null or empty, initAds is skipped and adLoader stays null, which
		// onDestroy allows for.
		if (ads != null && !ads.isEmpty()) {
			initAds();
			adLoader.setAds(result.ads);
		}

		Analytics.logContentView(String.valueOf(recipe.id), recipe.name, "recipe", recipe.paid, recipe.paymentRequired);

		// Recipes that require payment also log a paywall event, in addition to the content view.
		if (recipe.paymentRequired) {
			Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("recipe", String.valueOf(recipe.id),
					recipe.name, null, false));
		}
	}

	/**
	 * holder is not used, so the options menu can pass null.
	 */
	@Override public void addRecipeToCookbook(RecipeToolboxViewHolder holder) {
		ApiRequests.addToCookbook(this, recipe, new Api.Callback() {
			@Override public void onFinish() {
				if (titlePage != null) {
					titlePage.reloadToolbox();
				}

				if (stagesPage != null) {
					stagesPage.refreshLastItem();
				}
			}
		});
	}

	private void removeFromCookbook() {
		ApiRequests.removeFromCookbook(this, recipe, new Api.Callback() {
			@Override public void onFinish() {
				if (titlePage != null) {
					titlePage.reloadToolbox();
				}

				if (stagesPage != null) {
					stagesPage.refreshLastItem();
				}
			}
		});
	}

	private void updateMenuVisibility(Menu menu) {
		// Example: if the author id and the signed-in user's id are both 7, my is true. Delete is
		// then shown, while report and both cookbook actions are hidden.
		boolean my = recipe.author.id == UserSession.getUser().id;
		menu.findItem(R.id.action_playVideo).setVisible(recipe.videoId != null);
		menu.findItem(R.id.action_removeFromCookbook).setVisible(!my && recipe.cookbook);
		// Adding to the cookbook is offered only for another author's recipe that needs no payment
		// and is not already in the cookbook.
		menu.findItem(R.id.action_addToCookbook).setVisible(!recipe.paymentRequired && !my && !recipe.cookbook);
		menu.findItem(R.id.action_reportViolation).setVisible(!my);
		menu.findItem(R.id.action_delete).setVisible(my);
		Relationship relationship = recipe.author.relationship;
		// Subscribe appears only when the relationship is known and the user is not yet
		// subscribed.
		menu.findItem(R.id.action_subscribe).setVisible(relationship != null &&
				!relationship.to.subscribed);
	}

	public RecipeFragment() {
		// The title comes from MainActivity's current instance, so an activity must already exist
		// when the fragment is constructed.
		setTitle(MainActivity.getInstance().getString(R.string.recipe));
	}

	public void setRecipeId(long recipeId) {
		// Read when the load request is built in setupTabs, so it must be set before tabs are set
		// up.
		this.recipeId = recipeId;
	}

	/**
	 * The tab shown once the recipe has loaded (4 is the comments); with leaveComment the comment
	 * field gets the focus.
	 */
	public void setStartTab(int startTab, boolean leaveComment) {
		this.startTab = startTab;
		this.leaveComment = leaveComment;
	}

}
