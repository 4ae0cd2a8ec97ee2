/*
 * Shows the action strip under a recipe: like and cookbook buttons, a row of recent likers'
 * pictures with a count of the rest, how many users added the recipe, and either the newest
 * comment or an empty comment form. bind stores the recipe and fills all three areas. The update
 * methods can also be called on their own when the recipe changes, but each one reads the recipe
 * that bind set. Taps go to the ToolboxCallback or straight to the main controller, and a change
 * to the signed-in user's picture redraws the likes and comments areas.
 */
package ru.caldelin.patee.view;

import android.graphics.Typeface;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.EventBus;

import analytics.Analytics;

import app.imaging.CountFormatter;
import app.imaging.EmojiUtils;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Comment;
import ru.caldelin.patee.model.bean.Recent;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;
import app.state.UserSession;

public class RecipeToolboxViewHolder extends BasePage implements EventBus.Subscriber {
	@BindView(R.id.btnLikes)	               Button   btnLikes;
	@BindView(R.id.btnCookbook)	               Button   btnCookbook;
	@BindView(R.id.btnActions)	               Button   btnActions;
	
	@BindView(R.id.likesBefore)					TextView likesBefore;
	@BindView(R.id.likesNum)					TextView likesNum;
	@BindView(R.id.likesAfter)					TextView likesAfter;
	@BindView(R.id.refsIcon)					View refsIcon;
	@BindView(R.id.refsNum)					TextView refsNum;
	@BindView(R.id.refsText)					TextView refsText;
	@BindView(R.id.recentComments)					View recentComments;
	@BindView(R.id.commentFormWaxwork)					View commentFormWaxwork;
	@BindView(R.id.premiumInfo)					View premiumInfo;
	@BindView(R.id.userpic)					ImageView waxworkUserpic;
	@BindView(R.id.showComments)					TextView showComments;
	@BindView(R.id.lastComment)					TextView lastComment;

	private ToolboxCallback actions;
	private Recipe recipe;

	/**
	 * Slots for liker pictures. The constructor sizes this array to 3 on narrow screens and 5
	 * otherwise, and updateLikes never fills more slots than its length.
	 */
	private ImageView[] userpics;
	/**
	 * One tag handler is reused for every comment parse. getSpannedMessage resets it before each
	 * use, and each span it creates opens the user whose id it was given.
	 */
	private EmojiUtils.ClickableTagHandler spanListener;

	@Override
	public void onEvent(EventBus.Triple event) {
		// The && makes sure event.third is cast only for ME_CHANGED events. Only a userpic change
		// causes a redraw, because both the liker row and the empty comment form show the
		// signed-in user's picture.
		if (event.second == User.EventType.ME_CHANGED && ((User.Changes)event.third).userpic) {
			updateLikes();
			updateComments();
		}
	}

	/**
	 * Actions the holder hands to its owner. getEventBus is read only once, in the constructor.
	 */
	public interface ToolboxCallback {
		void showActionsMenu(RecipeToolboxViewHolder holder, View button);
		void addRecipeToCookbook(RecipeToolboxViewHolder holder);
		void likeRecipe(RecipeToolboxViewHolder holder);
		EventBus.EventBusContract getEventBus();
	}
	
	public RecipeToolboxViewHolder(ViewGroup parent, ToolboxCallback actions) {
		super(inflate(R.layout.view_recipe_toolbox, parent));
		this.actions = actions;
		spanListener = new EmojiUtils.ClickableTagHandler() {
			@Override
			protected ClickableSpan createSpan(final long userId) {
				return new ClickableSpan() {
					@Override public void onClick(View widget) { MainActivity.getMainController().openUser(userId); }
					@Override public void updateDrawState(TextPaint ds) {
						super.updateDrawState(ds);
						ds.setUnderlineText(false);
					}
				};
			}
		};

		// Narrow screens keep three picture slots and remove the fourth and fifth views from their
		// parent, so those views take no space. Wider screens use all five slots.
		userpics = new ImageView[AppUtils.isNarrowScreen() ? 3 : 5];
		userpics[0] = rootView.findViewById(R.id.userpic0);
		userpics[1] = rootView.findViewById(R.id.userpic1);
		userpics[2] = rootView.findViewById(R.id.userpic2);
		if (AppUtils.isNarrowScreen()) {
			View userpic;
			userpic = rootView.findViewById(R.id.userpic3);
			((ViewManager)userpic.getParent()).removeView(userpic);
			userpic = rootView.findViewById(R.id.userpic4);
			((ViewManager)userpic.getParent()).removeView(userpic);
		} else {
			userpics[3] = rootView.findViewById(R.id.userpic3);
			userpics[4] = rootView.findViewById(R.id.userpic4);
		}
		
		// Passes the owner's event bus to the base page, with this holder as the subscriber.
		bindEvents(rootView, actions.getEventBus(), this);
	}
	
