/*
 * Connects a LoginFragment to its inflated layout. The constructor looks up the two input fields
 * and three buttons by id, stores the fields on the fragment and wires each button's click to the
 * matching fragment method. It keeps the buttons so that unbind can detach them, and unbind works
 * only once.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.widget.TextInputLayout1;

public class LoginFragment_ViewBinding implements Unbinder {
  private LoginFragment target;

  private View restorePasswordButton;

  private View loginButton;

  private View viaVkButton;

  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    // These lookups throw when the id is missing or has the wrong type, and the quoted text names
    // the member in that error.
    target.login = Utils.findRequiredViewAsType(source, R.id.login, "field 'login'", TextInputLayout1.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", TextInputLayout1.class);
    View view;
    view = Utils.findRequiredView(source, R.id.restorePassword, "method 'onRestore'");
    restorePasswordButton = view;
    // The debouncing listener drops rapid repeat clicks, so a quick double tap triggers onRestore
    // only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onRestore();
      }
    });
    view = Utils.findRequiredView(source, R.id.enter, "method 'onLogin'");
    loginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.btnViaVk, "method 'onViaVk'");
    viaVkButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViaVk();
      }
    });
  }

  @Override public void unbind() {
    LoginFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.login = null;
    target.password = null;

    // Clearing the listeners stops the views from keeping the fragment reachable through the
    // anonymous classes.
    restorePasswordButton.setOnClickListener(null);
    restorePasswordButton = null;
    loginButton.setOnClickListener(null);
    loginButton = null;
    viaVkButton.setOnClickListener(null);
    viaVkButton = null;
  }
}
