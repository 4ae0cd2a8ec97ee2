/*
 * Handles the server's answer to a ban request from the popup built in toggleBlock. The call
 * reports itself cancelled once that popup is no longer showing. onFinish clears the requesting
 * flag so blockUser accepts another tap. A failure shows the server message in the popup, and
 * success closes it and passes the new relationship to the caller's callback when one was given.
 */
package ru.caldelin.patee.activity;

import android.widget.PopupWindow;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.model.bean.Relationship;
import ru.caldelin.patee.model.rpc.RelationshipResult;

class RelationshipCallback extends Api.Callback {

    final MainController controller;
    final PopupWindow window;
    final Relationship.Callback callback;
    final BlockUserState state;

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
        onRelationshipSuccess((RelationshipResult) o);
    }

    @Override
    public void onFailure(Object o) {
        onRelationshipError((RelationshipResult) o);
    }

    RelationshipCallback(MainController controller, PopupWindow window, Relationship.Callback callback, BlockUserState state) {
        this.controller = controller;
        this.window = window;
        this.callback = callback;
        this.state = state;
    }

    private void onRelationshipError(RelationshipResult result) {
        state.message.setText(result.msg);
    }

    private void onRelationshipSuccess(RelationshipResult result) {
        window.dismiss();
        if (callback != null) {callback.onRelationshipChanged(result.relationship);}
    }
}
