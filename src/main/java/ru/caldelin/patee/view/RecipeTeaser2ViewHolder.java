/*
 * Shows a compact recipe card with a picture sized by an aspect-ratio view, the author's name and
 * optional award, the title, the cuisine, and counters for likes, refs and comments that are
 * hidden when zero. As in RecipeTeaser1ViewHolder, bind subscribes to the event bus only for the
 * user's own recipe so the userpic can be reloaded after a profile change. The holder sets itself
 * as the item view's tag and exposes getRecipe, so code that has only the row view can reach the
 * bound recipe.
 */
package ru.caldelin.patee.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.request.target.Target;

import app.events.EventBus;

import app.imaging.CountFormatter;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;

import app.state.UserSession;

public class RecipeTeaser2ViewHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {
	@BindView(R.id.image)
	AspectRatioImageView image;
	@BindView(R.id.userpic)
	ImageView userpic;

	@BindView(R.id.username)
	TextView username;
	@BindView(R.id.award)
	TextView award;
	@BindView(android.R.id.progress)
	ProgressBar progress;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.cuisine)
	TextView cuisine;
	@BindView(R.id.likesIcon)
	View likesIcon;
	@BindView(R.id.likesNum)
	TextView likesNum;
	@BindView(R.id.refsIcon)
	View refsIcon;
	@BindView(R.id.refsNum)
	TextView refsNum;
	@BindView(R.id.commentsIcon)
	View commentsIcon;
	@BindView(R.id.commentsNum)
	TextView commentsNum;

	/**
	 * The event bus is passed in directly instead of being taken from a host fragment.
	 */
	EventBus.EventBusContract eventBus;
	private Recipe recipe;

	public RecipeTeaser2ViewHolder(ViewGroup parent, EventBus.EventBusContract eventBus) {
		super(BasePage.inflate(R.layout.list_item_recipe_teaser2, parent));
		this.eventBus = eventBus;
		ButterKnife.bind(this,itemView);
		// Lets code that holds only the item view fetch this holder, and through getRecipe the
		// recipe it shows.
		itemView.setTag(this);
	}

	private void loadUserpic() {
		User user = recipe.author;
		if( user.id==UserSession.getUser().id ) {
			user = UserSession.getUser();
		}
		Picture picture = user.picture;
		Api.loadImage(userpic,picture.path+picture.thumb,null);
	}

	public Recipe getRecipe() {
		return recipe;
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		// Unlike the first teaser, ownership is not checked here; this relies on bind having
		// unregistered the holder for other users' recipes.
		if( event.second==User.EventType.ME_CHANGED ) {
			User.Changes changes = (User.Changes)event.third;
			if( changes.userpic ) {
				loadUserpic();
			}
		}
	}

	public void bind(Recipe recipe) {
		this.recipe = recipe;

		// Изменения профиля отслеживаются только для собственных рецептов
		boolean owned = recipe.author.id==UserSession.getUser().id;
		if( owned ) {
			// Both branches matter: once recycled onto someone else's recipe, the holder must stop
			// getting profile events.
			eventBus.register(this);
		} else {
			eventBus.unregister(this);
		}

		username.setText(recipe.author.nickName!=null?recipe.author.nickName:recipe.author.displayName);

		if( recipe.author.award!=null ) {
			award.setVisibility(View.VISIBLE);
			award.setText(recipe.author.award);
		} else {
			// GONE collapses the award's space when the author has none.
			award.setVisibility(View.GONE);
		}

		name.setText(recipe.name);
		cuisine.setText(recipe.cuisine);

		// Each counter follows the same rule: a total of 0 hides both its icon and its number with
		// GONE, and any other total is shown through CountFormatter.
		if( this.recipe.likes.totalCount==0 ) {
			likesIcon.setVisibility(View.GONE);
			likesNum.setVisibility(View.GONE);
		} else {
			likesIcon.setVisibility(View.VISIBLE);
			likesNum.setVisibility(View.VISIBLE);

			likesNum.setText(CountFormatter.format(this.recipe.likes.totalCount));
		}
		if( this.recipe.refs.totalCount==0 ) {
			refsIcon.setVisibility(View.GONE);
			refsNum.setVisibility(View.GONE);
		} else {
			refsIcon.setVisibility(View.VISIBLE);
			refsNum.setVisibility(View.VISIBLE);

			refsNum.setText(CountFormatter.format(this.recipe.refs.totalCount));
		}
		if( this.recipe.comments.totalCount==0 ) {
			commentsIcon.setVisibility(View.GONE);
			commentsNum.setVisibility(View.GONE);
		} else {
			commentsIcon.setVisibility(View.VISIBLE);
			commentsNum.setVisibility(View.VISIBLE);

			commentsNum.setText(CountFormatter.format(this.recipe.comments.totalCount));
		}

		// The whole ratio goes to the view, so unlike the first teaser the height is not capped
		// here.
		image.setAspectRatio(recipe.picture.aspectRatio);

		// The spinner shows during the load and is hidden by imageCallback.
		progress.setVisibility(View.VISIBLE);
		Api.loadImage(image,this.recipe.picture.path+this.recipe.picture.pic,imageCallback);

		loadUserpic();
	}

	Api.ImageListener<Drawable> imageCallback = new Api.ImageListener<Drawable>() {
		@Override
		public void onFinished(Drawable resource,Object model,Target<Drawable> target,boolean isFirstResource) {
			hideProgress(resource,model,target,isFirstResource);
		}
		public void hideProgress(Drawable drawable,Object model,Target<Drawable> target,boolean isFirstResource) {
			// Runs on every finished load and uses none of its arguments.
			progress.setVisibility(View.INVISIBLE);
		}
	};
}
