/*
 * Supplies PageFragment with a NotificationsPage, which PageFragment attaches below the toolbar
 * once the view is ready.
 */
package notifications;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.page.notifications.NotificationsPage;

/**
 * Hosts the notification list; the page loads it itself.
 */
public class NotificationsFragment extends PageFragment {

	public NotificationsFragment() {
		// The title is read at construction, so MainActivity.getInstance() must already exist.
		setTitle(MainActivity.getInstance().getString(R.string.notifications));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		return new NotificationsPage(container, this);
	}
}
