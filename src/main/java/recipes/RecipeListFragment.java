package recipes;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.hot.PopularPage;
import ru.caldelin.patee.page.RecipeTopicsPage;

/**
 * Recipe list by type. Popular recipes (also the default when no type is set) come from the hot
 * stream; CATEGORIES lists the recipe category topics.
 */
public class RecipeListFragment extends PageFragment {

	public enum RecipeListType {
		CATEGORIES,
		POPULAR
	}

	private RecipeListType listType;

	/**
	 * Must be set before the page is created; null shows the popular list.
	 */
	public void setListType(RecipeListType listType) {
		this.listType = listType;
		setTitle(MainActivity.getInstance().getString(listType == RecipeListType.CATEGORIES ?
				R.string.categories : R.string.popular));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		if (listType == RecipeListType.CATEGORIES) {
			return new RecipeTopicsPage(container, this, "recipes/topics/list/", null);
		}
		return new PopularPage(container, this);
	}
}
