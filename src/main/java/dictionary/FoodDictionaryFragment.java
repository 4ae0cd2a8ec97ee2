package dictionary;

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
import ru.caldelin.patee.fragment.cookingpedia.foods.FoodsPage;
import ru.caldelin.patee.model.bean.CookingDictionary;
import ru.caldelin.patee.model.rpc.CookingDictionaryResult;

/**
 * The food dictionary: all food groups, loaded from the server, or the one group a dictionary was
 * cloned for. The search field in the menu filters the foods.
 */
public class FoodDictionaryFragment extends PageFragment {
	private CookingDictionary dictionary;
	private FoodsPage page;

	public FoodDictionaryFragment() {
		setTitle(MainActivity.getInstance().getString(R.string.foodDictionary));
	}

	/**
	 * A dictionary with one group, as CookingDictionary.cloneFoodGroup makes, is shown under that
	 * group's name.
	 */
	public void setDictionary(CookingDictionary dictionary) {
		this.dictionary = dictionary;
		if (dictionary.foodGroups != null && dictionary.foodGroups.size() == 1) {
			setTitle(dictionary.foodGroups.get(0).name);
		}
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		page = new FoodsPage(container);
		if (dictionary != null) {
			page.setDictionary(dictionary);
			setHasOptionsMenu(true);
		} else {
			loadDictionary();
		}
		return page;
	}

	private void loadDictionary() {
		Api.callFrom(this, "recipes/dictionary/", CookingDictionaryResult.class)
				.callback(new Api.Callback<CookingDictionaryResult>() {
					@Override
					public void onSuccess(CookingDictionaryResult result) {
						// bind links every food to its group, which the filter reads.
						result.dictionary.bind();
						dictionary = result.dictionary;
						page.setDictionary(dictionary);
						setHasOptionsMenu(true);
					}
				})
				.execute();
	}

	/**
	 * Shown only once the dictionary is set, because filterFoods needs it.
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		inflater.inflate(R.menu.fragment_search_menu, menu);
		AppUtils.applyActionIcons(menu, getContext());
		SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				return false;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				page.filterFoods(newText);
				return true;
			}
		});
	}
}
