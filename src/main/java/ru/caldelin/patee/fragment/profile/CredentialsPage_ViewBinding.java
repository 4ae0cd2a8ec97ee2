/*
 * Connects CredentialsPage to its inflated layout by finding the three text fields by id and
 * assigning them to the page's package-private fields. unbind() clears those fields again, and it
 * can only succeed once.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class CredentialsPage_ViewBinding implements Unbinder {
  private CredentialsPage target;

  public CredentialsPage_ViewBinding(CredentialsPage target, View source) {
    this.target = target;

    // With ButterKnife, a view that is missing or has the wrong type raises an exception; the
    // quoted description names the field in that exception's message.
    target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", EditText.class);
    target.password = Utils.findRequiredViewAsType(source, R.id.password, "field 'password'", EditText.class);
    target.passwordConfirmation = Utils.findRequiredViewAsType(source, R.id.passwordConfirmation, "field 'passwordConfirmation'", EditText.class);
  }

  @Override
  public void unbind() {
    CredentialsPage target = this.target;
    // target is set to null on the first unbind, so a second call fails here instead of silently
    // clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.nickName = null;
    target.password = null;
    target.passwordConfirmation = null;
  }
}
