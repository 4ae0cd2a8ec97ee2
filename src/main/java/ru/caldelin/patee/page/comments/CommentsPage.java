/*
 * Comment thread screen for one item, identified by commentableId. A RecyclerView shows the items
 * list: the commented item first, then its comments, and, for paid content, an in-app offer last.
 * Loading goes from loadComments to applyCommentsResult, which fills items for the adapter's three
 * row types, and submit posts a new comment and appends what the server returns. The page is also
 * the Comment.Helper that comment rows call for spanned messages and relative times, and both are
 * cached on each Comment. A 10-second timer clears the cached times and redraws visible rows, and
 * tapping a row opens a popup menu whose choices act on selectedItem.
 */
package ru.caldelin.patee.page.comments;

import android.graphics.Bitmap;
import android.text.Html;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupMenu;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.events.AppUtils;
import app.events.BitmapCallback;
import app.events.BootstrapFragment;
import app.events.PageController;

import org.ocpsoft.prettytime.PrettyTime;

import app.imaging.BitmapUtils;
import app.imaging.EmojiUtils;

import ru.caldelin.android.view.BasePage;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Comment;
import ru.caldelin.patee.model.bean.Commentable;
import ru.caldelin.patee.model.bean.IabInContentOffer;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.CommentListResult;
import ru.caldelin.patee.view.PremiumInfoViewHolder;

import app.state.UserSession;

