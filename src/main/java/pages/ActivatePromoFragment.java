package pages;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.page.PromoCodePage;

/**
 * Hosts the page where a promo or invite code is entered and activated.
 */
public class ActivatePromoFragment extends PageFragment {

	public ActivatePromoFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.inviteCode));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		return new PromoCodePage(container, this);
	}
}
