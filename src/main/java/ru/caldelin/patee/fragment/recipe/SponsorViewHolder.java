/*
 * Binds a Sponsor into a title, message and button row. The click listener is set once in the
 * constructor and reads the sponsor field when clicked, so it opens the landing URL of the sponsor
 * bound last.
 */
package ru.caldelin.patee.fragment.recipe;

import android.view.View;
import android.view.ViewGroup;

import ru.caldelin.android.widget.TitleMessageButtonViewHolder;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Sponsor;

/**
 * The recipe sponsor's note, text and call to action, which opens the sponsor's landing page.
 */
class SponsorViewHolder extends TitleMessageButtonViewHolder {
	private Sponsor sponsor;

	SponsorViewHolder(ViewGroup parent) {
		super(parent, R.layout.view_title_message_button_1);
		actionButton.setOnClickListener(v -> MainActivity.getMainController().openUrl(sponsor.landingUrl, null, false));
	}

	void bind(Sponsor sponsor) {
		this.sponsor = sponsor;
		titleView.setText(sponsor.info);
		messageView.setText(sponsor.text);
		actionButton.setText(sponsor.callToAction);
		// The button is gone when there is no landing URL, so a user is offered nothing to tap for
		// such a sponsor.
		actionButton.setVisibility(sponsor.landingUrl != null ? View.VISIBLE : View.GONE);
	}
}
