/*
 * Links YmaNativeAdFullSizeViewHolder's thirteen fields to views of its inflated layout by id and
 * clears them on unbind. Every lookup is required and typed except divider, which is a plain View.
 * A missing id or a view of another class therefore fails while the holder is being built, before
 * setupBinder reads the fields. unbind nulls the target reference first, so only the first call
 * succeeds.
 */
package ru.caldelin.patee.view.ads;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.yandex.mobile.ads.nativeads.MediaView;
import com.yandex.mobile.ads.nativeads.NativeAdView;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class YmaNativeAdFullSizeViewHolder_ViewBinding implements Unbinder {
  private YmaNativeAdFullSizeViewHolder target;

  public YmaNativeAdFullSizeViewHolder_ViewBinding(YmaNativeAdFullSizeViewHolder target,
      View source) {
    this.target = target;

    // adView is the NativeAdView that the holder's NativeAdViewBinder is built around; the views
    // looked up after it are the slots the ad fills.
    target.adView = Utils.findRequiredViewAsType(source, R.id.ad_view, "field 'adView'", NativeAdView.class);
    target.favicon = Utils.findRequiredViewAsType(source, R.id.favicon, "field 'favicon'", ImageView.class);
    target.domain = Utils.findRequiredViewAsType(source, R.id.domain, "field 'domain'", TextView.class);
    target.sponsored = Utils.findRequiredViewAsType(source, R.id.sponsored, "field 'sponsored'", TextView.class);
    target.feedback = Utils.findRequiredViewAsType(source, R.id.feedback, "field 'feedback'", ImageView.class);
    target.mediaView = Utils.findRequiredViewAsType(source, R.id.mediaView, "field 'mediaView'", MediaView.class);
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.body = Utils.findRequiredViewAsType(source, R.id.body, "field 'body'", TextView.class);
    // divider is fetched without a type check because its field is a plain View.
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.callToAction, "field 'callToAction'", Button.class);
    target.warning = Utils.findRequiredViewAsType(source, R.id.warning, "field 'warning'", TextView.class);
  }

  @Override
  public void unbind() {
    YmaNativeAdFullSizeViewHolder target = this.target;
    // A repeated unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field drops the holder's references to the views it was bound to.
    target.adView = null;
    target.favicon = null;
    target.domain = null;
    target.sponsored = null;
    target.feedback = null;
    target.mediaView = null;
    target.icon = null;
    target.title = null;
    target.price = null;
    target.body = null;
    target.divider = null;
    target.callToAction = null;
    target.warning = null;
  }
}
