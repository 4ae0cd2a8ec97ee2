/*
 * Page built from a layout inflated into the given parent, exposing a title, a message and an
 * action button. TitleMessageButtonViewHolder_ViewBinding fills them by id.
 */
package ru.caldelin.android.widget;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import ru.caldelin.patee.R;

import ru.caldelin.android.view.BasePage;

public class TitleMessageButtonViewHolder extends BasePage {
    @BindView(android.R.id.title) public TextView titleView;
    @BindView(android.R.id.message) public TextView messageView;
    @BindView(R.id.action) public Button actionButton;

    public TitleMessageButtonViewHolder(ViewGroup parent, int layoutId) {
        super(BasePage.inflate(layoutId, parent));
    }
}
