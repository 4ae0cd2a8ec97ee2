package ru.caldelin.patee.fragment.welcome;

import android.view.View;

import butterknife.Unbinder;

import binding.ClickListener;
import binding.ButterKnifeUtils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

/**
 * Connects the invite code field and the done button to the fragment.
 */
public class LoginViaSnFinalizeFragment_ViewBinding implements Unbinder {
  private LoginViaSnFinalizeFragment target;

  private View doneButton;

  public LoginViaSnFinalizeFragment_ViewBinding(final LoginViaSnFinalizeFragment target, View source) {
    this.target = target;

    target.promoCode = ButterKnifeUtils.findRequiredViewAsType(source, R.id.inviteCode, "field 'promoCode'", TextInputLayout1.class);
    View view;
    view = ButterKnifeUtils.findRequiredView(source, R.id.btnDone, "method 'onDone'");
    doneButton = view;
    view.setOnClickListener(new ClickListener() {
      @Override public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override public void unbind() {
    LoginViaSnFinalizeFragment target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoCode = null;

    // The listener references the fragment, so it is removed before the button reference is
    // dropped.
    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}
