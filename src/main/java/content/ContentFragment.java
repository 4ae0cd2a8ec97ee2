/*
 * Has two modes. If setItem was called before createPage, the page gets that item and its name
 * becomes the title. Otherwise the topics are fetched and the loaded item is kept in the same
 * field.
 */
package content;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.about.ContentTopicsPage;
import ru.caldelin.patee.model.bean.ContentItem;
import ru.caldelin.patee.model.rpc.ContentResult;

/**
 * Lists the subjects of a content item. Without an item set it shows the "About" topic, loaded from
 * the server.
 */
public class ContentFragment extends PageFragment {
	private ContentItem item;
	private ContentTopicsPage page;

	public ContentFragment() {
		// Needs the activity instance to exist at construction.
		setTitle(MainActivity.getInstance().getString(R.string.about));
	}

	public void setItem(ContentItem item) {
		this.item = item;
		setTitle(item.name);
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		page = new ContentTopicsPage(container);
		if (item != null) {
			page.setItem(item);
		} else {
			loadTopics();
		}
		return page;
	}

	private void loadTopics() {
		Api.callFrom(this, "about/topics/", ContentResult.class)
				.callback(new Api.Callback<ContentResult>() {
					@Override
					public void onSuccess(ContentResult result) {
						// The title stays "About" here, because loadTopics never calls setTitle.
						item = result.content;
						// Called before the page receives the item.
						item.fit();
						page.setItem(item);
					}
				})
				.execute();
	}
}
