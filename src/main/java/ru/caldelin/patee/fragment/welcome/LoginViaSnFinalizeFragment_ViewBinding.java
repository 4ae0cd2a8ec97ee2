/*
 * Binds the invite code field of a LoginViaSnFinalizeFragment and routes clicks on the done button
 * to onDone. unbind clears both the field and the listener, and it may run only once.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

public class LoginViaSnFinalizeFragment_ViewBinding implements Unbinder {
  private LoginViaSnFinalizeFragment target;

  private View doneButton;

  public LoginViaSnFinalizeFragment_ViewBinding(final LoginViaSnFinalizeFragment target, View source) {
    this.target = target;

    target.promoCode = Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'promoCode'", TextInputLayout1.class);
    View view;
    // A missing done button id makes this lookup throw instead of leaving Done reachable only from
    // the menu and keyboard.
    view = Utils.findRequiredView(source, R.id.btnDone, "method 'onDone'");
    doneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onDone();
      }
    });
  }

  @Override public void unbind() {
    LoginViaSnFinalizeFragment target = this.target;
    // Because target is nulled right after this check, a second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.promoCode = null;

    doneButton.setOnClickListener(null);
    doneButton = null;
  }
}
