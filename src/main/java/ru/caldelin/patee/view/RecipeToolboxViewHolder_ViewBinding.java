/*
 * Connects RecipeToolboxViewHolder to its inflated layout. Each view is looked up by id in source,
 * cast to the field's type and assigned, and each tappable view gets a debouncing listener that
 * calls the matching holder method. The tappable views are also kept in fields here so unbind can
 * detach their listeners later. unbind may run only once: it clears the holder's view fields and
 * every listener, and a second call throws.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeToolboxViewHolder_ViewBinding implements Unbinder {
	/**
	 * The holder being filled. It becomes null after unbind, which is how a second unbind is
	 * detected.
	 */
	private RecipeToolboxViewHolder target;
	
	/**
	 * Views with click listeners, held only so unbind can remove those listeners.
	 */
	private View likeButtonView;
	private View cookbookButtonView;
	private View actionsButtonView;
	private View showCommentsView;
	private View sendButtonView;
	private View messageView;
	private View buyButtonView;

	public RecipeToolboxViewHolder_ViewBinding(RecipeToolboxViewHolder target, View source) {
		this.target = target;
		
		View view;
		// findRequiredView fails with the given description when the id is missing from the
		// layout. A layout without btnLikes therefore breaks construction instead of leaving a
		// null field.
		view = Utils.findRequiredView(source, R.id.btnLikes, "field 'btnLikes' and method 'like'");
		target.btnLikes = Utils.castView(view, R.id.btnLikes, "field 'btnLikes'", Button.class);
		likeButtonView = view;
		// Debouncing listeners drop taps that arrive right after one has been handled. This works
		// alongside the holder disabling the button itself.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.like(v);
			}
		});
		
		view = Utils.findRequiredView(source, R.id.btnCookbook, "field 'btnCookbook' and method 'addToCookbook'");
		target.btnCookbook = Utils.castView(view, R.id.btnCookbook, "field 'btnCookbook'", Button.class);
		cookbookButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.addToCookbook();
			}
		});
		
		view = Utils.findRequiredView(source, R.id.btnActions, "field 'btnActions' and method 'showActions'");
		target.btnActions = Utils.castView(view, R.id.btnActions, "field 'btnActions'", Button.class);
		actionsButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.showActions(v);
			}
		});
		
		target.likesBefore   = Utils.findRequiredViewAsType(source, R.id.likesBefore,   "field 'likesBefore'", TextView.class);
		target.likesNum      = Utils.findRequiredViewAsType(source, R.id.likesNum,      "field 'likesNum'",    TextView.class);
		target.likesAfter    = Utils.findRequiredViewAsType(source, R.id.likesAfter,    "field 'likesAfter'",  TextView.class);
		// refsIcon and the three comment-area containers are bound as plain View, so no cast is
		// checked for them.
		target.refsIcon      = Utils.findRequiredView      (source, R.id.refsIcon,      "field 'refsIcon'");
		target.refsNum       = Utils.findRequiredViewAsType(source, R.id.refsNum,       "field 'refsNum'",     TextView.class);
		target.refsText      = Utils.findRequiredViewAsType(source, R.id.refsText,      "field 'refsText'",    TextView.class);
		target.recentComments     = Utils.findRequiredView      (source, R.id.recentComments,     "field 'recentComments'");
		target.commentFormWaxwork = Utils.findRequiredView      (source, R.id.commentFormWaxwork, "field 'commentFormWaxwork'");
		target.premiumInfo        = Utils.findRequiredView      (source, R.id.premiumInfo,        "field 'premiumInfo'");
		// The layout id userpic is stored in waxworkUserpic, the picture shown beside the empty
		// comment form.
		target.waxworkUserpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'waxworkUserpic'", ImageView.class);

		view = Utils.findRequiredView(source, R.id.showComments, "field 'showComments' and method 'showComments'");
		target.showComments = Utils.castView(view, R.id.showComments, "field 'showComments'", TextView.class);
		showCommentsView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.showComments(v);
			}
		});

		target.lastComment = Utils.findRequiredViewAsType(source, R.id.lastComment, "field 'lastComment'", TextView.class);

		// btnSend and message have no holder fields. Both only route taps to leaveComment, which
		// opens the comments screen with its second argument set to true.
		view = Utils.findRequiredView(source, R.id.btnSend, "method 'leaveComment'");
		sendButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.leaveComment(v);
			}
		});

		view = Utils.findRequiredView(source, R.id.message, "method 'leaveComment'");
		messageView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.leaveComment(v);
			}
		});

		// btnBuy only triggers buySubscription and has no holder field.
		view = Utils.findRequiredView(source, R.id.btnBuy, "method 'buySubscription'");
		buyButtonView = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View v) {
				target.buySubscription(v);
			}
		});
	}

	@Override
	public void unbind() {
		// Target is read and cleared first, so the check catches repeated unbind calls.
		RecipeToolboxViewHolder target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.btnLikes = null;
		target.btnCookbook = null;
		target.btnActions = null;
		
		target.likesBefore = null;
		target.likesNum = null;
		target.likesAfter = null;
		target.refsIcon = null;
		target.refsNum = null;
		target.refsText = null;
		target.recentComments     = null;
		target.commentFormWaxwork = null;
		target.premiumInfo        = null;
		target.waxworkUserpic   = null;
		target.showComments     = null;
		target.lastComment      = null;
		
		// Each tappable view drops its listener, so a view that outlives the binding no longer
		// calls into the holder.
		likeButtonView.setOnClickListener(null);
		likeButtonView = null;
		cookbookButtonView.setOnClickListener(null);
		cookbookButtonView = null;
		actionsButtonView.setOnClickListener(null);
		actionsButtonView = null;
		showCommentsView.setOnClickListener(null);
		showCommentsView = null;
		sendButtonView.setOnClickListener(null);
		sendButtonView = null;
		messageView.setOnClickListener(null);
		messageView = null;
		buyButtonView.setOnClickListener(null);
		buyButtonView = null;
	}
}
