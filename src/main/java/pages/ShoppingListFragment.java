package pages;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ShoppingList.GroupBy;
import ru.caldelin.patee.page.shoppinglist.ShoppingListPage;

/**
 * Hosts the shopping list. Its menu picks the grouping (the page keeps the choice) and clears the
 * list.
 */
public class ShoppingListFragment extends PageFragment {
	/**
	 * Menu item ids: Menu.FIRST plus the GroupBy ordinal, then clear all after them.
	 */
	private static final int ACTION_CLEAR_ALL = Menu.FIRST + GroupBy.values().length;

	private ShoppingListPage page;

	public ShoppingListFragment() {
		// The title is read at construction, so MainActivity.getInstance() must already exist.
		setTitle(MainActivity.getInstance().getString(R.string.shoppingList));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		setHasOptionsMenu(true);
		return (page = new ShoppingListPage(container, this));
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		menu.add(Menu.NONE, Menu.FIRST + GroupBy.RECIPE.ordinal(), Menu.NONE, R.string.groupByRecipe);
		menu.add(Menu.NONE, Menu.FIRST + GroupBy.CATEGORY.ordinal(), Menu.NONE, R.string.groupByCategory);
		menu.add(Menu.NONE, ACTION_CLEAR_ALL, Menu.NONE, R.string.clearAll);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == ACTION_CLEAR_ALL) {
			page.confirmClearAll();
			return true;
		}
		if (id >= Menu.FIRST && id < ACTION_CLEAR_ALL) {
			page.setGroupBy(GroupBy.values()[id - Menu.FIRST]);
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
}
