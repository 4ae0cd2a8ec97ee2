/*
 * Holds the in-flight flag and message view of one block-user popup, shared with
 * RelationshipCallback.
 */
package ru.caldelin.patee.activity;

import android.widget.TextView;

class BlockUserState {

    boolean requesting;

    final MainController controller;
    TextView message;

    BlockUserState(MainController controller) {
        this.controller = controller;
    }
}