public class CommentsPage<F extends BootstrapFragment & BitmapCallback> extends BasePage implements
	Comment.Helper,
	SwipeRefreshLayout.OnRefreshListener,
	PageController,
	PopupMenu.OnMenuItemClickListener
{
	@BindView(android.R.id.list)
	RecyclerView list;

	@BindView(R.id.swipeRefreshLayout)
	SwipeRefreshLayout swipeRefreshLayout;

	@BindView(R.id.message)
	EditText message;

	@BindView(R.id.submit)
	Button submit;

	private BootstrapFragment host;

	private LinearLayoutManager layoutManager;

	private RecyclerView.Adapter adapter;

	/**
	 * Once loaded, position 0 holds the commentable and later positions hold Comment objects; when
	 * payment is required, an IabInContentOffer comes last.
	 */
	List items = new ArrayList<Object>();

	/**
	 * When false, loadPicture skips fetching the full-size picture for the host.
	 */
	private boolean picturesEnabled = true;

	private EmojiUtils.ClickableTagHandler linkFactory;
	private PrettyTime dateFormatter;
	/**
	 * Set when a popup opens and read by onMenuItemClick, so a menu acts on the row that opened
	 * it.
	 */
	private Object selectedItem;

	private long commentableId;
	private Runnable refreshRunnable;
	private View.OnClickListener itemClickListener;

	/**
	 * Keeps loadComments from starting a second request while one is in flight; the callback's
	 * onFinish resets it.
	 */
	private boolean loading;

	private IabInContentOffer inAppOffer;

	private boolean paymentRequired;

	private enum ItemType {
		COMMENTABLE,
		COMMENT,
		PREMIUM_INFO
	}

	public CommentsPage(ViewGroup parent, BootstrapFragment host, long commentableId) {
		super(BasePage.inflate(R.layout.page_comments, parent));

		this.host = host;
		this.commentableId = commentableId;

		dateFormatter = new PrettyTime();
		// Mentions in comment HTML become spans that open the mentioned user's profile and are
		// drawn without an underline.
		linkFactory = new EmojiUtils.ClickableTagHandler() {
			@Override
			protected ClickableSpan createSpan(final long userId) {
				return new ClickableSpan() {
					@Override
					public void onClick(View view) {
						MainActivity.getMainController().openUser(userId);
					}

					@Override
					public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};
			}
		};

		swipeRefreshLayout.setOnRefreshListener(this);
		AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

		// Attached only to comment and commentable rows, so the offer row opens no menu.
		itemClickListener = view -> showContextMenu(view);

		setupLayoutManager();
		setupAdapter();

		scheduleTimeAgoRefresh();

		// Posting the first load lets the constructor finish before refreshing starts; onRefresh
		// also shows the spinner, so applyCommentsResult builds the list from the result.
		rootView.post(new Runnable() {
			@Override
			public void run() {
				onRefresh();
			}
		});
	}

	private void scheduleTimeAgoRefresh() {
		// In milliseconds, so the relative times are recomputed every 10 seconds.
		final int TIMEOUT = 10000;

		refreshRunnable = new Runnable() {
			@Override
			public void run() {
				// With no comments yet, only the next refresh is scheduled.
				if (items.size() <= 1) {
					rootView.postDelayed(refreshRunnable, TIMEOUT);
					return;
				}

				// Starts at 1 to skip the commentable. Clearing timeAgo makes the next getTimeAgo
				// call format the time again, even for rows that are off screen.
				for (int i = 1; i < items.size(); ++i) {
					Object item = items.get(i);
					if (item instanceof Comment) {
						((Comment)item).timeAgo = null;
					}
				}

				// Only rows on screen are updated here; other rows pick up the new text when they
				// are next bound.
				for (
					int pos = layoutManager.findFirstVisibleItemPosition(),
						lastPos = layoutManager.findLastVisibleItemPosition();
					pos <= lastPos;
					++pos
				) {
					View itemView = layoutManager.findViewByPosition(pos);
					RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) BasePage.getHolder(itemView);
					if (holder instanceof CommentViewHolder) {
						((CommentViewHolder) holder).updateTimeAgo();
					}
				}

				// Reposting from inside run makes the timer repeat, and each tick schedules
				// exactly one next tick.
				rootView.postDelayed(refreshRunnable, TIMEOUT);
			}
		};

		rootView.postDelayed(refreshRunnable, TIMEOUT);
	}

	private void showContextMenu(View view) {
		RecyclerView.ViewHolder viewHolder = (RecyclerView.ViewHolder) BasePage.getHolder(view);
		PopupMenu popup;
		if (viewHolder instanceof CommentViewHolder) {
			CommentViewHolder holder = (CommentViewHolder) viewHolder;
			selectedItem = holder.getComment();
			popup = new PopupMenu(rootView.getContext(), holder.getMenuAnchor());
			popup.inflate(R.menu.context_comment_menu);
			popup.setOnMenuItemClickListener(this);
			// Delete is offered only for the signed-in user's own comments.
			popup.getMenu().findItem(R.id.action_delete).setVisible(
				holder.getComment().author.id == UserSession.getUser().id
			);
		}
		else if (viewHolder instanceof CommentableViewHolder) {
			CommentableViewHolder holder = (CommentableViewHolder) viewHolder;
			selectedItem = holder.getCommentable();
			popup = new PopupMenu(rootView.getContext(), holder.getNameView());
			popup.inflate(R.menu.context_commentable_menu);
			popup.setOnMenuItemClickListener(this);
		}
		else {
			return;
		}
		popup.show();
	}

	private void loadPicture(Picture picture) {
		if (!picturesEnabled) {
			return;
		}

		// Unlike the rows, which show thumbnails, this loads the full picture (path plus pic),
		// passes it with 2.0 to BitmapUtils.scale and hands the result to the host through
		// BitmapCallback.
		String imageUrl = picture.path + picture.pic;
		Api.loadFragmentBitmap(host, imageUrl, new SimpleTarget<Bitmap>() {
			public void onBitmapLoaded(Bitmap bitmap, Transition<? super Bitmap> meta) {
				((BitmapCallback) host).onBitmapReady(BitmapUtils.scale(getContext(), bitmap, 2.0));
			}

			// Glide calls onResourceReady, which forwards to onBitmapLoaded.
			@Override
			public void onResourceReady(Bitmap resource, Transition<? super Bitmap> meta) {
				onBitmapLoaded(resource, meta);
			}
		});
	}

	private void loadComments() {
		if (loading) {
			return;
		}
		loading = true;
		Api.callFrom(host, "comments/list/", CommentListResult.class)
			.param("id", commentableId)
			.param("fetchAll", Boolean.TRUE)
			.callback(new Api.Callback() {
				@Override
				public void onFinish() {
					// Stops the spinner and clears the loading flag so the next pull or
					// startRefresh can load again.
					swipeRefreshLayout.setRefreshing(false);
					loading = false;
				}

				@Override
				public void onSuccess(Object response) {
					onCommentsLoaded((CommentListResult) response);
				}

				public void onCommentsLoaded(CommentListResult result) {
					applyCommentsResult(result);
				}
			})
			.execute();
	}

	private void applyCommentsResult(CommentListResult result) {
		// The payment state and the enabling of the inputs are applied on every result, before the
		// early return below.
		paymentRequired = result.commentable.paymentRequired;
		inAppOffer = result.inApp;
		message.setEnabled(!paymentRequired);
		submit.setEnabled(!paymentRequired);

		result.correctTime();
		result.fitCommentable();
		// Unless swipeRefreshLayout.isRefreshing() holds, or the list ends in an offer that no longer
		// applies, a list that is already filled is kept, and only the payment state above changes.
		if (swipeRefreshLayout.isRefreshing()
				|| (!paymentRequired && !items.isEmpty() && items.get(items.size() - 1) instanceof IabInContentOffer)) {
			// For example, after a purchase paymentRequired turns false while the list still ends
			// in the offer, so the thread is rebuilt without the shield or the offer.
			items.clear();
		}
		// A list kept from before ends the method here, with no scroll and no picture reload.
		if (!items.isEmpty()) {
			return;
		}

		// The commentable always goes first, even when there are no comments.
		items.add(result.commentable);
		if (result.comments != null && !result.comments.isEmpty()) {
			// Paid content: the last visible comment is shown behind a shield
			if (paymentRequired) {
				List<Comment> comments = result.comments;
				// Example: with four comments, the fourth gets shielded = true before they are
				// added, so its row shows the shield.
				comments.get(comments.size() - 1).shielded = true;
			}
			items.addAll(result.comments);
		}
		// The offer row appears only when payment is required and the result carries an offer;
		// PremiumInfoViewHolder receives inAppOffer when it is created.
		if (paymentRequired && inAppOffer != null) {
			items.add(inAppOffer);
		}
		adapter.notifyDataSetChanged();
		if (!paymentRequired) {
			// Paywalled threads stay at the top; other threads scroll to the newest comment.
			list.smoothScrollToPosition(items.size() - 1);
		}
		loadPicture(result.commentable.picture);
	}

	private void insertMention(User user) {
		String mention;
		String nickName = user.nickName;
		if (nickName != null) {
			// Non-breaking spaces keep a multi-word nickname a single mention
			mention = '@' + nickName.replace(' ', '\u00a0');
		}
		else {
			// Without a nickname the mention uses the id, so user 42 gives @id42.
			mention = "@id" + user.id;
		}

		// A selection bound of -1 is clamped to 0.
		int selectionStart = Math.max(message.getSelectionStart(), 0);
		int selectionEnd = Math.max(message.getSelectionEnd(), 0);

		StringBuilder sb = new StringBuilder();
		// A space goes before the mention when the preceding character is not a space, so a cursor
		// after "hi" gives "hi @Ann "; a space always follows the mention.
		if (selectionStart > 0 && !Character.isSpaceChar(message.getText().charAt(selectionStart - 1))) {
			sb.append(' ');
		}
		sb.append(mention);
		sb.append(' ');

		// min and max handle a selection made backwards, and any selected text is replaced by the
		// mention.
		message.getText().replace(
			Math.min(selectionStart, selectionEnd),
			Math.max(selectionStart, selectionEnd),
			sb,
			0,
			sb.length()
		);
	}

	private void setupAdapter() {
		adapter = new RecyclerView.Adapter() {
			@Override
			public int getItemCount() {
				return items.size();
			}

			@Override
			public int getItemViewType(int position) {
				// View types are ItemType ordinals, and onCreateViewHolder compares against the
				// same ordinals, so the enum order links the two.
				Object item = items.get(position);
				ItemType itemType;
				if (item instanceof Comment) {
					itemType = ItemType.COMMENT;
				}
				else if (item instanceof Commentable) {
					itemType = ItemType.COMMENTABLE;
				}
				else if (item instanceof IabInContentOffer) {
					itemType = ItemType.PREMIUM_INFO;
				}
				else {
					return -1;
				}
				return itemType.ordinal();
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				// Offer rows are never bound here; their content comes from inAppOffer when the
				// holder is created.
				Object item = items.get(position);
				if (item instanceof Comment) {
					((CommentViewHolder) holder).bind((Comment) item);
				}
				else if (item instanceof Commentable) {
					((CommentableViewHolder) holder).bind((Commentable) item);
				}
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				RecyclerView.ViewHolder holder;
				if (viewType == ItemType.COMMENT.ordinal()) {
					// The page itself is passed as the Comment.Helper that formats messages and
					// times.
					holder = new CommentViewHolder(parent, CommentsPage.this, host.getEventBus());
					holder.itemView.setOnClickListener(itemClickListener);
				}
				else if (viewType == ItemType.COMMENTABLE.ordinal()) {
					holder = new CommentableViewHolder(parent, host.getEventBus());
					holder.itemView.setOnClickListener(itemClickListener);
				}
				else if (viewType == ItemType.PREMIUM_INFO.ordinal()) {
					holder = new PremiumInfoViewHolder(parent, inAppOffer);
				}
				else {
					holder = null;
				}
				return holder;
			}
		};

		list.setAdapter(adapter);
	}

	private void setupLayoutManager() {
		layoutManager = new LinearLayoutManager(host.getContext(), RecyclerView.VERTICAL, false);
		list.setLayoutManager(layoutManager);
	}

	public void setPicturesEnabled(boolean value) {
		picturesEnabled = value;
	}

	@Override
	public void onRefresh() {
		// Setting refreshing before loading is what makes applyCommentsResult clear the list and
		// rebuild it.
		swipeRefreshLayout.setRefreshing(true);
		loadComments();
	}

	@Override
	public void applyWindowInsets(WindowInsetsCompat insets) {
		AppUtils.applyBottomInset(rootView, insets, true);
	}

	@Override
	public void startRefresh() {
		// No spinner is set, so a list that is already filled is kept unless it ends in an offer
		// that no longer applies.
		loadComments();
	}

	@Override
	public CharSequence getSpannedMessage(Comment comment) {
		// Each message is parsed once: the HTML source is cleared after parsing, so later calls
		// return the cached spans. linkFactory.reset() runs before each parse.
		if (comment.spannedMessage == null && comment.message != null) {
			linkFactory.reset();
			comment.spannedMessage = Html.fromHtml(comment.message, null, linkFactory);
			comment.message = null;
		}
		return comment.spannedMessage;
	}

	@Override
	public CharSequence getTimeAgo(Comment comment) {
		// Cached until the timer clears it; comment.time is passed to new Date as epoch
		// milliseconds, and PrettyTime phrases it relative to now.
		if (comment.timeAgo == null) {
			comment.timeAgo = dateFormatter.format(new Date(comment.time));
		}
		return comment.timeAgo;
	}

	@Override
	public boolean onMenuItemClick(MenuItem menuItem) {
		if (selectedItem instanceof Comment) {
			Comment comment = (Comment) selectedItem;
			switch (menuItem.getItemId()) {
				case R.id.action_copyText:
					// Copies the spanned text, which getSpannedMessage set when the row was bound.
					AppUtils.copyTextWithLabelRes(R.string.commentText, comment.spannedMessage);
					return true;

				case R.id.action_reply:
					insertMention(comment.author);
					return true;

				case R.id.action_reportViolation:
					MainActivity.getMainController().showComplaintForm(comment.id, "comment");
					return true;
			}
		}
		else if (selectedItem instanceof Commentable) {
			Commentable commentable = (Commentable) selectedItem;
			switch (menuItem.getItemId()) {
				case R.id.action_reply:
					insertMention(commentable.author);
					return true;
			}
		}
		return false;
	}

	@OnClick
	void submit(View view) {
		String str = message.getText().toString().trim();
		// Input that is blank after trimming sends nothing.
		if (str.isEmpty()) {
			return;
		}

		// Both inputs stay disabled until onFinish, so the same text cannot be sent twice.
		message.setEnabled(false);
		submit.setEnabled(false);

		long fromId = 0;
		// fromId is the last item's id once the list holds more than the commentable; otherwise it
		// is 0.
		if (items.size() > 1) {
			fromId = ((Comment)items.get(items.size() - 1)).id;
		}
		Api.callFrom(host, "comments/add/", CommentListResult.class)
			.param("id", commentableId)
			.param("message", str)
			.param("fetchAll", Boolean.TRUE)
			.param("dir", 1)
			.param("fromId", fromId)
			.callback(new Api.Callback() {
				@Override
				public void onFinish() {
					message.setEnabled(true);
					submit.setEnabled(true);
				}

				@Override
				public void onSuccess(Object response) {
					onCommentsAdded((CommentListResult) response);
				}

				public void onCommentsAdded(CommentListResult result) {
					// An empty reply leaves both the list and the typed text unchanged.
					if (result.comments == null || result.comments.isEmpty()) {
						return;
					}

					result.correctTime();
					// Example: with the commentable and four comments, two new comments go in at
					// positions 5 and 6, and the adapter is notified of the range (5, 2).
					int insertedAt = items.size();
					items.addAll(result.comments);
					adapter.notifyItemRangeInserted(insertedAt, result.comments.size());
					list.smoothScrollToPosition(items.size() - 1);
					// The field is cleared only after the server has returned the new comments.
					message.setText(null);
				}
			})
			.execute();
	}
}
