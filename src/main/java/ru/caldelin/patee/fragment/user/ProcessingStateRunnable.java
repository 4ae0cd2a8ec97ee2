/*
 * Switches the upload dialog to an indeterminate "processing" message; it is posted to the
 * fragment's view after all bytes are sent.
 */
package ru.caldelin.patee.fragment.user;

import ru.caldelin.patee.R;

class ProcessingStateRunnable implements Runnable {
	final UploadProgressListener listener;

	ProcessingStateRunnable(UploadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run() {
		listener.dialog.setMessage(listener.fragment.getContext().getString(R.string.processing));
		listener.dialog.setIndeterminate(true);
	}
}
