/*
 * Sets or changes the account password through "auth/password/". Whether the session user is
 * already password-protected decides everything: at construction it hides the current-password row
 * and relabels the new-password field, and at submit it decides whether the current password is
 * required and sent. After a successful save the session is marked as protected. A user who
 * changed an existing password has the fields cleared and stays on the page, while a user setting
 * a first password leaves it.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.imaging.EditTextUtils;
import app.state.UserSession;
import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;

public class PasswordPage extends BasePage {
    @BindView(R.id.currentPasswordRow)
    View currentPasswordRow;
    @BindView(R.id.newPasswordLabel)
    TextView newPasswordLabel;
    @BindView(R.id.currentPassword)
    EditText currentPassword;
    @BindView(R.id.newPassword)
    EditText newPassword;
    @BindView(R.id.passwordConfirmation)
    EditText passwordConfirmation;

    private BootstrapFragment host;
    private boolean inProgress;

    public PasswordPage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.page_password, parent));
        this.host = host;
        // Runs once, so the layout reflects the protection state at the moment the page is built.
        setupPasswordFields();
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    private void hideKeyboard() {
        host.hideKeyboard();
    }

    private void setupPasswordFields() {
        // For a user without a password the page becomes a plain "set password" form: no
        // current-password row, and the label and hint are reworded.
        if (!UserSession.getUser().passwordProtected) {
            currentPasswordRow.setVisibility(View.GONE);
            newPasswordLabel.setText(R.string.password);
            newPassword.setHint(R.string.enterPassword);
        }
    }

    public void submit() {
        String currentPass = null;
        // The protection state is read again here, not taken from the setup step, so a change made
        // after construction still decides whether the current password is required.
        if (UserSession.getUser().passwordProtected) {
            currentPass = EditTextUtils.getTextOrNull(currentPassword, null);
            if (currentPass == null || currentPass.isEmpty()) {
                Toast.makeText(getContext(), R.string.enterCurrentPassword, Toast.LENGTH_SHORT).show();
                currentPassword.requestFocus();
                return;
            }
        }

        // The hint in the toast depends on the same flag, for example enterNewPassword when
        // changing a password and enterPassword when setting the first one.
        final String newPass = EditTextUtils.getTextOrNull(newPassword, null);
        if (newPass == null || newPass.isEmpty()) {
            Toast.makeText(getContext(), UserSession.getUser().passwordProtected
                    ? R.string.enterNewPassword : R.string.enterPassword, Toast.LENGTH_SHORT).show();
            newPassword.requestFocus();
            return;
        }
        final String confirmation = EditTextUtils.getTextOrNull(passwordConfirmation, null);
        // newPass is non-empty here, and a null confirmation never equals it. For example, "n1"
        // against "n2" stops with passwordIsNotConfirmed and focus on the confirmation field.
        if (!newPass.equals(confirmation)) {
            Toast.makeText(getContext(), R.string.passwordIsNotConfirmed, Toast.LENGTH_SHORT).show();
            passwordConfirmation.requestFocus();
            return;
        }

        if (inProgress) {
            return;
        }
        inProgress = true;
        hideKeyboard();
        // currentPass is assigned twice, so it is not effectively final and the anonymous callback
        // cannot capture it; this final copy records whether a current password was sent.
        final String currentPassCopy = currentPass;
        Api.Call request = Api.call(host.getActivity(), "auth/password/", Api.CallResult.class)
                .param("newPassword", newPass)
                .callback(new Api.Callback<Api.CallResult>() {
                    @Override
                    public void onFinish() {
                        inProgress = false;
                    }

                    @Override
                    public void onSuccess(Api.CallResult result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onFailure(Api.CallResult result) {
                        showResultMessage(result);
                    }

                    public void showResultMessage(Api.CallResult result) {
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
                    }

                    public void handleSuccess(Api.CallResult result) {
                        Toast.makeText(getContext(), R.string.passwordSuccessfullyChanged, Toast.LENGTH_LONG).show();
                        // Passes the new password and this page to the session, so that later
                        // submits and pages treat the user as password-protected.
                        UserSession.markPasswordProtected(newPass, PasswordPage.this);
                        // A non-null copy means an existing password was changed: the fields are
                        // cleared for another change. Otherwise a first password was set and the
                        // host is popped.
                        if (currentPassCopy != null) {
                            currentPassword.setText(null);
                            newPassword.setText(null);
                            passwordConfirmation.setText(null);
                        } else {
                            MainActivity.getMainController().popIfTop(host);
                        }
                    }
                });
        // Added after the callback is attached but before execute, so the current password is sent
        // only for users who already had one. For example, "old" to "n1" sends newPassword=n1 and
        // password=old.
        if (currentPass != null) {
            request.param("password", currentPass);
        }
        request.execute();
    }
}
