/*
 * Shows one recipe as a list row with its author, a weekday-and-time stamp, the title, the
 * description, a picture whose height is capped, and an embedded toolbox whose buttons call back
 * into this holder. bind fills every view for a recipe and subscribes the holder to the host's
 * event bus only while the shown recipe belongs to the signed-in user, so onEvent can reload the
 * userpic after a profile change. The like and cookbook requests keep the recipe they were started
 * for, and they refresh the toolbox only if that recipe is still bound when the request finishes.
 * Taps on the author go to the author's page, taps on the picture or text open the recipe, and the
 * video button plays the video, all through the main controller.
 */
package ru.caldelin.patee.view;

import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.request.target.Target;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;

import app.core.ApiRequests;

import ru.caldelin.android.view.BasePage;

import android.icu.text.DateFormat;
import android.icu.text.SimpleDateFormat;
import java.util.Date;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;

import app.state.UserSession;

public class RecipeTeaser1ViewHolder extends RecyclerView.ViewHolder implements RecipeToolboxViewHolder.ToolboxCallback,EventBus.Subscriber {
	@BindView(R.id.userpic)
	ImageView userpic;
	@BindView(R.id.image)
	ImageView image;
	@BindView(R.id.playVideo)
	View playVideo;

	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.time)
	TextView time;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.description)
	TextView description;
	@BindView(android.R.id.progress)
	ProgressBar progressBar;
	@BindView(R.id.details)
	ViewGroup details;

	/**
	 * The list's container is kept only so bind can read its width when it sizes the picture.
	 * Before the container has been laid out, getWidth returns 0, which gives the picture a height
	 * of 0.
	 */
	private ViewGroup parent;
	/**
	 * Full stand-alone weekday name plus 24-hour time, formatted in the default locale, so a stamp
	 * reads like "Monday, 14:05".
	 */
	private DateFormat dateFormat;
	/**
	 * Built once per holder and rebound on each bind, so a recycled row reuses the same toolbox
	 * views.
	 */
	private RecipeToolboxViewHolder toolbox;

	/**
	 * Supplies the event bus and is handed to every ApiRequests call as its context.
	 */
	private BootstrapFragment host;
	private Recipe recipe;

	public RecipeTeaser1ViewHolder(ViewGroup parent, BootstrapFragment host) {
		super(BasePage.inflate(R.layout.list_item_recipe_teaser1, parent));
		// This must run before the toolbox is created, because the details container is only
		// assigned by the binding.
		ButterKnife.bind(this,itemView);

		this.parent = parent;
		this.host = host;

		dateFormat = new SimpleDateFormat("cccc, HH:mm");

		toolbox = new RecipeToolboxViewHolder(details,this);
		// The toolbox is added only here, in the constructor, so rebinding a recycled row never
		// stacks a second toolbox.
		details.addView(toolbox.rootView);
	}

	/**
	 * For the user's own recipe, the picture is taken from the session user rather than from the
	 * author copy inside the recipe, so a userpic changed after the recipe was loaded still shows.
	 * The URL is the picture's path followed by its thumb name.
	 */
	private void loadUserpic() {
		User user = recipe.author;
		if( user.id==UserSession.getUser().id ) {
			user = UserSession.getUser();
		}
		Picture picture = user.picture;
		Api.loadImage(userpic,picture.path+picture.thumb,null);
	}

	@Override
	public EventBus.EventBusContract getEventBus() {
		return host.getEventBus();
	}

	@Override
	public void showActionsMenu(final RecipeToolboxViewHolder holder,View anchor) {
		PopupMenu popupMenu = new PopupMenu(itemView.getContext(),anchor);
		popupMenu.inflate(R.menu.context_recipe_teaser_menu);

		// The owner sees Delete. Anyone else sees Report, and sees Remove only when the recipe is
		// already in the cookbook. Other menu items keep the visibility set in the menu resource.
		boolean owned = recipe.author.id==UserSession.getUser().id;
		popupMenu.getMenu().findItem(R.id.action_removeFromCookbook).setVisible(recipe.cookbook && !owned);
		popupMenu.getMenu().findItem(R.id.action_reportViolation).setVisible(!owned);
		popupMenu.getMenu().findItem(R.id.action_delete).setVisible(owned);

		popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
			@Override
			public boolean onMenuItemClick(final MenuItem item) {
				switch( item.getItemId() ) {
					case R.id.action_delete: {
						new AlertDialog.Builder(itemView.getContext())
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setTitle(R.string.recipeDeletion)
								.setMessage(R.string.areYouSure_Q)
								.setNegativeButton(R.string.no,null)
								.setPositiveButton(R.string.yes,new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog,int which) {
										// The request is sent only after the user taps Yes. No
										// callback is passed, so this row is not refreshed here.
										ApiRequests.deleteRecipe(host,recipe,null);
									}
								})
								.show();
						return true;
					}
					case R.id.action_removeFromCookbook: {
						// Same guard as in likeRecipe: refresh the toolbox only if this holder still
						// shows the recipe the request was made for.
						final Recipe original = recipe;
						ApiRequests.removeFromCookbook(host,recipe,new Api.Callback() {
							@Override
							public void onFinish() {
								if( original==recipe ) {
									holder.updateCookbookState();
								}
							}
						});
						return true;
					}
					case R.id.action_copyLink: {
						AppUtils.copyUriWithLabelRes(R.string.linkToRecipe,recipe.link);
						Toast.makeText(itemView.getContext(),R.string.linkCopied,Toast.LENGTH_SHORT).show();
						return true;
					}
					case R.id.action_share:
						MainActivity.getMainController().shareRecipe(recipe);
						return true;
					case R.id.action_reportViolation:
						MainActivity.getMainController().showComplaintForm(recipe.id,"recipe");
						return true;
				}
				// Ids not listed above are reported as not handled, so other listeners can still
				// act on them.
				return false;
			}
		});
		popupMenu.show();
	}

	@Override
	public void likeRecipe(final RecipeToolboxViewHolder holder) {
		// The check compares object references, so the refresh is skipped even when the same
		// recipe id was rebound as a new object.
		final Recipe original = recipe;
		ApiRequests.likeRecipe(host,recipe,new Api.Callback() {
			@Override
			public void onFinish() {
				// Холдер мог быть уже привязан к другому рецепту
				if( original==recipe ) {
					holder.updateLikes();
				}
			}
		});
	}

	@Override
	public void addRecipeToCookbook(final RecipeToolboxViewHolder holder) {
		final Recipe original = recipe;
		ApiRequests.addToCookbook(host,recipe,new Api.Callback() {
			@Override
			public void onFinish() {
				if( original==recipe ) {
					holder.updateCookbookState();
				}
			}
		});
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		// Ownership is checked again here against the currently bound recipe. Only a ME_CHANGED
		// event whose changes include the userpic triggers a reload, and the third element is
		// assumed to be a User.Changes for that event type.
		if( recipe.author.id==UserSession.getUser().id ) {
			if( event.second==User.EventType.ME_CHANGED ) {
				User.Changes changes = (User.Changes)event.third;
				if( changes.userpic ) {
					loadUserpic();
				}
			}
		}
	}

	public void bind(Recipe recipe) {
		this.recipe = recipe;

		// Изменения профиля отслеживаются только для собственных рецептов
		boolean owned = recipe.author.id==UserSession.getUser().id;
		EventBus.EventBusContract messenger = host.getEventBus();
		if( owned ) {
			// Both branches are needed: a recycled holder that last showed the user's own recipe
			// must stop receiving events once it shows someone else's.
			messenger.register(this);
		} else {
			messenger.unregister(this);
		}

		// Falls back to the display name when no nickname is set.
		username.setText(recipe.author.nickName!=null?recipe.author.nickName:recipe.author.displayName);
		// recipe.time is passed to Date as milliseconds since the epoch.
		time.setText(dateFormat.format(new Date(recipe.time)));

		name.setText(recipe.name);
		description.setText(recipe.description);

		ViewGroup.LayoutParams params = image.getLayoutParams();
		// INVISIBLE rather than GONE, so the play button keeps its space in the layout either way.
		playVideo.setVisibility(recipe.videoId!=null?View.VISIBLE:View.INVISIBLE);
		playVideo.setEnabled(!recipe.paymentRequired);
		double ratio = recipe.picture.aspectRatio;
		// Here height = width / ratio, with the height capped at three quarters of the width. For
		// a width of 1080, a square picture (ratio 1.0, below 4/3) gets 1080*3/4 = 810, while a
		// 16:9 picture gets 1080/1.777 = 607.
		int width = parent.getWidth();
		// Не более 4:3
		if( ratio<4/3.0 ) {
			params.height = width*3/4;
		} else {
			params.height = (int) (width/recipe.picture.aspectRatio);
		}
		image.setLayoutParams(params);

		toolbox.bind(recipe);
		loadUserpic();

		// The spinner is shown before every load and hidden again by imageCallback.
		progressBar.setVisibility(View.VISIBLE);
		Api.loadImage(image,recipe.picture.path+recipe.picture.pic,imageCallback);
	}

	/**
	 * One listener is shared by every load of this holder. When Api.loadImage reports a finished
	 * load, it hides the spinner and ignores the drawable and the other arguments.
	 */
	Api.ImageListener<Drawable> imageCallback = new Api.ImageListener<Drawable>() {
		@Override
		public void onFinished(Drawable resource,Object model,Target<Drawable> target,boolean isFirstResource) {
			hideProgress(resource,model,target,isFirstResource);
		}
		public void hideProgress(Drawable drawable,Object model,Target<Drawable> target,boolean isFirstResource) {
			progressBar.setVisibility(View.INVISIBLE);
		}
	};

	@OnClick({R.id.userpic,R.id.username}) void showAuthor(View v) {
		MainActivity.getMainController().openUser(recipe.author.id);
	}

	@OnClick(R.id.playVideo) void playVideo(View v) {
		MainActivity.getMainController().playVideo(recipe.videoId);
	}

	@OnClick({R.id.image,R.id.name,R.id.description}) void showRecipe(View v) {
		MainActivity.getMainController().openRecipe(recipe.id);
	}
}
