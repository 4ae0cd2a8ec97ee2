package ru.caldelin.android.widget;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import ru.caldelin.patee.R;

import ru.caldelin.android.view.BasePage;

/**
 * Tab page inflated from the given layout, with two text labels that TwoLabelTab_ViewBinding fills
 * by id.
 */
public class TwoLabelTab extends BasePage {
    @BindView(R.id.topLabel)
    public TextView topLabel;

    @BindView(R.id.bottomLabel)
    public TextView bottomLabel;

    public TwoLabelTab(ViewGroup parent, int layoutId) {
        super(BasePage.inflate(layoutId, parent));
    }
}
