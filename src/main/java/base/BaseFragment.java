package base;

import android.os.Bundle;
import android.view.View;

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

	protected void initContent() {
		setupPages();
	}

	/**
	 * Puts back what the screen showed before its view was rebuilt, once the view exists.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		restoreQuery();
	}

	protected void setupPages() {
	}

	protected void restoreQuery() {
	}
}