	public void bind(Recipe recipe) {
		this.recipe = recipe;
		updateLikes();
		updateCookbookState();
		updateComments();
	}

	/**
	 * Shows the newest comment when there is one, and otherwise the empty comment form with the
	 * signed-in user's picture. A zero totalCount, a null list and an empty list all count as no
	 * comments. premiumInfo is hidden in both cases.
	 */
	public void updateComments() {
		Recent comments = recipe.comments;

		if (comments.totalCount == 0 || comments.recent == null || comments.recent.isEmpty()) {
			recentComments.setVisibility(View.GONE);
			commentFormWaxwork.setVisibility(View.VISIBLE);
			premiumInfo.setVisibility(View.GONE);
			Api.loadImage(waxworkUserpic, UserSession.getUser().picture.path + UserSession.getUser().picture.thumb, null);
		} else {
			recentComments.setVisibility(View.VISIBLE);
			commentFormWaxwork.setVisibility(View.GONE);
			premiumInfo.setVisibility(View.GONE);
			// The link label gets the total in parentheses, so 12 comments render as the
			// showAllComments string followed by " (12)".
			showComments.setText(
					rootView.getContext().getResources().getString(R.string.showAllComments)
					+ " (" + recipe.comments.totalCount + ")"
			);
			// Only the first entry of recent is shown.
			lastComment.setText(getSpannedMessage(recipe.comments.recent.get(0)));
		}
	}

	/**
	 * Sets the cookbook button and the line counting how many others added the recipe. The button
	 * stays tappable only while the recipe is neither in the cookbook nor behind a payment. Once
	 * the recipe is in the cookbook, the label says it is the user's own recipe if the signed-in
	 * user is its author.
	 */
	public void updateCookbookState() {
		btnCookbook.setSelected(recipe.cookbook);
		btnCookbook.setEnabled(!recipe.cookbook && !recipe.paymentRequired);
		if (recipe.cookbook) {
			btnCookbook.setText(
					getContext().getString(
							UserSession.getUser().id == recipe.author.id ? R.string.yourRecipe
																		 : R.string.addedToCookbook_short
					)
			);
		} else {
			btnCookbook.setText(rootView.getContext().getString(R.string.addToCookbook_short));
		}

		if (recipe.refs.totalCount == 0) {
			refsIcon.setVisibility(View.GONE);
			refsNum.setVisibility(View.GONE);
			refsText.setVisibility(View.GONE);
		} else {
			refsIcon.setVisibility(View.VISIBLE);
			refsNum.setVisibility(View.VISIBLE);
			refsText.setVisibility(View.VISIBLE);
			refsNum.setText(CountFormatter.format(recipe.refs.totalCount));
			// The quantity used to pick the plural form is capped at 1000. So 2500 additions pick
			// the same form as 1000, while refsNum shows the count as formatted by CountFormatter.
			refsText.setText(getContext().getResources().getQuantityText(R.plurals.addedThemselves, recipe.refs.totalCount >= 1000 ? 1000 : recipe.refs.totalCount));
		}
	}
	
