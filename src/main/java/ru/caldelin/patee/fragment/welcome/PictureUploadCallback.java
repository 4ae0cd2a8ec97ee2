/*
 * Finishes sign-up after the userpic upload. A successful upload copies the returned picture onto
 * the user held in result. onFinish stores that user in the session and shows the main controller,
 * so if onSuccess runs first, the stored user carries the new picture.
 */
package ru.caldelin.patee.fragment.welcome;

import app.state.UserSession;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.rpc.PictureResult;
import ru.caldelin.patee.model.rpc.UserResult;

class PictureUploadCallback extends Api.Callback {
	final RegistrationCallback registrationCallback;
	final UserResult result;
	
	@Override
	public void onFinish() {
		UserSession.setUser(result.user);
		MainActivity.getInstance().showMainController();
	}
	
	@Override
	public void onSuccess(Object fileResult) {
		setPicture((PictureResult) fileResult);
	}
	
	public void setPicture(PictureResult pictureResult) {
		result.user.picture = pictureResult.picture;
	}
	
	PictureUploadCallback(RegistrationCallback callback, UserResult result) {
		this.registrationCallback = callback;
		this.result = result;
	}
}
