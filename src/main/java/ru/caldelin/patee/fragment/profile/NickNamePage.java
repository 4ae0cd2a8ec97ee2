/*
 * Lets the user change the nickname through the "auth/nickname/" endpoint, starting from the
 * current value in the session. submit() does no local check: it sends the field's text and lets
 * the server accept or reject it. A rejection turns the text red and sets nickNameInvalid; the
 * text watcher restores the normal color on the next edit and clears the flag, so the color
 * changes once per rejection. A successful save updates the session credentials and leaves the
 * page open.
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
import ru.caldelin.patee.model.rpc.UserCredentialsResult;

public class NickNamePage extends BasePage {
    @BindView(R.id.nickName)
    EditText nickName;

    private BootstrapFragment host;
    /**
     * Set before the request and cleared in onFinish; while it is set, further submits return
     * immediately.
     */
    private boolean inProgress;
    /**
     * True only from a server rejection until the next text change; the watcher checks it so that
     * it does not reset the color on every keystroke.
     */
    private boolean nickNameInvalid;

    public NickNamePage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.page_nick_name, parent));
        this.host = host;
        // The text is set before the watcher is added, so this initial fill never runs the
        // color-reset logic.
        nickName.setText(UserSession.getUser().nickName);
        nickName.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (nickNameInvalid) {
                    // textColor09 is the color restored after the fail color; it is changed only
                    // while the flag is set.
                    nickName.setTextColor(getContext().getResources().getColor(R.color.textColor09));
                    nickNameInvalid = false;
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    public void submit() {
        if (inProgress) {
            return;
        }
        inProgress = true;
        host.hideKeyboard();
        // The value read from the field may be null or empty, and it is sent as it is; any error
        // message comes from the server's reply.
        Api.call(host.getActivity(), "auth/nickname/", UserCredentialsResult.class)
                .param("nickName", EditTextUtils.getTextOrNull(nickName, null))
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
                        nickNameInvalid = true;
                        // The text is marked with the fail color and the flag is set together, so
                        // the watcher's reset has something to undo.
                        nickName.setTextColor(getContext().getResources().getColor(R.color.textColorFail));
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
                    }

                    public void handleSuccess(UserCredentialsResult result) {
                        Toast.makeText(getContext(), R.string.dataUpdated, Toast.LENGTH_SHORT).show();
                        // Unlike the credentials and email pages, success does not pop the host,
                        // so the user stays on this page.
                        UserSession.updateCredentials(result.credentials, null);
                    }
                })
                .execute();
    }
}
