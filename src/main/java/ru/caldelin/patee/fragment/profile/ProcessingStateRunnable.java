/*
 * Switches the upload dialog to an indeterminate state with the processing message. It reads both
 * the dialog and the page from the upload listener that posted it.
 */
package ru.caldelin.patee.fragment.profile;

import ru.caldelin.patee.R;

class ProcessingStateRunnable implements Runnable {

	final UploadProgressListener listener;

	ProcessingStateRunnable (UploadProgressListener listener) {
		this.listener = listener;
	}

	@Override
	public void run () {
		listener.dialog.setMessage(
				listener.page.getContext().getString(R.string.processing));
		listener.dialog.setIndeterminate(true);
	}
}
