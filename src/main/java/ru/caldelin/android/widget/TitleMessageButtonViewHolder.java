package ru.caldelin.android.widget;

import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import page.BasePage;

public class TitleMessageButtonViewHolder extends BasePage {
    /**
     * These are filled by the binding class from the platform title and message ids and the app's
     * action id.
     */
    @BindView public TextView titleView;
    @BindView public TextView messageView;
    @BindView public Button actionButton;

    public TitleMessageButtonViewHolder(ViewGroup parent, int layoutId) {
        super(BasePage.inflate(layoutId, parent));
    }
}
