/*
 * Runs the signed-in user's own profile screen. It shows a header with name, status, location,
 * userpic and cover, and four tabs (own recipes, cookbook, subscribes, subscribers) whose labels
 * carry counts. onCreateView takes the user from UserSession, binds views, and wires the
 * collapsing header and the tabs. onViewReady fills the header and subscribes to ME_CHANGED
 * events, which refresh only the changed parts and pages. A new userpic goes through permission,
 * popup menu, camera or gallery, a square crop into pendingImageUri, and an upload with a progress
 * dialog that ends in UserSession.updatePicture.
 */
package ru.caldelin.patee.fragment.user;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import java.util.Arrays;

import butterknife.BindView;
import butterknife.OnClick;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.shamanland.fonticon.FontIconButton;
import com.shamanland.fonticon.FontIconDrawable;
import com.shamanland.fonticon.FontIconView;
import com.soundcloud.android.crop.Crop;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;
import app.events.PageController;

import app.imaging.CountFormatter;
import app.imaging.FilePathUtils;
import app.imaging.MediaUtils;

import app.state.UserSession;

import ru.caldelin.android.view.BasePage;

import com.google.gson.JsonObject;

import java.io.File;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.android.widget.TitleMessageButtonViewHolder;
import ru.caldelin.android.widget.TwoLabelTab;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.PictureResult;
import ru.caldelin.patee.page.RecipeTopicPage;
import ru.caldelin.patee.page.RecipeTopicsPage;
import ru.caldelin.patee.page.UsersPage;

public class MeFragment extends BootstrapFragment implements PopupMenu.OnMenuItemClickListener, EventBus.Subscriber {

	@BindView(R.id.appBarLayout) AppBarLayout appBarLayout;
	@BindView(R.id.camera) FontIconView camera;
	@BindView(R.id.collapsing) CollapsingToolbarLayout collapsing;
	@BindView(R.id.cover) ImageView cover;
	@BindView(R.id.defaultAction) FontIconButton defaultAction;
	@BindView(R.id.displayName) TextView displayName;
	@BindView(R.id.header) View header;
	@BindView(R.id.location) TextView location;
	@BindView(R.id.status) TextView status;
	@BindView(android.R.id.tabs) PagerSlidingTabStrip tabs;
	@BindView(R.id.userpic) ImageView userpic;
	@BindView(R.id.viewPager) ViewPager viewPager;

