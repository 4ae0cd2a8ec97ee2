package fragments;

import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;

import app.events.AppUtils;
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
		placeBelowToolbar(getWindowInsets());
		screen = createPage(container);
		attachPage(container, screen, null);
	}

	@Override
	protected void applyWindowInsets(WindowInsetsCompat insets) {
		super.applyWindowInsets(insets);
		placeBelowToolbar(insets);
	}

	/**
	 * The toolbar lies over the fragment container: the page starts below it and the status bar,
	 * as FragmentCover's cover place does.
	 */
	private void placeBelowToolbar(WindowInsetsCompat insets) {
		if (getView() != null) {
			int statusBar = insets == null ? 0 : insets.getInsets(WindowInsetsCompat.Type.systemBars()).top;
			getView().setPadding(0, AppUtils.getActionBarSize(getContext()) + statusBar, 0, 0);
		}
	}

	/**
	 * The page shown; null until the view is created.
	 */
	public BasePage getScreen() {
		return screen;
	}
}
