/*
 * Feeds upload progress into a ProgressDialog. The first callback sets the maximum from total, and
 * later ones set progress until progress equals total. At that point a ProcessingStateRunnable is
 * posted to the fragment's view and further updates are ignored.
 */
package ru.caldelin.patee.fragment.user;

import android.app.ProgressDialog;

import com.koushikdutta.ion.ProgressCallback;

class UploadProgressListener implements ProgressCallback {
	private boolean maxPending;
	private boolean progressPending;
	final MeFragment fragment;
	final ProgressDialog dialog;

	UploadProgressListener(MeFragment fragment, ProgressDialog dialog) {
		this.fragment = fragment;
		this.dialog = dialog;
		maxPending = true;
		progressPending = true;
	}

	@Override
	public void onProgress(long progress, long total) {
		if (maxPending) {
			dialog.setMax((int) total);
			maxPending = false;
		}
		if (progressPending) {
			if (progress == total) {
				fragment.getView().post(new ProcessingStateRunnable(this));
				dialog.setProgress((int) progress);
				progressPending = false;
			} else {
				dialog.setProgress((int) progress);
			}
		}
	}
}
