package base;

import ru.caldelin.patee.fragment.FragmentCoverTabs;

/**
 * Tabbed screen without a cover image: the tab strip and pager of FragmentCoverTabs, filled by
 * subclasses in initContent.
 */
public abstract class BaseFragment extends FragmentCoverTabs {

	@Override
	protected void setupTabs() {
		initContent();
	}

	/**
	 * Sets up the pages, then puts back what the screen showed before its view was rebuilt.
	 */
	protected void initContent() {
		setupPages();
		restoreQuery();
	}

	protected void setupPages() {
	}

	protected void restoreQuery() {
	}
}
