/*
 * Binds SharePage's image, title and qrCode fields to views in the source tree, and routes clicks
 * on the share view to onShare. The share view is kept in a field so that unbind can detach its
 * listener; unbind then nulls the bound fields and refuses a second call.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class SharePage_ViewBinding implements Unbinder {
  private SharePage target;

  private View shareButton;

  public SharePage_ViewBinding(final SharePage target, View source) {
    this.target = target;

    View view;
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AppCompatImageView.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.qrCode = Utils.findRequiredViewAsType(source, R.id.qrCode, "field 'qrCode'", AppCompatImageView.class);
    view = Utils.findRequiredView(source, R.id.share, "method 'onShare'");
    shareButton = view;
    // ButterKnife's DebouncingOnClickListener ignores rapid repeat clicks, so a double tap does
    // not start two choosers.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onShare();
      }
    });
  }

  @Override
  public void unbind() {
    SharePage target = this.target;
    // Nulling target on the first call makes any repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.title = null;
    target.qrCode = null;

    // Removing the listener drops the anonymous listener's reference to the page.
    shareButton.setOnClickListener(null);
    shareButton = null;
  }
}
