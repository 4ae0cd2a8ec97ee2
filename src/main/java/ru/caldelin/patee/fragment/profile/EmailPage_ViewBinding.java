/*
 * Connects EmailPage to its layout: it fills the email and code fields and attaches click handlers
 * to the sendCode and confirmCode buttons, which call onSendCode() and onConfirmCode(). unbind()
 * clears the fields and detaches both handlers, and it can only succeed once.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class EmailPage_ViewBinding implements Unbinder {
  private EmailPage target;

  /**
   * Kept only so that unbind can detach its listener.
   */
  private View sendCodeButton;
  private View confirmCodeButton;

  public EmailPage_ViewBinding(final EmailPage target, View source) {
    this.target = target;

    // Both fields must exist and be EditText views, or ButterKnife raises an exception that quotes
    // the description string.
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", EditText.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", EditText.class);
    sendCodeButton = Utils.findRequiredView(source, R.id.sendCode, "method 'onSendCode'");
    // The debouncing listener drops a repeated tap right after a handled one, in addition to the
    // page's own inProgress check.
    sendCodeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onSendCode();
      }
    });
    confirmCodeButton = Utils.findRequiredView(source, R.id.confirmCode, "method 'onConfirmCode'");
    confirmCodeButton.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onConfirmCode();
      }
    });
  }

  @Override
  public void unbind() {
    EmailPage target = this.target;
    // A second unbind fails here, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.code = null;

    // The listeners are detached so that the button views stop holding the page through the
    // captured target.
    sendCodeButton.setOnClickListener(null);
    sendCodeButton = null;
    confirmCodeButton.setOnClickListener(null);
    confirmCodeButton = null;
  }
}
