package ru.caldelin.android.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import page.BasePage;

public class TwoLabelTab extends BasePage {
    /**
     * Both labels are filled from R.id.topLabel and R.id.bottomLabel during binding.
     */
    @BindView
    public TextView topLabel;

    @BindView
    public TextView bottomLabel;

    public TwoLabelTab(ViewGroup parent, int layoutId) {
        super(BasePage.inflate(layoutId, parent));
    }
}
