/*
 * Page built from a layout inflated into the given parent, exposing the message text view that
 * MessageViewHolder_ViewBinding fills by the android message id.
 */
package ru.caldelin.android.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import ru.caldelin.android.view.BasePage;

public class MessageViewHolder extends BasePage {
    @BindView(android.R.id.message)
    public TextView messageView;

    public void setMessageText(CharSequence text) {
        // Needs messageView bound first; it is null before binding and after unbind.
        messageView.setText(text);
    }

    public MessageViewHolder(ViewGroup parent, int layoutId) {
        super(BasePage.inflate(layoutId, parent));
    }
}
