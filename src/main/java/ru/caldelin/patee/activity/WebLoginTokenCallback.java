/*
 * Handles the answer to a web login token request from the popup built in showWebLogin. It reports
 * itself cancelled once that popup is closed and clears the requesting flag in onFinish. A failure
 * toasts the server message. Success stores the token, shows its code and expiry, and replaces the
 * request button with the result area.
 */
package ru.caldelin.patee.activity;

import android.text.format.DateFormat;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import java.util.Date;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.rpc.WebLoginTokenResult;

class WebLoginTokenCallback extends Api.Callback {

    final MainController controller;
    final PopupWindow window;
    final WebLoginState state;
    final View view;

    WebLoginTokenCallback(MainController controller, PopupWindow window, WebLoginState loginState, View view) {
        this.controller = controller;
        this.window = window;
        this.state = loginState;
        this.view = view;
    }

    @Override
    public boolean isCancelled() {
        return !window.isShowing();
    }

    @Override
    public void onFinish() {
        state.requesting = false;
    }

    @Override
    public void onSuccess(Object o) {
        onWebLoginSuccess((WebLoginTokenResult) o);
    }

    @Override
    public void onFailure(Object o) {
        onWebLoginError((WebLoginTokenResult) o);
    }

    private void onWebLoginError(WebLoginTokenResult result) {
        Toast.makeText(controller.activity,result.msg,Toast.LENGTH_SHORT).show();
    }

    private void onWebLoginSuccess(WebLoginTokenResult result) {
        state.token = result.webLoginToken;
        state.code.setText(state.token.code);
        // validUntil is read as epoch milliseconds and shown in 24-hour time after the label, e.g.
        // 14:05:09.
        state.validUntil.setText(controller.activity.getString(R.string.validUntilN) + " " +
                DateFormat.format("HH:mm:ss",new Date(state.token.validUntil)));
        // view is the tapped request button; hiding it means a popup requests at most one token
        // after a success.
        view.setVisibility(View.GONE);
        state.tokenResult.setVisibility(View.VISIBLE);
    }

}
