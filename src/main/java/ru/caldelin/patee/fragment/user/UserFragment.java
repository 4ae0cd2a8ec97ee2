/*
 * Shows one user's profile. onViewReady requests "users/user/" with userId, so setUserId must be
 * called before that. The first successful result inflates the content, binds views, registers for
 * user events and enables the options menu; each result then redraws the userpic, text, action
 * button, tab counts and cover. Four tab pages are built lazily by the pager adapter and cached in
 * pages, with titles, countLabels and tabViews kept parallel by index. Subscribe, unsubscribe and
 * block replies overwrite user.relationship, after which updateActionButton and
 * onPrepareOptionsMenu derive their state from that one field.
 */
package ru.caldelin.patee.fragment.user;

import android.graphics.Bitmap;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shamanland.fonticon.FontIconButton;
import com.shamanland.fonticon.FontIconDrawable;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;
import app.events.PageController;

import app.core.ApiRequests;

import app.imaging.BitmapUtils;
import app.imaging.CountFormatter;

import com.google.gson.JsonObject;

import com.bumptech.glide.request.target.SimpleTarget;

import com.bumptech.glide.request.transition.Transition;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.android.widget.TwoLabelTab;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Relationship;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.RelationshipResult;
import ru.caldelin.patee.model.rpc.UserResult;
import ru.caldelin.patee.page.RecipeTopicPage;
import ru.caldelin.patee.page.RecipeTopicsPage;
import ru.caldelin.patee.page.UsersPage;

public class UserFragment extends BootstrapFragment {
	// region Views

	@BindView(R.id.appBarLayout)
	AppBarLayout appBarLayout;

	@BindView(R.id.collapsing)
	CollapsingToolbarLayout collapsing;

	@BindView(R.id.header)
	View header;

	@BindView(R.id.userpic)
	ImageView userpic;
	@BindView(R.id.cover)
	ImageView cover;

	@BindView(R.id.displayName)
	TextView displayName;
	@BindView(R.id.status)
	TextView status;
	@BindView(R.id.location)
	TextView location;

	@BindView(R.id.defaultAction)
	FontIconButton defaultAction;

	@BindView(android.R.id.tabs)
	PagerSlidingTabStrip tabs;

	@BindView(R.id.viewPager)
	ViewPager viewPager;

	/**
	 * Stays null until createContentView adds it; onDestroyView removes it only when set.
	 */
	private AppBarLayout.OnOffsetChangedListener offsetListener;

	// endregion
	// region Pages

	private BasePage pages[] = new BasePage[4];

	/**
	 * countLabels[i] belongs to pages[i]. updateTabCounts fills it, and getCustomTabView reads it
	 * when a tab view is built.
	 */
	private String countLabels[] = new String[4];

	private String titles[] = new String[4];

	/**
	 * Filled lazily by getCustomTabView, so updateTabCounts writes only to entries that already
	 * exist.
	 */
	private TwoLabelTab tabViews[] = new TwoLabelTab[4];

	// endregion

	private User user;

	/**
	 * Read by the profile request and by every page query, so it must be set first.
	 */
	private long userId;

	private FontIconDrawable plusIcon, tickIcon, blockIcon;

	/**
	 * Most negative app bar offset seen so far. Starting at -1 keeps the alpha division from
	 * dividing by zero before any collapse.
	 */
	private float minOffset = -1;

