/*
 * Links AmNativeAdFullSizeViewHolder's fields to views of its inflated layout by id and nulls them
 * on unbind. Each lookup is required and typed, so a missing id or wrong view class fails while
 * the holder is being built. unbind clears the target reference first, so it can succeed only
 * once.
 */
package ru.caldelin.patee.view.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.google.android.gms.ads.nativead.MediaView;

import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioFrameLayout;
import ru.caldelin.patee.R;

public class AmNativeAdFullSizeViewHolder_ViewBinding implements Unbinder {
  private AmNativeAdFullSizeViewHolder target;

  public AmNativeAdFullSizeViewHolder_ViewBinding(AmNativeAdFullSizeViewHolder target,
      View source) {
    this.target = target;

    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.advertiser = Utils.findRequiredViewAsType(source, R.id.advertiser, "field 'advertiser'", TextView.class);
    target.mediaPlace = Utils.findRequiredViewAsType(source, R.id.mediaPlace, "field 'mediaPlace'", AspectRatioFrameLayout.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", MediaView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.headline, "field 'headline'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    // divider is fetched without a type check because its field is a plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.store = Utils.findRequiredViewAsType(source, R.id.store, "field 'store'", TextView.class);
    target.action = Utils.findRequiredViewAsType(source, R.id.action, "field 'action'", Button.class);
  }

  @Override
  public void unbind() {
    AmNativeAdFullSizeViewHolder target = this.target;
    // A repeated unbind throws, since the first call has set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views it was bound to.
    target.icon = null;
    target.advertiser = null;
    target.mediaPlace = null;
    target.mediaView = null;
    target.headline = null;
    target.body = null;
    target.divider = null;
    target.store = null;
    target.action = null;
  }
}
