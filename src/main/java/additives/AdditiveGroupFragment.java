/*
 * Lists food additive groups in one of two modes. If setGroup was called before createPage, that
 * group goes straight to the page and nothing is requested. Otherwise the cooking dictionary is
 * fetched and only its additive groups are passed on. The search menu is enabled in both modes,
 * and each change in the query text goes to the page's filter.
 */
package additives;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;

import app.events.AppUtils;

import fragments.PageFragment;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.cookingpedia.additives.AdditivesPage;
import ru.caldelin.patee.model.bean.AdditiveGroup;
import ru.caldelin.patee.model.rpc.CookingDictionaryResult;

/**
 * Food additives: the groups of the cooking dictionary, or one group when it is set. The search
 * field in the menu filters the additives by name and code.
 */
public class AdditiveGroupFragment extends PageFragment {
	private AdditiveGroup group;
	private AdditivesPage page;

	public AdditiveGroupFragment() {
		// Reads MainActivity.getInstance(), so the activity must exist before this fragment is
		// constructed.
		setTitle(MainActivity.getInstance().getString(R.string.foodAdditives));
	}

	public void setGroup(AdditiveGroup group) {
		this.group = group;
		// Replaces the default title with the group's name. A null group fails here on group.name.
		setTitle(group.name);
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		page = new AdditivesPage(container);
		// Enabled before the groups arrive in the loading mode.
		setHasOptionsMenu(true);
		if (group != null) {
			page.setGroup(group);
		} else {
			loadGroups();
		}
		return page;
	}

	/**
	 * The additive groups come with the cooking dictionary.
	 */
	private void loadGroups() {
		Api.callFrom(this, "recipes/dictionary/", CookingDictionaryResult.class)
				.callback(new Api.Callback<CookingDictionaryResult>() {
					@Override
					public void onSuccess(CookingDictionaryResult result) {
						// Of the whole dictionary, only additiveGroups is used.
						page.setGroups(result.dictionary.additiveGroups);
					}
				})
				.execute();
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_search_menu, menu);
		AppUtils.applyActionIcons(menu, getContext());
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				// Returning false leaves submit to SearchView, since filtering already happens on
				// every change.
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				// Also called with the emptied text when the query is cleared.
				page.filter(newText);
				return true;
			}
		});
	}
}