	@Override
	protected void applyWindowInsets(WindowInsetsCompat insets) {
		super.applyWindowInsets(insets);
		if (collapsing != null) {
			// The minimum height is the top system bar inset plus two action bar heights (<< 1
			// doubles). For example, 24 + 2 × 56 = 136 px.
			collapsing.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + (AppUtils.getActionBarSize(getContext()) << 1));
			// The height follows the view width: a 1080 px wide view gives (int)(1080 / 1.3) = 830
			// px.
			collapsing.getLayoutParams().height = (int) (getView().getWidth() / 1.3);
		}
	}

	@Override
	protected void onViewReady() {
		// onUserLoaded treats the first result specially by checking whether user was still null.
		Api.callFrom(this, "users/user/", UserResult.class)
		   .param("id", userId)
		   .callback(new Api.Callback<UserResult>() {
			   @Override
			   public void onSuccess(UserResult result) {
				   onUserLoaded(result);
			   }
		   })
		   .execute();
	}

	void unsubscribe() {
		// The button stays disabled until the reply arrives. updateActionButton then re-enables it
		// only in the state that is neither banned nor subscribed.
		defaultAction.setEnabled(false);
		ApiRequests.unsubscribeUser(this, user, new Api.Callback<RelationshipResult>() {
			@Override
			public void onSuccess(RelationshipResult result) {
				user.relationship = result.relationship;
				updateActionButton();
			}
		});
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_user_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
	}

	@Override
	public void onDestroyView() {
		// A non-null offsetListener means the content and appBarLayout were created. Removing it
		// stops offset callbacks into the dismantled views.
		if (offsetListener != null)
			appBarLayout.removeOnOffsetChangedListener(offsetListener);
		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {

			case R.id.action_subscribe: {
				onSubscribe();
				return true;
			}

			case R.id.action_unsubscribe: {
				unsubscribe();
				return true;
			}

			case R.id.action_block:
			case R.id.action_unblock: {
				// Block and unblock share this handler. toggleBlock receives the current
				// relationship, which may be null, and its result goes through applyRelationship.
				MainActivity.getMainController()
							.toggleBlock(userId, user.relationship, relationship -> applyRelationship(relationship));
				return true;
			}

			case R.id.action_reportViolation: {
				MainActivity.getMainController().showComplaintForm(userId, "user_profile");
				return true;
			}

			case R.id.action_copyLink: {
				// Copies user.personalPage, then confirms with a toast.
				AppUtils.copyUriWithLabelRes(R.string.linkToPersonalPage, user.personalPage);
				Toast.makeText(getActivity(), R.string.linkCopied, Toast.LENGTH_SHORT).show();
				return true;
			}
		}
		return false;
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		// Runs only after setHasOptionsMenu(true) in onUserLoaded, so user is set. No relationship
		// counts as neither ban nor subscription, as in updateActionButton. A ban hides both
		// subscribe actions.
		boolean ban = user.relationship != null && user.relationship.to.ban;
		boolean subscribed = user.relationship != null && user.relationship.to.subscribed;
		menu.findItem(R.id.action_block).setVisible(!ban);
		menu.findItem(R.id.action_unblock).setVisible(ban);

		menu.findItem(R.id.action_subscribe)
		    .setVisible(!ban && !subscribed);
		menu.findItem(R.id.action_unsubscribe)
		    .setVisible(!ban && subscribed);
	}

	/**
	 * UserFragment_ViewBinding wires defaultAction clicks here, and the subscribe menu item calls
	 * it too.
	 */
	@OnClick
	void onSubscribe() {
		defaultAction.setEnabled(false);

		ApiRequests.subscribeUser(this, user, new Api.Callback<RelationshipResult>() {
			@Override
			public void onSuccess(RelationshipResult result) {
				user.relationship = result.relationship;
				updateActionButton();
			}
		});
	}

	/**
	 * Single path for block results: store, then redraw the button.
	 */
	private void applyRelationship(Relationship relationship) {
		user.relationship = relationship;
		updateActionButton();
	}

	private void loadCover() {
		// The cover address is path joined with pic.
		Api.loadFragmentBitmap(this, user.cover.path + user.cover.pic, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap response, Transition<? super Bitmap> meta) {
				onLoaded(response, meta);
			}

			public void onLoaded(Bitmap response, Transition<? super Bitmap> meta) {
				// The bitmap is blurred by 1.25 before display, and the app bar is expanded with
				// animation so the new cover is visible.
				cover.setImageBitmap(BitmapUtils.blur(getContext(), response, 1.25));
				appBarLayout.setExpanded(true, true);
			}
		});
	}

	private void onUserChanged(EventBus.Triple<User, User.EventType, User> data) {
		// Only USER_CHANGED events are handled. A null Changes ends handling and leaves user as it
		// was.
		if (data.second == User.EventType.USER_CHANGED) {
			User newUser = data.third;
			User.Changes changes = newUser.getChanges(user);
			if (changes == null)
				return;
			user = newUser;
			if (changes.profile)
				updateProfileInfo();
			if (changes.ownRecipesCount
				|| changes.cookbookRecipesCount
				|| changes.subscribesCount
				|| changes.subscribersCount)
				updateTabCounts();

			// Each changed count refreshes only the page at the matching index: 0 own recipes, 1
			// cookbook, 2 subscribes, 3 subscribers. A page that is still null has not been built
			// and will load fresh when instantiated.
			if (changes.ownRecipesCount) {
				if (pages[0] != null)
					((PageController) pages[0]).startRefresh();
			}
			if (changes.cookbookRecipesCount) {
				if (pages[1] != null)
					((PageController) pages[1]).startRefresh();
			}
			if (changes.subscribesCount) {
				if (pages[2] != null)
					((PageController) pages[2]).startRefresh();
			}
			if (changes.subscribersCount) {
				if (pages[3] != null)
					((PageController) pages[3]).startRefresh();
			}
			if (changes.userpic)
				loadUserpic();
			if (changes.cover)
				loadCover();
		}
	}

	private void onUserLoaded(UserResult result) {
		// Drops a result that arrives while the fragment is being removed.
		if (isRemoving())
			return;

		User oldUser = user;
		user = result.user;

		// Only the first result builds the content, registers on the event bus and enables the
		// menu, so a repeat result does not register twice.
		if (oldUser == null) {
			showView(createContentView(), true);
			getEventBus().register(data -> onUserChanged(data));
			setHasOptionsMenu(true);
		}

		// fit runs before any view reads the user's fields.
		user.fit();
		loadUserpic();
		updateProfileInfo();
		updateActionButton();
		updateTabCounts();
		loadCover();
	}

	private ViewGroup createContentView() {
		ViewGroup rootView = (ViewGroup) inflateLayout(R.layout.fragment_user);
		bindViews(rootView);

		plusIcon = FontIconDrawable.inflate(getContext(), R.xml.ic_plus_circle_fill_small_semi_accented);
		tickIcon = FontIconDrawable.inflate(getContext(), R.xml.ic_tick_circle_small_semi_accented);
		blockIcon = FontIconDrawable.inflate(getContext(), R.xml.ic_block_small_semi_accented);

		// Stored in offsetListener so onDestroyView can remove it.
		appBarLayout.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// Fade the header out while collapsing; show the name as title once fully collapsed.
				if (verticalOffset < minOffset)
					minOffset = verticalOffset;
				// Example: with minOffset -300, offset 0 gives (-300 - 0) / -300 = 1, offset -150
				// gives 0.5, and offset -300 gives 0. Before any collapse, minOffset -1 and offset
				// 0 give 1.
				header.setAlpha((minOffset - verticalOffset) / minOffset);
				// The title appears only at the deepest offset seen so far; nickName is preferred,
				// with displayName as fallback.
				setTitle(verticalOffset == minOffset ? (user.nickName != null ? user.nickName : user
						.displayName) : null);
				MainActivity.getInstance().reload();
			}
		});

		setupPager();

		return rootView;
	}

	private void setupPager() {
		titles[0] = getString(R.string.recipes);
		titles[1] = getString(R.string.cookbook);
		titles[2] = getString(R.string.subscribes);
		titles[3] = getString(R.string.subscribers);

		viewPager.setAdapter(new TabPagerAdapter() {
			@Override
			public void tabSelected(View view) {
			}

			@Override
			public void tabUnselected(View view) {
			}

			@Override
			public View getCustomTabView(ViewGroup root, int position) {
				// Tab views are cached per position, so the count label can be updated later
				// without rebuilding the strip.
				TwoLabelTab labels = tabViews[position];
				if (labels == null)
					tabViews[position] = labels = new TwoLabelTab(root, R.layout.tab_1_two_label);
				labels.bottomLabel.setText(titles[position]);
				labels.topLabel.setText(countLabels[position]);
				return labels.rootView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public int getCount() {
				// Always 4, matching every parallel array.
				return pages.length;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				// A page is created only on first request. Later calls return the cached page and
				// attach it again.
				BasePage page = pages[position];
				if (page == null)
					switch (position) {

						case 0: {
							Topic topic = new Topic();
							topic.view = new Topic.View();
							// Tab 0 queries the cookbook recipes endpoint with own set to true,
							// while tab 1 uses the topics endpoint without that flag.
							topic.view.url = "recipes/user/cookbook/recipes/";
							topic.view.params = new JsonObject();
							topic.view.params.addProperty("id", userId);
							topic.view.params.addProperty("own", true);

							RecipeTopicPage recipeTopicPage = new RecipeTopicPage(container, UserFragment.this, topic, null);
							page = recipeTopicPage;
							recipeTopicPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									MessageViewHolder view = new MessageViewHolder(container, R.layout.view_message_1);
									view.messageView.setText(getString(R.string.userHasNotSharedRecipe));
									return view;
								}
							});
							pages[0] = page;
						}
						break;

						case 1: {
							JsonObject params = new JsonObject();
							params.addProperty("id", userId);
							page = pages[1] = new RecipeTopicsPage(container, UserFragment.this, "recipes/user/cookbook/topics/", params);
						}
						break;

						case 2: {
							JsonObject params = new JsonObject();
							params.addProperty("id", userId);
							UsersPage usersPage = new UsersPage(container, UserFragment.this, "users/subscribes/", params);
							page = usersPage;
							usersPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									MessageViewHolder view = new MessageViewHolder(container, R.layout.view_message_1);
									view.messageView.setText(getString(R.string.noSubscribesYet));
									return view;
								}
							});
							pages[2] = page;
						}
						break;

						case 3: {
							JsonObject params = new JsonObject();
							params.addProperty("id", userId);
							UsersPage usersPage = new UsersPage(container, UserFragment.this, "users/subscribers/", params);
							page = usersPage;
							usersPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									MessageViewHolder view = new MessageViewHolder(container, R.layout.view_message_1);
									view.messageView.setText(getString(R.string.noSubscribersYet));
									return view;
								}
							});
							pages[3] = page;
						}
						break;
					}
				// The page is attached whether it is new or cached.
				attachPage(container, page, null);
				return page;
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				// Matches only when the view's tag is the very page object returned by
				// instantiateItem.
				return view.getTag() == object;
			}
		});
		// The strip is linked after the adapter is set, so it can read the count and the custom
		// tab views.
		tabs.setViewPager(viewPager);
	}

	private void updateActionButton() {
		// A ban takes precedence over a subscription. Both states disable the button, so a click
		// can subscribe only from the third state.
		if ((user.relationship != null) && user.relationship.to.ban) {
			defaultAction.setCompoundDrawables(blockIcon, null, null, null);
			defaultAction.setText(getString(R.string.blocked));
			defaultAction.setSelected(true);
			defaultAction.setEnabled(false);
		} else if ((user.relationship != null) && user.relationship.to.subscribed) {
			defaultAction.setCompoundDrawables(tickIcon, null, null, null);
			defaultAction.setText(getString(R.string.youSubscribed));
			defaultAction.setSelected(true);
			defaultAction.setEnabled(false);
		} else {
			defaultAction.setCompoundDrawables(plusIcon, null, null, null);
			defaultAction.setText(getString(R.string.subscribe));
			defaultAction.setSelected(false);
			defaultAction.setEnabled(true);
		}
	}

	private void updateTabCounts() {
		countLabels[0] = CountFormatter.format(user.ownRecipesCount);
		countLabels[1] = CountFormatter.format(user.cookbookRecipesCount);
		countLabels[2] = CountFormatter.format(user.subscribesCount);
		countLabels[3] = CountFormatter.format(user.subscribersCount);
		// The loop bound 4 matches the length of the parallel arrays.
		for (int i = 0; i < 4; ++i) {
			TwoLabelTab labels = tabViews[i];
			if (labels != null)
				labels.topLabel.setText(countLabels[i]);
		}
	}

	private void updateProfileInfo() {
		displayName.setText(user.displayName);
		status.setText(user.status);
		// A null status or location hides its row instead of showing it empty.
		status.setVisibility((user.status != null) ? View.VISIBLE : View.GONE);
		location.setText(user.location);
		location.setVisibility((user.location != null) ? View.VISIBLE : View.GONE);
	}

	private void loadUserpic() {
		// The userpic uses the thumb image, with the address built as path joined with thumb.
		Api.loadImage(userpic, user.picture.path + user.picture.thumb, null);
	}

	/**
	 * One anonymous subclass serves both as the pager's adapter and as the tab strip's custom tab
	 * view source.
	 */
	private static abstract class TabPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider {
	}
}
