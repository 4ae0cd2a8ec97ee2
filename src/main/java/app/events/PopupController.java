/*
 * Base controller for a popup window shown over contentContainer, together with the subclass's
 * contentView, which fades in with each popup. showWindow shows the popup, records it as
 * popupWindow and hooks its dismissal to onPopupDismissed. That method fades contentView out, sets
 * it GONE, clears the field and calls onHidden, but only for the popup that is still current.
 * Subclasses must set contentContainer and contentView before a popup is created or shown.
 * subscribe registers the controller's own bus on the activity's bus; dismissAndReset closes the
 * popup, clears that bus and unregisters it. showAgreement renders an item's name and HTML body in
 * a WebView with accept and close buttons.
 */
package app.events;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.webkit.WebView;
import android.widget.PopupWindow;

import app.events.EventBus.MutableEventBus;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.ContentItem;

public abstract class PopupController implements ContextHolder {
	public final PermissionActivity activity;

	private MutableEventBus eventBus;
	protected ViewGroup contentContainer;
	protected View contentView;
	protected PopupWindow popupWindow;

	protected PopupController(PermissionActivity activity) {
		this.activity = activity;
	}

	public abstract View getContentView();

	private MutableEventBus ensureEventBus() {
		if(eventBus == null) {
			eventBus = EventBusFactory.createEventBus();
		}

		return eventBus;
	}

	/**
	 * Width is the container width minus 12 dp on each side, so the container must already be laid
	 * out; e.g. a 1080 px container at density 3 gives 1080 - 72 = 1008. The final true makes the
	 * popup focusable.
	 */
	protected PopupWindow createPopupWindow(int layoutResId) {
		View contentView = activity.getLayoutInflater().inflate(layoutResId, null);

		int margin = AppUtils.dpToPx(12, activity);
		PopupWindow popup = new PopupWindow(contentView, contentContainer.getWidth() - margin * 2, ViewGroup.LayoutParams.WRAP_CONTENT, true);

		popup.setElevation(AppUtils.dpToPx(8, activity));
		popup.setOutsideTouchable(true);
		return popup;
	}

	public void subscribe() {
		activity.getEventBus().register(ensureEventBus());
	}

	/**
	 * Relies on subscribe having run, since that is where eventBus is created.
	 */
	public void dismissAndReset() {
		if(popupWindow != null) {
			popupWindow.dismiss();
			popupWindow = null;
		}

		eventBus.clear();
		activity.getEventBus().unregister(eventBus);
	}

	public abstract void release();

	public abstract void onConfigChanged(Configuration configuration);

	public abstract void onRecycle();

	/**
	 * The item's name is HTML-escaped while its body is added as markup; relative paths such as
	 * the stylesheet resolve against the html asset folder given as the base URL.
	 */
	public void showAgreement(ContentItem contentItem, final Runnable acceptCallback) {
		final PopupWindow popup = createPopupWindow(R.layout.popup_agreement);

		View contentView = popup.getContentView();
		// Accepting runs acceptCallback first and then dismisses; closing only dismisses.
		contentView.findViewById(R.id.iAgree).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				runAndDismiss(acceptCallback, popup, view);
			}
		});

		contentView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismissPopup(popup, view);
			}
		});

		WebView webView = contentView.findViewById(R.id.webView);
		webView.loadDataWithBaseURL(
			"file:///android_asset/html/",
			"<!DOCTYPE html>" +
				"<html>" +
				"<head>" +
				"<meta name=\"format-detection\" content=\"telephone=no\">" +
				"<meta name=\"viewport\" id=\"viewport-meta\" content=\"initial-scale=1, minimum-scale=1, maximum-scale=1, user-scalable=0\">" +
				"<link rel=\"stylesheet\" href=\"./css/base.css\" />" +
				"</head>" +
				"<body>" +
				"<div class=\"px-1\">" +
				"<h1>" + TextUtils.htmlEncode(String.valueOf(contentItem.name)) + "</h1>" +
				contentItem.body +
				"</div>" +
				"</body>" +
				"</html>",
			"text/html",
			"utf-8",
			null
		);

		showWindow(popup);
	}

	/**
	 * Ignores dismissal of a popup that has since been replaced, so a stale listener cannot hide
	 * contentView while a newer popup is shown.
	 */
	private void onPopupDismissed(PopupWindow window) {
		if(popupWindow == window) {
			animateVisibility(false);
			popupWindow = null;
			onHidden();
		}
	}

	protected void onHidden() {
	}

	/**
	 * Fading out sets contentView GONE when the animation ends; fading in sets a null listener,
	 * removing one left by an earlier fade-out.
	 */
	protected void animateVisibility(final boolean show) {
		final ViewPropertyAnimator animator;
		final Animator.AnimatorListener listener;

		if(show) {
			contentView.setVisibility(View.VISIBLE);
			animator = contentView.animate().alpha(1);
			listener = null;
		} else {
			animator = contentView.animate().alpha(0);
			listener = new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					contentView.setVisibility(View.GONE);
				}
			};
		}

		animator.setListener(listener);
	}

	/**
	 * The popup's view is made transparent after showAtLocation and then fades in; popupWindow is
	 * set before the listener so onPopupDismissed treats this popup as current.
	 */
	protected void showWindow(final PopupWindow popup) {
		animateVisibility(true);
		popup.showAtLocation(contentContainer, Gravity.CENTER, 0, 0);

		View contentView = popup.getContentView();
		contentView.setAlpha(0);
		contentView.animate().alpha(1);

		popupWindow = popup;
		popup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				onPopupDismissed(popup);
			}
		});
	}

	private static void dismissPopup(PopupWindow popup, View view) {
		popup.dismiss();
	}

	private static void runAndDismiss(Runnable r, PopupWindow popupWindow, View view) {
		r.run();
		popupWindow.dismiss();
	}

	public abstract boolean onMenuItemSelected(MenuItem item);
}
