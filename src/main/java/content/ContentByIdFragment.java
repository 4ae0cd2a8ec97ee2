package content;

import android.view.ViewGroup;

import fragments.PageFragment;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ContentItem;
import ru.caldelin.patee.model.rpc.ContentResult;
import ru.caldelin.patee.page.ArticlePage;

/**
 * One content article, loaded by its id and shown with its name as the title.
 */
public class ContentByIdFragment extends PageFragment {
	private long contentId;
	private ArticlePage page;

	public void setContentId(long contentId) {
		this.contentId = contentId;
	}

	@Override
	protected BasePage createPage(ViewGroup container) {
		page = new ArticlePage(container);
		loadContent();
		return page;
	}

	private void loadContent() {
		Api.callFrom(this, "about/article/", ContentResult.class)
				.param("id", contentId)
				.callback(new Api.Callback<ContentResult>() {
					@Override
					public void onSuccess(ContentResult result) {
						ContentItem content = result.content;
						content.fit();
						page.showArticle(content.name, null, content.body);
						setTitle(content.name);
						// The title arrives after the push, so the toolbar is refreshed.
						MainActivity.getMainController().reload();
					}
				})
				.execute();
	}
}
