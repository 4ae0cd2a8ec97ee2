package pages;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.page.InviteFriendsPage;

/**
 * Hosts the invite page; the page loads the invite info itself.
 */
public class InviteFriendsFragment extends PageFragment {

	public InviteFriendsFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.inviteFriends));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		return new InviteFriendsPage(container, this);
	}
}
