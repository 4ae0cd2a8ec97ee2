/*
 * Connects a PremiumInfoViewHolder to its layout. It finds btnBuy, price, banners, bannersBox and
 * otherOptions and stores them in the holder. Four views (btnBuy, otherOptions, title and
 * subtitle) get debounced listeners that all call onBuy, so a tap on any of them starts the same
 * buy flow. unbind clears the fields, removes all four listeners, and throws when called a second
 * time.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class PremiumInfoViewHolder_ViewBinding implements Unbinder {
  private PremiumInfoViewHolder target;

  /**
   * These keep the four clicked views so unbind can detach their listeners; title and subtitle
   * have no holder field through which to reach them.
   */
  private View viewSource;
  private View viewSource1;
  private View viewSource2;
  private View viewSource3;

  public PremiumInfoViewHolder_ViewBinding(final PremiumInfoViewHolder target, View source) {
    this.target = target;

    View view;
    // btnBuy is declared as a plain View, so no cast is needed.
    view = Utils.findRequiredView(source, R.id.btnBuy, "field 'btnBuy' and method 'onBuy'");
    target.btnBuy = view;
    viewSource = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuy();
      }
    });
    target.price = Utils.findRequiredViewAsType(source, R.id.price, "field 'price'", TextView.class);
    target.bannersView = Utils.findRequiredViewAsType(source, R.id.banners, "field 'bannersView'", ViewGroup.class);
    target.bannersBox = Utils.findRequiredViewAsType(source, R.id.bannersBox, "field 'bannersBox'", ViewGroup.class);
    // The view is found once and cast, because it serves both the otherOptions field and the onBuy
    // method.
    view = Utils.findRequiredView(source, R.id.otherOptions, "field 'otherOptions' and method 'onBuy'");
    target.otherOptions = Utils.castView(view, R.id.otherOptions, "field 'otherOptions'", TextView.class);
    viewSource1 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuy();
      }
    });
    // Title and subtitle are only click sources and are not stored in the holder.
    view = Utils.findRequiredView(source, R.id.title, "method 'onBuy'");
    viewSource2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuy();
      }
    });
    view = Utils.findRequiredView(source, R.id.subtitle, "method 'onBuy'");
    viewSource3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onBuy();
      }
    });
  }

  @Override
  public void unbind() {
    PremiumInfoViewHolder target = this.target;
    // A null target marks the bindings as cleared, which makes unbind usable only once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnBuy = null;
    target.price = null;
    target.bannersView = null;
    target.bannersBox = null;
    target.otherOptions = null;

    viewSource.setOnClickListener(null);
    viewSource = null;
    viewSource1.setOnClickListener(null);
    viewSource1 = null;
    viewSource2.setOnClickListener(null);
    viewSource2 = null;
    viewSource3.setOnClickListener(null);
    viewSource3 = null;
  }
}
