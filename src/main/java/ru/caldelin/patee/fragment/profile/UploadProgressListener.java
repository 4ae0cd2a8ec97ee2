/*
 * Mirrors upload progress in a ProgressDialog. The first callback sets the maximum and later ones
 * move the bar. The callback that reports all bytes sent queues a switch to the processing message
 * and ignores everything after it.
 */
package ru.caldelin.patee.fragment.profile;

import android.app.ProgressDialog;

import com.koushikdutta.ion.ProgressCallback;

class UploadProgressListener implements ProgressCallback {

	final ProfilePage    page;
	final ProgressDialog dialog;
	/**
	 * maxPending ensures the maximum is set only once. completionPending stops updates after the
	 * final byte. Example: with 2,000,000 total bytes, a call at 500,000 sets the max and the
	 * progress, and the call at 2,000,000 queues the processing state.
	 */
	private boolean maxPending;
	private boolean completionPending;

	@Override
	public void onProgress (long bytes, long totalBytes) {
		if (maxPending) {
			dialog.setMax((int) totalBytes);
			maxPending = false;
		}
		if (completionPending) {
			if (bytes == totalBytes) {
				// The switch is posted through the page's root view, so it runs on that view's UI
				// thread.
				page.rootView.post(new ProcessingStateRunnable(this));
				dialog.setProgress((int) bytes);
				completionPending = false;
				return;
			}
			dialog.setProgress((int) bytes);
		}
	}

	UploadProgressListener (ProfilePage page, ProgressDialog dialog) {
		this.page = page;
		this.dialog = dialog;
		maxPending = true;
		completionPending = true;
	}
}
