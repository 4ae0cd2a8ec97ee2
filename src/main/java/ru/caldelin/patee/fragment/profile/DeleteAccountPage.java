/*
 * Deletes the user's account in two server steps, "auth/delete/begin/" and then
 * "auth/delete/commit/", with dialogs in between. The begin reply tells which auth provider the
 * account uses. An account with a native password gets a password prompt before the last-chance
 * confirmation; any other account goes straight to the confirmation. Only confirming that dialog
 * sends the commit request, and a successful commit is reported to the AccountDeletedListener.
 * Both requests share one inProgress flag.
 */
package ru.caldelin.patee.fragment.profile;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowInsetsCompat;

import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.rpc.AccountDeletionBeginResult;

public class DeleteAccountPage extends BasePage {
    private BootstrapFragment host;
    /**
     * Told once the server confirms the commit; this page does not navigate anywhere by itself.
     */
    private AccountDeletedListener listener;
    /**
     * Shared by beginDeletion and commitDeletion, so a commit attempt is ignored without any
     * message while a request from this page is still marked busy.
     */
    private boolean inProgress;
    /**
     * Filled from the begin reply and read only to choose between the password prompt and the
     * direct confirmation.
     */
    private String authProvider;
    /**
     * Null until the password dialog is confirmed, and never reset afterwards, so any later commit
     * from this page also sends the last value entered.
     */
    private String password;

    public DeleteAccountPage(ViewGroup parent, BootstrapFragment host, AccountDeletedListener listener) {
        super(inflate(R.layout.page_delete_account, parent));
        this.host = host;
        this.listener = listener;
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    /**
     * Triggered by the deleteAccount button through DeleteAccountPage_ViewBinding; it sends no
     * parameters and only asks the server which confirmation path to use.
     */
    @OnClick
    void beginDeletion() {
        if (inProgress) {
            return;
        }
        inProgress = true;
        Api.call(host.getActivity(), "auth/delete/begin/", AccountDeletionBeginResult.class)
                .callback(new Api.Callback<AccountDeletionBeginResult>() {
                    @Override
                    public void onFinish() {
                        inProgress = false;
                    }

                    @Override
                    public void onSuccess(AccountDeletionBeginResult result) {
                        handleSuccess(result);
                    }

                    @Override
                    public void onFailure(AccountDeletionBeginResult result) {
                        showResultMessage(result);
                    }

                    public void showResultMessage(AccountDeletionBeginResult result) {
                        Toast.makeText(getContext(), result.msg, Toast.LENGTH_LONG).show();
                    }

                    public void handleSuccess(AccountDeletionBeginResult result) {
                        authProvider = result.item.authProvider;
                        // Only accounts with a native password are asked for it before deletion;
                        // the others go straight to the final confirmation.
                        if ("native_password".equals(authProvider)) {
                            showPasswordDialog();
                        } else {
                            confirmDeletion();
                        }
                    }
                })
                .execute();
    }

    /**
     * Builds the password prompt in code, as a TextInputLayout that wraps a masked
     * TextInputEditText, and shows it in an AlertDialog.
     */
    void showPasswordDialog() {
        final Context context = host.getContext();
        final TextInputLayout inputLayout = new TextInputLayout(context);
        // Uses the layout's context so that the field takes the styling of the TextInputLayout.
        final TextInputEditText input = new TextInputEditText(inputLayout.getContext());
        input.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        // Removes the field's own left and right padding so the text lines up with the layout's
        // 24dp side padding set below.
        input.setPadding(0, input.getPaddingTop(), 0, input.getPaddingBottom());
        inputLayout.addView(input);
        inputLayout.setHint(R.string.enterPassword);
        inputLayout.setBoxBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        // 24dp is converted to pixels and rounded to an int, then used on the left, right and
        // bottom, with no top padding under the dialog message.
        int padding = Math.round(AppUtils.dpToPx(24f, context));
        inputLayout.setPadding(padding, 0, padding, padding);
        new AlertDialog.Builder(context)
                .setTitle(R.string.passwordRequired)
                .setMessage(R.string.enterYourAccountPassword)
                .setView(inputLayout)
                .setPositiveButton(R.string.continue_, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The text is stored even when empty, so an empty entry becomes "" rather
                        // than null and is still sent as the password parameter.
                        password = input.getText().toString();
                        dialog.cancel();
                        confirmDeletion();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    /**
     * Last-chance dialog; commitDeletion runs only when the user taps the positive button, and the
     * negative button just closes the dialog.
     */
    void confirmDeletion() {
        new AlertDialog.Builder(host.getContext())
                .setTitle(R.string.accountDeletion)
                .setMessage(R.string.lastChanceToStopAccountDeletionMessage)
                .setPositiveButton(R.string.commit, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                        commitDeletion();
                    }
                })
                .setNegativeButton(R.string.stop, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .show();
    }

    void commitDeletion() {
        if (inProgress) {
            return;
        }
        inProgress = true;
        // The request is built first and sent only after the optional password has been added,
        // because the password is attached only when one was collected.
        Api.Call request = Api.call(host.getActivity(), "auth/delete/commit/", Api.CallResult.class)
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
                        listener.onAccountDeleted();
                    }
                });
        if (password != null) {
            request.param("password", password);
        }
        request.execute();
    }

    /**
     * Implemented by the page's owner so that it can react once the account is gone.
     */
    public interface AccountDeletedListener {
        void onAccountDeleted();
    }
}
