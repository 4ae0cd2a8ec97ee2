/*
 * Connects DlNativeAdFullSizeViewHolder's fields to its layout by id and wires four click targets
 * to the holder's onClick. The icon, title, media and action views are each looked up once, cast
 * for their field, remembered in their own click-view field and given a debouncing click listener.
 * The other views are plain required lookups, and the five star views are gathered into one list.
 * unbind clears the fields, then removes the listeners and forgets the click views.
 */
package ru.caldelin.patee.view.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.shamanland.fonticon.FontIconView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class DlNativeAdFullSizeViewHolder_ViewBinding implements Unbinder {
  private DlNativeAdFullSizeViewHolder target;

  /**
   * Held only so unbind can remove the listener from the same view; the other three click-view
   * fields serve the same purpose.
   */
  private View iconClickView;

  private View titleClickView;

  private View mediaClickView;

  private View actionClickView;

  public DlNativeAdFullSizeViewHolder_ViewBinding(final DlNativeAdFullSizeViewHolder target,
      View source) {
    this.target = target;

    View view;
    // One lookup serves both the field and the click handler, so the description names both in the
    // error raised when the id is missing.
    view = Utils.findRequiredView(source, R.id.icon, "field 'icon' and method 'onClick'");
    target.icon = Utils.castView(view, R.id.icon, "field 'icon'", ImageView.class);
    iconClickView = view;
    // ButterKnife's debouncing listener ignores repeated clicks that arrive in a short burst, so
    // one tap does not run onClick several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.title, "field 'title' and method 'onClick'");
    target.title = Utils.castView(view, R.id.title, "field 'title'", TextView.class);
    titleClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.mediaView, "field 'mediaView' and method 'onClick'");
    target.mediaView = Utils.castView(view, R.id.mediaView, "field 'mediaView'", AspectRatioImageView.class);
    mediaClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // These views take no clicks, so each is only looked up and assigned.
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
    target.rating = Utils.findRequiredView(source, R.id.rating, "field 'rating'");
    target.socialContext = Utils.findRequiredViewAsType(source, R.id.socialContext, "field 'socialContext'", TextView.class);
    view = Utils.findRequiredView(source, R.id.action, "field 'action' and method 'onClick'");
    target.action = Utils.castView(view, R.id.action, "field 'action'", Button.class);
    actionClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
    // listFilteringNull builds the list from the array and skips null entries; since each star
    // lookup is required, all five stars end up in the list in order.
    target.ratingStars = Utils.listFilteringNull(new FontIconView[] {
        Utils.findRequiredViewAsType(source, R.id.star1, "field 'ratingStars'", FontIconView.class),
        Utils.findRequiredViewAsType(source, R.id.star2, "field 'ratingStars'", FontIconView.class),
        Utils.findRequiredViewAsType(source, R.id.star3, "field 'ratingStars'", FontIconView.class),
        Utils.findRequiredViewAsType(source, R.id.star4, "field 'ratingStars'", FontIconView.class),
        Utils.findRequiredViewAsType(source, R.id.star5, "field 'ratingStars'", FontIconView.class)
    });
  }

  @Override
  public void unbind() {
    DlNativeAdFullSizeViewHolder target = this.target;
    // A second unbind throws, because target is already null after the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.icon = null;
    target.title = null;
    target.mediaView = null;
    target.body = null;
    target.divider = null;
    target.subtitle = null;
    target.rating = null;
    target.socialContext = null;
    target.action = null;
    target.ratingStars = null;

    // Removing the listeners stops the click views from calling onClick on a holder whose fields
    // have just been nulled.
    iconClickView.setOnClickListener(null);
    iconClickView = null;
    titleClickView.setOnClickListener(null);
    titleClickView = null;
    mediaClickView.setOnClickListener(null);
    mediaClickView = null;
    actionClickView.setOnClickListener(null);
    actionClickView = null;
  }
}
