/*
 * Connects a RestorePasswordFragment to its inflated layout. The constructor finds the email,
 * restore-code, password and hint views and the continue button by id and stores them in the
 * fragment's fields. Debounced clicks on the button are routed to onContinue. unbind undoes this
 * once, clearing those fields and the button's listener.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

public class RestorePasswordFragment_ViewBinding implements Unbinder {
  private RestorePasswordFragment target;

  private View btnContinue;

  public RestorePasswordFragment_ViewBinding(final RestorePasswordFragment target, View source) {
    this.target = target;

    target.email = Utils.findRequiredViewAsType(source, R.id.email, "field 'email'", TextInputLayout1.class);
    target.restoreCode = Utils.findRequiredViewAsType(source, R.id.restoreCode, "field 'restoreCode'", TextInputLayout1.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputLayout1.class);
    View view;
    // The button view is also kept in this binding's own field, so unbind can still detach its
    // listener after the fragment's reference has been cleared.
    view = Utils.findRequiredView(source, R.id.btnContinue, "field 'btnContinue' and method 'onContinue'");
    target.btnContinue = Utils.castView(view, R.id.btnContinue, "field 'btnContinue'", AppCompatButton.class);
    btnContinue = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onContinue();
      }
    });
    target.hint = Utils.findRequiredView(source, R.id.hint, "field 'hint'");
  }

  @Override
  public void unbind() {
    RestorePasswordFragment target = this.target;
    // A second unbind fails here because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.email = null;
    target.restoreCode = null;
    target.password = null;
    target.btnContinue = null;
    target.hint = null;

    btnContinue.setOnClickListener(null);
    btnContinue = null;
  }
}
