/*
 * Runs password recovery in two steps on one form. First, continue sends auth/restore/ with action
 * init, the email and a recaptcha token; on success codeSent becomes true, the email is locked and
 * the code and new-password fields appear. After that, continue sends action reset with the email,
 * code and new password, and success logs in through WelcomeController with that email and
 * password. The continue button, the done and forward menu items and the keyboard Done key all
 * lead to onContinue, which picks the step by codeSent.
 */
package ru.caldelin.patee.fragment.welcome;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;

import app.events.AppUtils;
import app.events.BootstrapFragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.recaptcha.RecaptchaAction;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.WelcomeController;
import ru.caldelin.patee.widget.TextInputLayout1;

public class RestorePasswordFragment extends BootstrapFragment {
	@BindView(R.id.btnContinue)
	AppCompatButton btnContinue;
	@BindView(R.id.email)
	TextInputLayout1 email;
	@BindView(R.id.restoreCode)
	TextInputLayout1 restoreCode;
	@BindView(R.id.password)
	TextInputLayout1 password;
	@BindView(R.id.hint)
	View hint;
	
	/**
	 * False until the server accepts the init request, and false again for each new fragment; it
	 * chooses the step in onContinue and the menu item that shows.
	 */
	private boolean codeSent;
	
	private void resetPassword() {
		hideKeyboard();
		// The keyboard hides even when a running request makes this call return without sending.
		if (WelcomeController.getInstance().getRequestHandler().isActive()) return;
		
		Api.callFrom(this, "auth/restore/", Api.CallResult.class)
				.loading(WelcomeController.getInstance().getRequestHandler())
				.param("action", "reset")
				.param("email", email.getText())
				.param("code", restoreCode.getText())
				.param("password", password.getText())
				.callback(new Api.Callback() {
					@Override
					public void onFailure(Object result) {
						showServerMessage((Api.CallResult) result);
					}
					
					@Override
					public void onSuccess(Object result) {
						loginAfterReset((Api.CallResult) result);
					}
					
					public void showServerMessage(Api.CallResult result) {
						// Failures without a message show nothing.
						if (result.msg != null) {
							Toast.makeText(getActivity(), result.msg, Toast.LENGTH_LONG).show();
						}
					}
					
					public void loginAfterReset(Api.CallResult result) {
						// After a reset, logs in with the same email and the new password, once
						// this call has let go of the request handler.
						btnContinue.post(() -> WelcomeController.getInstance().loginWithPassword(email.getText(), password.getText()));
					}
				})
				.execute();
	}
	
	private void requestResetCode() {
		hideKeyboard();
		if (WelcomeController.getInstance().getRequestHandler().isActive()) return;
		
		Api.callFrom(this, "auth/restore/", Api.CallResult.class)
				.loading(WelcomeController.getInstance().getRequestHandler())
				.recaptcha(RecaptchaAction.custom("password_reset"))
				.param("action", "init")
				.param("email", email.getText())
				.callback(new Api.Callback() {
					@Override
					public void onFailure(Object result) {
						showServerMessage((Api.CallResult) result);
					}
					
					@Override
					public void onSuccess(Object result) {
						handleCodeSent((Api.CallResult) result);
					}
					
					public void showServerMessage(Api.CallResult result) {
						if (result.msg != null) {
							Toast.makeText(getActivity(), result.msg, Toast.LENGTH_LONG).show();
						}
					}
					
					public void handleCodeSent(Api.CallResult result) {
						codeSent = true;
						// Locking the email makes the reset send the same address that the code
						// was requested for.
						email.setEnabled(false);
						restoreCode.setVisibility(View.VISIBLE);
						password.setVisibility(View.VISIBLE);
						btnContinue.setText(R.string.done);
						hint.setVisibility(View.GONE);
						
						if (result.msg != null) {
							Toast.makeText(getActivity(), result.msg, Toast.LENGTH_LONG).show();
						}
						
						restoreCode.requestFocus();
						
						// Rebuilds the menu so done takes the place of forward.
						refreshOptionsMenu();
					}
				})
				.execute();
	}
	
	public RestorePasswordFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.passwordRecovering));
		setHasOptionsMenu(true);
		setScale(0f);
	}
	
	@OnClick
	void onContinue() {
		if (codeSent) {
			resetPassword();
		} else {
			requestResetCode();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());
		// Forward asks for the code and done sets the new password, so exactly one of them shows.
		menu.findItem(R.id.action_done).setVisible(codeSent);
		menu.findItem(R.id.action_forward).setVisible(!codeSent);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle state) {
		View form = inflater.inflate(R.layout.fragment_restore_password, container, false);
		bindViews(form);
		
		TextView.OnEditorActionListener onEnterListener = new TextView.OnEditorActionListener() {
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				// Only the Done key continues; other actions fall through to the default handling.
				// This listener sits on the email and password fields but not on the code field.
				if (actionId == EditorInfo.IME_ACTION_DONE) {
					onContinue();
					return true;
				} else {
					return false;
				}
			}
		};
		email.getEditText().setOnEditorActionListener(onEnterListener);
		password.getEditText().setOnEditorActionListener(onEnterListener);
		
		return form;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.action_done:
			// Both items run the same step, chosen by codeSent.
			case R.id.action_forward:
				onContinue();
				return true;
			default:
				return false;
		}
	}
}
