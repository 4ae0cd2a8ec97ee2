/*
 * Connects the first registration page's layout to RegisterFragment.Page1ViewHolder. The
 * constructor looks up the login, email and password input layouts and the terms checkbox by id
 * into the holder's fields. It also routes taps on the continue button to onContinue through a
 * debouncing listener. unbind undoes this once, clearing the fields and the button's listener, and
 * a second call throws IllegalStateException.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.View;

import androidx.appcompat.widget.AppCompatCheckBox;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

public class RegisterFragment$Page1ViewHolder_ViewBinding implements Unbinder {
  private RegisterFragment.Page1ViewHolder target;

  /**
   * Kept only so unbind can detach the click listener; the holder itself has no field for this
   * button.
   */
  private View continueButton;

  @Override
  public void unbind() {
    RegisterFragment.Page1ViewHolder target = this.target;
    // Clearing target before anything else makes a repeated unbind fail at once instead of
    // touching the views a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.email = null;
    target.password = null;
    target.tosAcceptedChk = null;

    continueButton.setOnClickListener(null);
    continueButton = null;
  }

	public RegisterFragment$Page1ViewHolder_ViewBinding(RegisterFragment.Page1ViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextInputLayout1.class);
    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextInputLayout1.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputLayout1.class);
    target.tosAcceptedChk = Utils.findRequiredViewAsType(source, R.id.tosAccepted, "field 'tosAcceptedChk'", AppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.btnContinue, "method 'onContinue'");
    continueButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
  }
}
