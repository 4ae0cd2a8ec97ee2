package notifications;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.page.notifications.NotificationsSettingsPage;

/**
 * Hosts the notification settings. The page is created with the view, when the fragment's
 * lifecycle it observes already exists.
 */
public class NotificationsSettingsFragment extends PageFragment {

	public NotificationsSettingsFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.notificationsSettings));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		return new NotificationsSettingsPage(container, this);
	}
}
