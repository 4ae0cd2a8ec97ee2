/*
 * Handles the server's answer to one complaint sent from the popup built in showComplaintForm. The
 * call reports itself cancelled once that popup is no longer showing. A failure writes the server
 * message into the form, and success toasts a confirmation and closes the popup.
 */
package ru.caldelin.patee.activity;

import android.widget.PopupWindow;
import android.widget.Toast;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;

class ComplaintCallback extends Api.Callback {

    final MainController controller;
    final PopupWindow window;
    final ComplaintState state;

    @Override
    public boolean isCancelled() {
        return !window.isShowing();
    }

    @Override
    public void onFinish() {
        // Cleared so that the guard in submitComplaint accepts another attempt, e.g. after an
        // error message.
        state.sending = false;
    }

    @Override
    public void onSuccess(Object o) {
        onComplaintSent((Api.CallResult) o);
    }

    @Override
    public void onFailure(Object o) {
        onComplaintError((Api.CallResult) o);
    }

    ComplaintCallback(MainController controller, PopupWindow window, ComplaintState state) {
        this.controller = controller;
        this.window = window;
        this.state = state;
    }

    private void onComplaintError(Api.CallResult result) {
        state.messageView.setText(result.msg);
    }

    private void onComplaintSent(Api.CallResult result) {
        Toast.makeText(controller.activity,R.string.complaint_sent,Toast.LENGTH_SHORT).show();
        window.dismiss();
    }
}