	/**
	 * Holds the camera's output target, then is replaced by the crop output file that
	 * uploadPicture reads.
	 */
	private Uri pendingImageUri;
	private User user;
	private AppBarLayout.OnOffsetChangedListener offsetListener;
	/**
	 * Indexed by tab position: 0 own recipes, 1 cookbook, 2 subscribes, 3 subscribers. counts,
	 * titles and tabViews use the same indexing.
	 */
	private final BasePage[] pages = new BasePage[4];
	private final String[] counts = new String[4];
	private final String[] titles = new String[4];
	private final TwoLabelTab[] tabViews = new TwoLabelTab[4];
	/**
	 * Fixed at construction from the session user, and used as the "id" param of every page
	 * request.
	 */
	private final long userId;
	/**
	 * Starts at -1 and drops to the most negative app bar offset seen, which is the fully
	 * collapsed position.
	 */
	private float minOffset = -1;
	/**
	 * The launchers are registered in field initializers, during construction, as the activity
	 * result API requires before the fragment is created.
	 */
	private final ActivityResultLauncher galleryLauncher = registerForActivityResult(new ActivityResultContracts.PickVisualMedia(), uri -> onImagePicked(uri));
	private final ActivityResultLauncher cameraLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), success -> onCameraResult(success));
	private final ActivityResultLauncher cropLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> onCropResult(result));

	private void initTabs() {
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
			public View getCustomTabView(ViewGroup container, int position) {
				TwoLabelTab tw = tabViews[position];
				if (tw == null) {
					// Each tab view is made once per view lifetime; onDestroyView clears the
					// cache.
					tw = tabViews[position] = new TwoLabelTab(container, R.layout.tab_1_two_label);
				}
				tw.bottomLabel.setText(titles[position]);
				// updateCounts also writes to cached tab views, so counts that change later still
				// reach these labels.
				tw.topLabel.setText(counts[position]);
				return tw.rootView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
			}

			@Override
			public int getCount() {
				// Always four tabs, independent of the data.
				return pages.length;
			}

			@Override
			public boolean isViewFromObject(View view, Object o) {
				return view.getTag() == o;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				BasePage page = pages[position];

				if (page == null) {
					switch (position) {
						case 0:
							// The own-recipes tab is described as a Topic whose request marks the
							// list as the user's own.
							Topic topic = new Topic();
							topic.view = new Topic.View();
							topic.view.url = "recipes/user/cookbook/recipes/";
							topic.view.params = new JsonObject();
							topic.view.params.addProperty("id", userId);
							topic.view.params.addProperty("own", true);
							RecipeTopicPage recipeTopicPage = new RecipeTopicPage(container, MeFragment.this, topic, null);
							page = recipeTopicPage;
							// When the user has no recipes, the empty view offers a button that
							// opens the recipe editor.
							recipeTopicPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									TitleMessageButtonViewHolder vh = new TitleMessageButtonViewHolder(container, R.layout.view_title_message_button_1);
									vh.titleView.setText(getString(R.string.shareYourFirstRecipe));
									vh.messageView.setText(getString(R.string.youHaveNotSharedRecipe));
									vh.actionButton.setText(getString(R.string.addRecipe));
									vh.actionButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.getMainController().showRecipeEditor();
										}
									});
									return vh;
								}
							});
							pages[0] = page;
							break;
						case 1:
							JsonObject params = new JsonObject();
							params.addProperty("id", userId);
							// The cookbook tab lists topics rather than recipes, from
							// "recipes/user/cookbook/topics/".
							page = pages[1] = new RecipeTopicsPage(container, MeFragment.this, "recipes/user/cookbook/topics/", params);
							break;
						case 2:
							UsersPage usersPage;
							params = new JsonObject();
							params.addProperty("id", userId);
							usersPage = new UsersPage(container, MeFragment.this, "users/subscribes/", params);
							// When the user follows no one, the empty view offers a button that
							// opens the hot section.
							usersPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									TitleMessageButtonViewHolder vh = new TitleMessageButtonViewHolder(container, R.layout.view_title_message_button_1);
									vh.titleView.setText(getString(R.string.noSubscribesYet));
									vh.messageView.setText(getString(R.string.noSubscribesYetSubtitle));
									vh.actionButton.setText(getString(R.string.findAuthors));
									vh.actionButton.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View v) {
											MainActivity.getMainController().showHot();
										}
									});
									return vh;
								}
							});
							page = pages[2] = usersPage;
							break;
						case 3:
							params = new JsonObject();
							params.addProperty("id", userId);
							usersPage = new UsersPage(container, MeFragment.this, "users/subscribers/", params);
							// The subscribers tab's empty view is only a message, with no action.
							usersPage.setEmptyViewFactory(new BasePage.ViewFactory() {
								@Override
								public BasePage create(ViewGroup container) {
									MessageViewHolder vh = new MessageViewHolder(container, R.layout.view_message_1);
									vh.messageView.setText(getString(R.string.noSubscribersYet));
									return vh;
								}
							});
							page = pages[3] = usersPage;
							break;
					}
				}

				// Attached on every instantiation, including when a cached page is reused after
				// the view was recreated.
				attachPage(container, page, null);
				return page;
			}
		});

		tabs.setViewPager(viewPager);
	}

	private void startCrop(Uri uri) {
		// A new media file becomes the crop output. The source uri is evaluated before this
		// assignment, so a camera file passed in from pendingImageUri is still the one cropped.
		pendingImageUri = Uri.fromFile(MediaUtils.createMediaFile(getContext(), MediaUtils.MediaType.MEDIA_TYPE_IMAGE));
		// Crops to a square of at most 512×512; the result arrives in onCropResult.
		cropLauncher.launch(Crop.of(uri, pendingImageUri).asSquare().withMaxSize(512, 512).getIntent(getContext()));
	}

	private void onImagePicked(Uri uri) {
		if (uri != null) {
			startCrop(uri);
		}
	}

	private void onCameraResult(Boolean success) {
		// On a successful capture, the photo written to pendingImageUri is cropped.
		if (success) {
			startCrop(pendingImageUri);
		}
	}

	private void onCropResult(ActivityResult result) {
		// Upload happens only when the crop activity returns RESULT_OK; a cancelled crop leaves
		// things as they were.
		if (result.getResultCode() == Activity.RESULT_OK) {
			uploadPicture();
		}
	}

	@Override
	protected void applyWindowInsets(WindowInsetsCompat insets) {
		super.applyWindowInsets(insets);
		// The collapsed header keeps room for the status bar plus two action bar heights (<<1
		// doubles); for example, a 24 px inset and a 56 px bar give 24 + 112 = 136.
		collapsing.setMinimumHeight(insets.getInsets(WindowInsetsCompat.Type.systemBars()).top + (AppUtils.getActionBarSize(getContext()) << 1));
	}

	@Override
	protected void onViewReady() {
		updateProfile();
		updateCounts();
		updateUserpic();
		updateCover();
		getEventBus().register(this);
		// Opens the header fully each time the view is ready.
		appBarLayout.setExpanded(true, true);
		UserSession.refreshUser();
	}

	private void showUserpicMenu(boolean granted) {
		if (granted) {
			PopupMenu menu = new PopupMenu(getContext(), userpic);
			menu.inflate(R.menu.context_image_menu);
			menu.setOnMenuItemClickListener(this);
			menu.show();
		}
	}

	private void updateCover() {
		// The cover shows the session's small avatar bitmap.
		cover.setImageBitmap(UserSession.getSmallAvatar());
	}

	private void updateCounts() {
		counts[0] = CountFormatter.format(user.ownRecipesCount);
		counts[1] = CountFormatter.format(user.cookbookRecipesCount);
		counts[2] = CountFormatter.format(user.subscribesCount);
		counts[3] = CountFormatter.format(user.subscribersCount);

		// Only tabs whose views already exist are updated; the others read counts in
		// getCustomTabView.
		for (int i = 0; i < 4; i++) {
			TwoLabelTab tw = tabViews[i];
			if (tw != null) {
				tw.topLabel.setText(counts[i]);
			}
		}
	}

	private void updateProfile() {
		displayName.setText(user.displayName);

		status.setText(user.status);
		// Status and location are hidden when null rather than shown empty.
		status.setVisibility(user.status != null ? View.VISIBLE : View.GONE);

		location.setText(user.location);
		location.setVisibility(user.location != null ? View.VISIBLE : View.GONE);
	}

	private void updateUserpic() {
		// The image URL is the picture's path with its thumb part appended.
		Api.loadImage(userpic, user.picture.path + user.picture.thumb, null);
	}

	private void uploadPicture() {
		final File file = FilePathUtils.getExistingFile(getContext(), pendingImageUri);
		// If the cropped file cannot be found, nothing is uploaded and no dialog appears.
		if (file != null) {
			final ProgressDialog progressDialog = new ProgressDialog(getContext());
			progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
			progressDialog.setTitle(getContext().getString(R.string.pleaseWait));
			progressDialog.setMessage(getContext().getString(R.string.uploading));
			// Not cancelable, so the dialog stays until onFinish dismisses it.
			progressDialog.setCancelable(false);
			progressDialog.show();

			Api
				.call(getActivity(), "users/picture/", PictureResult.class)
					.timeout(60000)
						.param("image", file)
							.uploadProgress(new UploadProgressListener(this, progressDialog))
								.callback(new Api.Callback<PictureResult>() {
									@Override
									public void onSuccess(PictureResult result) {
										onPictureUploaded(result);
									}

									@Override
									public void onFinish() {
										progressDialog.dismiss();
									}

									public void onPictureUploaded(PictureResult result) {
										UserSession.updatePicture(result.picture, null);
									}
								}).execute();
		}
	}

	@OnClick
	void onSettings() {
		MainActivity.getMainController().showProfileSettings();
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		// Events sent by this fragment are ignored; the inner check repeats the outer condition.
		if (event.first != this && event.second == User.EventType.ME_CHANGED) {
			if (event.second == User.EventType.ME_CHANGED) {
				user = UserSession.getUser();
				// For ME_CHANGED, the third element is a User.Changes flag set saying which parts
				// changed.
				User.Changes changes = (User.Changes)event.third;
				if (changes.profile) {
					updateProfile();
				}
				if (changes.ownRecipesCount || changes.cookbookRecipesCount || changes.subscribesCount || changes.subscribersCount) {
					updateCounts();
				}
				if (changes.ownRecipesCount) {
					// Each changed count refreshes its own tab; pages not created yet are skipped.
					BasePage page = pages[0];
					if (page != null) {
						((PageController)page).startRefresh();
					}
				}
				if (changes.cookbookRecipesCount) {
					BasePage page = pages[1];
					if (page != null) {
						((PageController)page).startRefresh();
					}
				}
				if (changes.subscribesCount) {
					BasePage page = pages[2];
					if (page != null) {
						((PageController)page).startRefresh();
					}
				}
				if (changes.subscribersCount) {
					BasePage page = pages[3];
					if (page != null) {
						((PageController)page).startRefresh();
					}
				}
				if (changes.userpic) {
					updateUserpic();
				}
				if (changes.cover) {
					updateCover();
				}
			}
		}
	}

	// Option menu

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_me_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_webLogin:
				MainActivity.getMainController().showWebLogin();
				return true;
			case R.id.action_settings:
				onSettings();
				return true;
			case R.id.action_copyLink:
				// Copies the user's personal page link and confirms with a toast.
				AppUtils.copyUriWithLabelRes(R.string.linkToPersonalPage, user.personalPage);
				Toast.makeText(getActivity(), R.string.linkCopied, Toast.LENGTH_SHORT).show();
				return true;
			case R.id.action_shoppingList:
				MainActivity.getMainController().showShoppingList();
				return true;
		}

		return false;
	}

	// Context menu

	@Override
	public boolean onMenuItemClick(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_getImageFromCamera:
				// takePhoto returns the uri the camera will write to; it is kept for
				// onCameraResult.
				pendingImageUri = MediaUtils.takePhoto(getContext(), cameraLauncher);
				return true;
			case R.id.action_getImageFromGallery:
				MediaUtils.launchImagePicker(galleryLauncher);
				return true;
		}

		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		user = UserSession.getUser();
		final ViewGroup result = (ViewGroup) inflater.inflate(R.layout.fragment_user, container, false);
		bindViews(result);
		camera.setVisibility(View.VISIBLE);
		// The default header action becomes a settings button with a gear icon.
		defaultAction.setCompoundDrawables(FontIconDrawable.inflate(getContext(),  R.xml.ic_gear_small_semi_accented), null, null, null);
		defaultAction.setText(getString(R.string.settings));

		appBarLayout.addOnOffsetChangedListener(offsetListener = new AppBarLayout.OnOffsetChangedListener() {
			@Override
			public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
				// Offsets run from 0 (expanded) to negative values, so the lowest value seen marks
				// full collapse.
				if (verticalOffset < minOffset) {
					minOffset = verticalOffset;
				}
				// Header fades out while collapsing; the title appears once fully collapsed
				header.setAlpha((minOffset - verticalOffset) / minOffset);
				// The nickname is preferred and the display name is the fallback; at start, 0 ≠
				// -1, so there is no title.
				setTitle(verticalOffset == minOffset ? user.nickName != null ? user.nickName : user.displayName : null);
				// The activity is reloaded on every offset change so the new title shows.
				MainActivity.getInstance().reload();
			}
		});

		// The header height comes from the container width; for example, 1080 / 1.3 = 830.77
		// truncates to 830.
		collapsing.getLayoutParams().height = (int)(container.getWidth() / 1.3);
		setHasOptionsMenu(true);

		initTabs();
		return result;
	}

	@Override
	public void onDestroyView() {
		if (offsetListener != null) {
			appBarLayout.removeOnOffsetChangedListener(offsetListener);
		}
		// The pages are kept for the next view and leave this pager; the tab views are made again
		// for the next tab strip.
		viewPager.removeAllViews();
		Arrays.fill(tabViews, null);
		super.onDestroyView();
	}

	public MeFragment() {
		// A session user must exist when the fragment is constructed.
		userId = UserSession.getUser().id;
	}

	@OnClick
	void onUserpic() {
		// The popup menu appears only if image permission is granted.
		getPermissionActivity().requestImagePermission(granted -> showUserpicMenu(granted));
	}

	/**
	 * Merges PagerAdapter with the tab strip's custom tab provider, so one anonymous class serves
	 * both the pager and the tabs.
	 */
	private static abstract class TabPagerAdapter extends PagerAdapter implements PagerSlidingTabStrip.CustomTabProvider { }
}
