/*
 * One row of the comment list: bind fills in the author name, the message text from the helper,
 * the relative time, an optional shield overlay and the author picture from a Comment. The helper
 * formats and caches text, and this holder only displays what it returns. onEvent and
 * updateUserpic read the stored comment, so bind must run before either. A bus event for a change
 * to the signed-in user's picture reloads that picture without a rebind.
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
import ru.caldelin.patee.model.bean.Comment;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.User;

import app.state.UserSession;

public class CommentViewHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {

	@BindView(R.id.userpic)
	ImageView userpic;

	@BindView(R.id.username)
	TextView username;

	@BindView(R.id.message)
	TextView message;

	@BindView(R.id.timeAgo)
	TextView timeAgo;

	@BindView(R.id.shield)
	View shield;

	@BindView(R.id.menuAnchor)
	View menuAnchor;

	private Comment.Helper helper;
	private Comment comment;

	public CommentViewHolder(ViewGroup parent, Comment.Helper helper, EventBus.EventBusContract eventBus) {
		super(BasePage.inflate(R.layout.list_item_comment, parent));
		ButterKnife.bind(this, itemView);

		// The holder stores itself as the row view's tag, so a listener that has only the view can
		// get back to the holder and its comment.
		itemView.setTag(this);
		BasePage.bindEvents(itemView, eventBus, this);

		this.helper = helper;
	}

	public Comment getComment() {
		return comment;
	}

	@Override
	public void onEvent(EventBus.Triple event) {
		// A reload needs all three: the comment is by the signed-in user, the event is ME_CHANGED,
		// and its changes flag a new userpic; any other event is ignored.
		if (
			comment.author.id != UserSession.getUser().id ||
			event.second != User.EventType.ME_CHANGED ||
			!((User.Changes) event.third).userpic
		) {
			return;
		}
		updateUserpic();
	}

	public View getMenuAnchor() {
		return menuAnchor;
	}

	public void bind(Comment comment) {
		this.comment = comment;
		username.setText(comment.author.getIdentityName());
		message.setText(helper.getSpannedMessage(comment));
		updateTimeAgo();
		// GONE rather than INVISIBLE, so an unshielded row reserves no space for the overlay.
		shield.setVisibility(comment.shielded ? View.VISIBLE : View.GONE);
		updateUserpic();
	}

	private void updateUserpic() {
		// The signed-in user's own picture may be newer than the one in the comment
		User user = comment.author.id == UserSession.getUser().id
			? UserSession.getUser()
			: comment.author;
		Picture pic = user.picture;
		// The thumbnail URL is the picture's path followed by its thumb name.
		String url = pic.path + pic.thumb;
		Api.loadImage(userpic, url, null);
	}

	/**
	 * Public so the page's periodic timer can refresh visible rows after it clears each comment's
	 * cached time text.
	 */
	public void updateTimeAgo() {
		timeAgo.setText(helper.getTimeAgo(comment));
	}

	/**
	 * Linked to both the picture and the name views, so tapping either opens the author's profile.
	 */
	@OnClick
	void onClickUser() {
		MainActivity.getMainController().openUser(comment.author.id);
	}
}
