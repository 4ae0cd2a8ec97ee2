package feed;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.newsfeed.NewsFeedPage;

/**
 * Home screen: hosts the news feed page and starts the feed as soon as the page exists.
 */
public class NewsFeedFragment extends PageFragment {

	public NewsFeedFragment() {
		// The title is read at construction, so MainActivity.getInstance() must already exist.
		setTitle(MainActivity.getInstance().getString(R.string.cookingRecipes));
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		NewsFeedPage page = new NewsFeedPage(container, this);
		// Registers for recipe events first, then loads the first page.
		page.startFeed();
		return page;
	}
}
