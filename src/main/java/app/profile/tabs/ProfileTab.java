/*
 * A page fragment titled from the profile string resource that shows a ProfilePage and offers a
 * done action in its options menu. Pressing done calls saveProfile rather than submit on the page
 * stored by createPage.
 */
package app.profile.tabs;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import app.events.AppUtils;

import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.profile.ProfilePage;

import fragments.PageFragment;
import ru.caldelin.android.view.BasePage;

public class ProfileTab extends PageFragment {
    private ProfilePage page;

    public ProfileTab() {
        // The title is taken through MainActivity.getInstance() as the tab is constructed, before
        // any page exists.
        setTitle(MainActivity.getInstance().getString(R.string.profile));
    }

    @Override
    protected BasePage createPage(ViewGroup container) {
        // Opting into the options menu here lets the two menu callbacks run for this tab.
        setHasOptionsMenu(true);
        return (page = new ProfilePage(container, this));
    }
    
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.done_refresh_next_actions_menu, menu);
        AppUtils.applyActionIcons(menu, getScreen().getContext());
        menu.findItem(R.id.action_done).setVisible(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Only action_done is handled; false for any other item passes it on to other handlers.
        switch (menuItem.getItemId()) {
            case R.id.action_done:
                page.saveProfile();
                return true;
            default:
                break;
        }
        return false;
    }
}
