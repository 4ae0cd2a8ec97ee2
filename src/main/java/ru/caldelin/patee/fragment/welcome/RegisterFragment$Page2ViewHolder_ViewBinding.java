/*
 * Connects the second registration page's layout to RegisterFragment.Page2ViewHolder. The name and
 * promo-code input layouts, the userpic area and the userpic image are looked up by id into holder
 * fields. Taps on the userpic area call changeUserpic and taps on the done button call onDone,
 * both through debouncing listeners. unbind clears the fields and both listeners, and it may run
 * only once.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

public class RegisterFragment$Page2ViewHolder_ViewBinding implements Unbinder {
  private RegisterFragment.Page2ViewHolder target;

  /**
   * Holds the userpic area a second time so unbind can remove its click listener after
   * target.userpicPlace is cleared.
   */
  private View userpicPlaceView;

  private View doneButton;

  @Override
  public void unbind() {
    RegisterFragment.Page2ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.firstName = null;
    target.lastName = null;
    target.promoCode = null;
    target.userpicPlace = null;
    target.userpic = null;

    userpicPlaceView.setOnClickListener(null);
    userpicPlaceView = null;
    doneButton.setOnClickListener(null);
    doneButton = null;
  }

	public RegisterFragment$Page2ViewHolder_ViewBinding(RegisterFragment.Page2ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.firstName = Utils.findRequiredViewAsType(source, R.id.firstName, "field 'firstName'", TextInputLayout1.class);
    target.lastName = Utils.findRequiredViewAsType(source, R.id.lastName, "field 'lastName'", TextInputLayout1.class);
    // The promoCode field is bound to the view whose id is inviteCode.
    target.promoCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'promoCode'", TextInputLayout1.class);
    // This view is both a holder field and a click target, so it goes into target.userpicPlace and
    // into userpicPlaceView.
    view = Utils.findRequiredView(source, R.id.userpicPlace, "field 'userpicPlace' and method 'changeUserpic'");
    target.userpicPlace = view;
    userpicPlaceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeUserpic();
      }
    });
    target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDone'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onDone();
      }
    });
  }
}
