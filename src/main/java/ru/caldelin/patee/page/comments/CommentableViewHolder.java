/*
 * Header row of the comment list, showing the item being commented on: its author's name and
 * picture, its own name and its thumbnail image. bind stores the Commentable and loads both
 * images. onEvent and updateUserpic read that stored item, so bind must run first. The row listens
 * on the event bus and reloads only the author picture when the signed-in user changes theirs.
 * Tapping the picture or the name opens the author's profile.
 */
package ru.caldelin.patee.page.comments;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.events.EventBus;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Commentable;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.User;

import app.state.UserSession;

public class CommentableViewHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {

	@BindView(R.id.userpic)
	ImageView userpic;

	@BindView(R.id.image)
	ImageView image;

	@BindView(R.id.username)
	TextView username;

	@BindView(R.id.name)
	TextView name;

	private Commentable commentable;

	public CommentableViewHolder(ViewGroup parent, EventBus.EventBusContract eventBus) {
		super(BasePage.inflate(R.layout.list_item_commentable, parent));
		ButterKnife.bind(this, itemView);

		// Stored as the view's tag so a listener that holds only the view can reach the holder and
		// its commentable.
		itemView.setTag(this);
		BasePage.bindEvents(itemView, eventBus, this);
	}

	public Commentable getCommentable() {
		return commentable;
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		// Needs the item to be by the signed-in user, an ME_CHANGED event and a userpic change;
		// without all three nothing reloads.
		if (
			commentable.author.id != UserSession.getUser().id ||
			event.second != User.EventType.ME_CHANGED ||
			!((User.Changes) event.third).userpic
		) {
			return;
		}
		updateUserpic();
	}

	/**
	 * The page anchors this row's popup menu on the name view.
	 */
	public View getNameView() {
		return name;
	}

	public void bind(Commentable commentable) {
		this.commentable = commentable;
		username.setText(commentable.author.getIdentityName());
		name.setText(this.commentable.name);

		updateUserpic();

		// Like the author picture, the item image uses its thumbnail, path plus thumb; the page
		// loads the full-size picture separately.
		String imageUrl = this.commentable.picture.path + this.commentable.picture.thumb;
		Api.loadImage(image, imageUrl, null);
	}

	private void updateUserpic() {
		// The signed-in user's own picture may be newer than the one in the item
		User user = commentable.author.id == UserSession.getUser().id
			? UserSession.getUser()
			: commentable.author;
		Picture pic = user.picture;
		String url = pic.path + pic.thumb;
		Api.loadImage(userpic, url, null);
	}

	@OnClick
	void onClickUser() {
		// Opens the item's author, not the item itself.
		MainActivity.getMainController().openUser(commentable.author.id);
	}
}
