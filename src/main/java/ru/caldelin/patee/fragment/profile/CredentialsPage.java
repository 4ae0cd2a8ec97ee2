/*
 * Lets a signed-in user set a nickname and password together and sends them to the
 * "auth/credentials/" endpoint. The bound fields are filled in by CredentialsPage_ViewBinding
 * before the constructor body runs, since the constructor already uses nickName. submit() checks
 * the form locally, stops at the first problem with a toast and focus on that field, and only then
 * starts the request. The inProgress flag is shared between submit() and the request callback so
 * that only one request runs at a time.
 */
package ru.caldelin.patee.fragment.profile;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.widget.EditText;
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
import ru.caldelin.patee.model.rpc.UserCredentialsResult;

public class CredentialsPage extends BasePage {
    @BindView(R.id.nickName)
    EditText nickName;
    @BindView(R.id.password)
    EditText password;
    @BindView(R.id.passwordConfirmation)
    EditText passwordConfirmation;

    /**
     * Fragment that owns this page; it supplies the activity and context for requests, hides the
     * keyboard, and is the entry popped from the main controller after a successful save.
     */
    private BootstrapFragment host;
    /**
     * Set just before a request starts and cleared in the callback's onFinish, so repeated submits
     * while a request is pending do nothing.
     */
    private boolean inProgress;

    public CredentialsPage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.page_credentials, parent));
        this.host = host;
        nickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        // This page passes true as the last argument, where the other profile pages pass false.
        AppUtils.applyBottomInset(rootView, insets, true);
    }

    private void hideKeyboard() {
        host.hideKeyboard();
    }

    public void submit() {
        // A null and an empty result both count as a missing nickname, so the user is stopped
        // before any network work.
        final String nickName = EditTextUtils.getTextOrNull(this.nickName, null);
        if (nickName == null || nickName.isEmpty()) {
            Toast.makeText(getContext(), R.string.enterNickName, Toast.LENGTH_SHORT).show();
            this.nickName.requestFocus();
            return;
        }
        final String password = EditTextUtils.getTextOrNull(this.password, null);
        if (password == null || password.isEmpty()) {
            Toast.makeText(getContext(), R.string.enterPassword, Toast.LENGTH_SHORT).show();
            this.password.requestFocus();
            return;
        }
        final String confirmation = EditTextUtils.getTextOrNull(passwordConfirmation, null);
        // password is known to be non-empty here, so calling equals on it cannot fail; a null
        // confirmation compares unequal. For example, "abc" against "abd" shows
        // passwordIsNotConfirmed and moves focus to the confirmation field.
        if (!password.equals(confirmation)) {
            Toast.makeText(getContext(), R.string.passwordIsNotConfirmed, Toast.LENGTH_SHORT).show();
            passwordConfirmation.requestFocus();
            return;
        }

        // The busy check comes after validation, so validation toasts still appear while a request
        // is pending, but no second request is sent.
        if (inProgress) {
            return;
        }
        inProgress = true;
        hideKeyboard();
        // nickName and password are the local strings read above, so the request carries the
        // values as they were when submit was tapped, even if the fields are edited later.
        Api.call(host.getActivity(), "auth/credentials/", UserCredentialsResult.class)
                .param("nickName", nickName)
                .param("password", password)
                .callback(new Api.Callback<UserCredentialsResult>() {
                    @Override
                    public void onFinish() {
                        inProgress = false;
                    }

                    @Override
                    public void onSuccess(UserCredentialsResult result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onFailure(UserCredentialsResult result) {
                        showResultMessage(result);
                    }

                    public void showResultMessage(UserCredentialsResult result) {
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
                    }

                    public void handleSuccess(UserCredentialsResult result) {
                        Toast.makeText(getContext(), R.string.nickNameAndPasswordSetted, Toast.LENGTH_SHORT).show();
                        // Stores the credentials returned by the server in the session, and then
                        // leaves the page through popIfTop on the host.
                        UserSession.updateCredentials(result.credentials, null);
                        MainActivity.getMainController().popIfTop(host);
                    }
                })
                .execute();
    }
}
