package fragments;

import android.view.ViewGroup;

import app.events.BootstrapFragment;

import ru.caldelin.android.view.BasePage;

/**
 * Fragment that shows one page; subclasses create it in createPage.
 */
public abstract class PageFragment extends BootstrapFragment {
	private BasePage screen;

	/**
	 * Create page for content
	 */
	protected abstract BasePage createPage(ViewGroup container);

	@Override
	protected void onViewReady() {
		ViewGroup container = (ViewGroup) getView();
		screen = createPage(container);
		attachPage(container, screen, null);
	}

	/**
	 * The page shown; null until the view is created.
	 */
	public BasePage getScreen() {
		return screen;
	}
}
