/*
 * Handles the auth/register/ reply for RegisterFragment. A failure sends the server's code to
 * showFieldError, with a resubmission as the resume step, and shows any server message as a toast
 * near the top. A success records the sign-in for analytics. If a chosen userpic file exists, it
 * uploads it to users/picture/ with a 60-second timeout and leaves completion to
 * PictureUploadCallback. Otherwise it stores the user and shows the main controller directly.
 */
package ru.caldelin.patee.fragment.welcome;

import android.view.Gravity;
import android.widget.Toast;

import analytics.Analytics;

import app.imaging.FilePathUtils;
import app.state.UserSession;

import java.io.File;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.WelcomeController;
import ru.caldelin.patee.model.rpc.PictureResult;
import ru.caldelin.patee.model.rpc.UserResult;

class RegistrationCallback extends Api.Callback {
	final RegisterFragment registerFragment;
	
	private static void retrySubmit(RegisterFragment registerFragment) {
		registerFragment.submitForm();
	}
	
	@Override
	public void onFailure(Object result) {
		handleResult((UserResult) result);
	}
	
	@Override
	public void onSuccess(Object result) {
		onRegistered((UserResult) result);
	}
	
	public void handleResult(UserResult result) {
		registerFragment.showFieldError(result.getCodeAsString(),
				() -> retrySubmit(registerFragment));
		if (result.msg != null) {
			Toast toast = Toast.makeText(registerFragment.getActivity(), result.msg, Toast.LENGTH_LONG);
			toast.setGravity(Gravity.TOP, 0, 30);
			toast.show();
		}
	}
	
	public void onRegistered(UserResult result) {
		Analytics.trackLogin("native", result.user.uuid);
		// Reads the fragment's page2, so the registration pages must still exist when the reply
		// arrives.
		File userpicFile = FilePathUtils.getExistingFile(registerFragment.getActivity(), registerFragment.page2.userpicUri);
		if (userpicFile != null) {
			Api.call(registerFragment.getActivity(), "users/picture/", PictureResult.class)
					.loading(WelcomeController.getInstance().getRequestHandler())
					.timeout(60_000)
					.param("image", userpicFile)
					.callback(new PictureUploadCallback(this, result))
					.execute();
		} else {
			UserSession.setUser(result.user);
			MainActivity.getInstance().showMainController();
		}
	}
	
	RegistrationCallback(RegisterFragment registerFragment) {
		this.registerFragment = registerFragment;
	}
}