	/**
	 * Sets the like button and the liker row. Up to userpics.length recent likers get a picture,
	 * the remaining slots are hidden, and the number of likes not pictured goes into likesNum. For
	 * example, on a narrow screen with 4 recent likers and a total of 7, three pictures show and
	 * likesNum reads 4, with the text before it visible.
	 */
	public void updateLikes() {
		btnLikes.setSelected(recipe.liked);
		btnLikes.setEnabled(!recipe.liked && !recipe.paymentRequired);
		btnLikes.setText(getContext().getResources().getString(recipe.liked ? R.string.adaptive_youDidLike : R.string.adaptive_iLike));

		int nShown = 0;
		if (recipe.likes.recent != null) {
			for (int i = 0; i < recipe.likes.recent.size(); i++) {
				if (i >= userpics.length)
					break;
				userpics[i].setVisibility(View.VISIBLE);
				// Clears any picture left from an earlier bind before the new one loads.
				userpics[i].setImageURI(null);
				User user = recipe.likes.recent.get(i);
				// The signed-in user is swapped for the session copy, so a picture they just
				// changed shows here instead of the one in the recipe data.
				if (user.id == UserSession.getUser().id)
					user = UserSession.getUser();
				Api.loadImage(userpics[i], user.picture.path + user.picture.thumb, null);
				nShown++;
			}
		}
		for (int i = nShown; i < userpics.length; i++) {
			userpics[i].setVisibility(View.GONE);
		}
		if (recipe.likes.totalCount == 0) {
			likesBefore.setVisibility(View.GONE);
			likesNum.setVisibility(View.GONE);
			likesAfter.setVisibility(View.GONE);
		} else {
			// These are the likes beyond the pictured ones. When every like is pictured (say 2
			// recent of 2 total), only likesAfter stays visible. When none are pictured, the
			// leading text is hidden and only the number and likesAfter show.
			int n_more = recipe.likes.totalCount - nShown;
			if (n_more == 0) {
				likesBefore.setVisibility(View.GONE);
				likesNum.setVisibility(View.GONE);
				likesAfter.setVisibility(View.VISIBLE);
			} else {
				if (nShown == 0)
					likesBefore.setVisibility(View.GONE);
				else
					likesBefore.setVisibility(View.VISIBLE);
				likesNum.setVisibility(View.VISIBLE);
				likesAfter.setVisibility(View.VISIBLE);
				likesNum.setText(CountFormatter.format(n_more));
			}
		}
	}

	// Uses spanListener
	private CharSequence getSpannedMessage(final Comment comment) {
		// Builds "name message" once per comment and caches the result in comment.spannedMessage,
		// then clears comment.message, so later calls return the cached text without parsing
		// again. If both fields are null, the result is null.
		if (comment.spannedMessage == null && comment.message != null) {
			// The tag handler is shared across comments, so state left from a previous parse is
			// cleared first.
			spanListener.reset();
			final ClickableSpan printedNameSpan = new ClickableSpan() {
				private Typeface typeface = Typeface.create(lastComment.getTypeface(), Typeface.BOLD);
				// The author id is taken from the first recent comment, which is the comment this
				// method receives in its only call here.
				private long authorId = recipe.comments.recent.get(0).author.id;
				@Override
				public void onClick(View widget) {
					MainActivity.getMainController().openUser(authorId);
				}
				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					ds.setTypeface(typeface);
					ds.setUnderlineText(false);
				}
			};

			SpannableStringBuilder commentText = new SpannableStringBuilder();
			int length;
			// The nickname is used in preference to the display name. The bold, clickable span
			// covers only the name and not the space after it, so a 4-character nickname spans 0
			// to 4 and the message starts at 5.
			if (comment.author.nickName != null) {
				commentText.append(comment.author.nickName).append(' ');
				length = comment.author.nickName.length();
			} else {
				commentText.append(comment.author.displayName).append(' ');
				length = comment.author.displayName.length();
			}
			commentText.setSpan(printedNameSpan, 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// HTML in the message is parsed with spanListener handling custom tags.
			Spanned messageText = Html.fromHtml(comment.message, null, spanListener);
			length = commentText.length();
			commentText.append(messageText);
			// Copies the parsed message's spans onto the builder, starting at the offset where the
			// message text begins.
			TextUtils.copySpansFrom(messageText, 0, messageText.length(), null, commentText, length);
			comment.spannedMessage = commentText;
			comment.message = null;
		}
		return comment.spannedMessage;
	}	

	
	// ---------------------------- Listeners ----------------------------
	@OnClick void addToCookbook() {
		// The button is disabled before the callback so repeat taps do not reach it again. The
		// next updateCookbookState call sets the button from the recipe state.
		btnCookbook.setEnabled(false);
		actions.addRecipeToCookbook(this);
	}

	@OnClick void like(View view) {
		// Follows the same pattern as addToCookbook, with updateLikes setting the button state
		// again afterwards.
		btnLikes.setEnabled(false);
		actions.likeRecipe(this);
	}

	@OnClick void showActions(View v) {
		actions.showActionsMenu(this, v);
	}

	@OnClick void showComments(View widget) {
		// The second argument is false here and true in leaveComment; that is the only difference
		// between the two ways of opening the comments screen.
		MainActivity.getMainController().openComments(recipe.id, false);
	}

	@OnClick void buySubscription(View view) {
		// Log analytics event
		Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("news_feed_teaser", String.valueOf(recipe.id), recipe.name, null, true));
		MainActivity.getMainController().openStore(null);
	}

	@OnClick void leaveComment(View view) {
		MainActivity.getMainController().openComments(recipe.id, true);
	}
}
