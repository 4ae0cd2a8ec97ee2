/*
 * Connects PasswordPage to its layout by finding the current-password row, the new-password label
 * and the three password fields by id and assigning them to the page. unbind() clears all five
 * again, and it can only succeed once.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class PasswordPage_ViewBinding implements Unbinder {
  private PasswordPage target;

  public PasswordPage_ViewBinding(PasswordPage target, View source) {
    this.target = target;

    // The row is looked up as a plain View because the page only changes its visibility; the other
    // four views are checked for their exact widget types.
    target.currentPasswordRow = Utils.findRequiredView(source, R.id.currentPasswordRow, "field 'currentPasswordRow'");
    target.newPasswordLabel = Utils.findRequiredViewAsType(source, R.id.newPasswordLabel, "field 'newPasswordLabel'", TextView.class);
    // Each of the three password inputs must exist as an EditText, or ButterKnife raises an
    // exception that quotes the field description.
    target.currentPassword = Utils.findRequiredViewAsType(source, R.id.currentPassword, "field 'currentPassword'", EditText.class);
    target.newPassword = Utils.findRequiredViewAsType(source, R.id.newPassword, "field 'newPassword'", EditText.class);
    target.passwordConfirmation = Utils.findRequiredViewAsType(source, R.id.passwordConfirmation, "field 'passwordConfirmation'", EditText.class);
  }

  @Override
  public void unbind() {
    PasswordPage target = this.target;
    // target is set to null on the first call, so a repeated unbind fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field set in the constructor, so the page no longer refers to views of a layout
    // that has been released.
    target.currentPasswordRow = null;
    target.newPasswordLabel = null;
    target.currentPassword = null;
    target.newPassword = null;
    target.passwordConfirmation = null;
  }
}
