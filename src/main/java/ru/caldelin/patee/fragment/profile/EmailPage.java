/*
 * Confirms the user's email in two steps: onSendCode asks "auth/email/sendCode/" to email a code,
 * and onConfirmCode sends the email together with that code to "auth/email/confirmCode/". The
 * email field starts filled with the session's current email. Both actions check their inputs
 * locally first and share the inProgress flag, so only one request runs at a time. After a
 * successful confirmation the session email is updated and the host is popped.
 */
package ru.caldelin.patee.fragment.profile;

import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.core.view.WindowInsetsCompat;

import butterknife.BindView;
import butterknife.OnClick;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.imaging.EditTextUtils;
import app.state.UserSession;
import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;

public class EmailPage extends BasePage {

    @BindView(R.id.email)
    EditText email;
    @BindView(R.id.code)
    EditText code;

    private BootstrapFragment host;
    /**
     * Shared by both actions, so "send code" and "confirm" cannot overlap: a tap on either is
     * ignored while the other's request is pending.
     */
    private boolean inProgress;

    public EmailPage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.page_email, parent));
        this.host = host;
        // Pre-fills the field with whatever the session holds, so a user who already has an email
        // can ask for a code without typing.
        email.setText(UserSession.getUser().email);
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    /**
     * Bound to the sendCode button by EmailPage_ViewBinding; success only shows a toast, and the
     * user stays on the page to type in the code.
     */
    @OnClick
    void onSendCode() {
        final String emailStr = EditTextUtils.getTextOrNull(email, null);
        if (emailStr == null || emailStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.specifyYourEmail, Toast.LENGTH_SHORT).show();
            email.requestFocus();
            return;
        }

        if (inProgress) {
            return;
        }
        inProgress = true;
        host.hideKeyboard();
        Api.call(host.getActivity(), "auth/email/sendCode/", Api.CallResult.class)
                .param("email", emailStr)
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
                        Toast.makeText(getContext(), R.string.confirmationCodeWasSentToEmail, Toast.LENGTH_SHORT).show();
                    }
                })
                .execute();
    }

    @OnClick
    void onConfirmCode() {
        // The email is read again here rather than remembered from the send step, so the code is
        // checked against the address currently in the field.
        final String emailStr = EditTextUtils.getTextOrNull(email, null);
        if (emailStr == null || emailStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.specifyYourEmail, Toast.LENGTH_SHORT).show();
            email.requestFocus();
            return;
        }
        final String codeStr = EditTextUtils.getTextOrNull(code, null);
        if (codeStr == null || codeStr.isEmpty()) {
            Toast.makeText(getContext(), R.string.enterConfirmationCode, Toast.LENGTH_SHORT).show();
            code.requestFocus();
            return;
        }

        if (inProgress) {
            return;
        }
        // Unlike onSendCode, this path leaves the keyboard open.
        inProgress = true;
        Api.call(host.getActivity(), "auth/email/confirmCode/", Api.CallResult.class)
                .param("email", emailStr)
                .param("code", codeStr)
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
                        Toast.makeText(getContext(), R.string.emailConfirmed, Toast.LENGTH_SHORT).show();
                        // Records emailStr as the confirmed address (true); it is the value
                        // captured when the button was tapped, not the field's current text.
                        UserSession.updateEmail(emailStr, true, null);
                        MainActivity.getMainController().popIfTop(host);
                    }
                })
                .execute();
    }
}
