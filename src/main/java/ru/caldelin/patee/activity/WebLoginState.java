/*
 * Per-popup state of the web-login dialog: the request guard, the token from the last successful
 * request, and the views that display it.
 */
package ru.caldelin.patee.activity;

import android.view.View;
import android.widget.TextView;

import ru.caldelin.patee.model.bean.WebLoginToken;

class WebLoginState {

    final MainController controller;
    boolean requesting;
    WebLoginToken token;

    View tokenResult;
    TextView code;
    TextView validUntil;
    View requestButton;

    WebLoginState(MainController controller) {
        this.controller = controller;
    }

}
