/*
 * Runs a two-tab search screen, recipes at pager position 0 and users at position 1, where one
 * search box drives whichever tab is active. setupPages wires a pager whose pages are built on
 * first use and kept in fields. A tab change sets the content type and copies that page's own
 * query back into the box. Typed or submitted text goes through applyQuery, which stores it in
 * query and passes it to the page for the current content type. The box exists only after
 * onCreateOptionsMenu, so until then query just holds the text.
 */
package ru.caldelin.patee.fragment.search;

import android.app.SearchManager;
import android.content.Context;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.SearchView;
import androidx.core.view.WindowInsetsCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.events.AppUtils;

import java.util.Objects;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.widget.OnInterceptTouchListener;
import base.BaseFragment;

import ru.caldelin.patee.R;

public class SearchPage extends BaseFragment
	implements SearchView.OnQueryTextListener
{
	private SearchView searchView;
	private UsersPage usersPage;
	private RecipesPage recipesPage;
	/**
	 * Last text applied or saved; incoming text is compared with it so the same search is not run
	 * twice, and the box shows it when the menu is built.
	 */
	private String query;
	/**
	 * Titles by pager position, filled in setupPages; the length matches the fixed count of two
	 * pages.
	 */
	private String[] tabTitles = new String[2];

	@Override
	protected void applyWindowInsets(WindowInsetsCompat windowInsetsCompat)
	{
		super.applyWindowInsets(windowInsetsCompat);
		// Places the tabs below both the system bar and the action bar: a top inset of 24 px plus
		// a bar size of 56 px gives a top margin of 80 px.
		ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) tabs.getLayoutParams();
		int barSize = AppUtils.getActionBarSize(getContext());
		lp.topMargin = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars()).top + barSize;
	}

	@Override
	protected void restoreQuery()
	{
		// Acts only when a query was kept; posting runs showTab on a later pass of the UI message
		// queue rather than inside this call.
		if (query != null)
			getView().post(new Runnable()
			{
				@Override
				public void run()
				{
					showTab(query, getContentType());
				}
			});
	}

	@Override
	protected void setupPages()
	{
		setHasOptionsMenu(true);

		tabTitles[0] = getString(R.string.recipes);
		tabTitles[1] = getString(R.string.users);

		// Any touch seen by the interceptor takes focus from the search box; returning false lets
		// the touch go on to its normal target.
		interceptTouch.setOnInterceptTouchListener(new OnInterceptTouchListener()
		{
			@Override
			public boolean onInterceptTouch(MotionEvent event)
			{
				searchView.clearFocus();
				return false;
			}
		});

		viewPager.setAdapter(new PagerAdapter()
		{
			public CharSequence getPageTitle(int i)
			{
				return tabTitles[i];
			}

			@Override
			public boolean isViewFromObject(View view, Object o)
			{
				// Compares the view's tag by identity with the page returned from instantiateItem,
				// so a page is matched only while its view carries that page object as tag.
				return view.getTag() == o;
			}

			public int getCount()
			{
				return 2;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position)
			{
				// Each page is built once and then reused from its field; a position other than 0
				// or 1 leaves page null.
				BasePage page = null;
				switch (position)
				{
					case 0:
						if (recipesPage == null)
							recipesPage = new RecipesPage(container, SearchPage.this);
						page = recipesPage;
						break;

					case 1:
						if (usersPage == null)
							usersPage = new UsersPage(container, SearchPage.this);
						page = usersPage;
						break;
				}

				attachPage(container, page, null);

				return page;
			}

			// Nothing is detached, so a page stays in its field and instantiateItem hands it back
			// unchanged.
			@Override
			public void destroyItem(ViewGroup container, int position, Object item)
			{
			}
		});

		tabs.setViewPager(viewPager);

		tabs.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener()
		{
			@Override
			public void onPageSelected(int currentTabPos)
			{
				// Keeps the content type in step with the selected tab so later typing reaches
				// this tab's page; syncQueryWithTab then shows that page's query.
				switch (currentTabPos)
				{
					case 0:
						setContentType(ContentType.RECIPES);
						break;

					case 1:
						setContentType(ContentType.USERS);
						break;
				}
				syncQueryWithTab();
			}
		});
	}

	private void applyQuery(String newText)
	{
		query = newText;

		// The text is stored even when the matching page does not exist yet.
		switch (getContentType())
		{
			case RECIPES:
				if (recipesPage != null)
					recipesPage.search(newText);
				break;

			case USERS:
				if (usersPage != null)
					usersPage.search(newText);
				break;
		}
	}

	private void syncQueryWithTab()
	{
		// searchView stays null until onCreateOptionsMenu has run.
		if (searchView == null)
			return;

		// update query text on active page if need
		int currentItem = viewPager.getCurrentItem();
		switch (currentItem)
		{
			case 0: // recipes
				query = recipesPage != null ? recipesPage.query : null;
				break;
			case 1: // users
				query = usersPage != null ? usersPage.query : null;
				break;
		}

		// query is updated before the box, so if the box reports this text through
		// onQueryTextChange it equals query and no new search starts; false means no submit.
		searchView.setQuery(query, false);
	}

	@Override
	public boolean onQueryTextChange(String newText)
	{
		// Objects.equals treats two nulls as equal; true marks the event as handled.
		if (Objects.equals(newText, query))
			return true;

		applyQuery(newText);

		return true;
	}

	@Override
	public boolean onQueryTextSubmit(String newQuery)
	{
		// The keyboard goes in any case. Null-safe equality: the same text, which the text change
		// has already stored, is not searched again.
		searchView.clearFocus();

		if ((newQuery == null) ? query == null : newQuery.equals(query))
			return true;

		applyQuery(newQuery);

		return true;
	}

	public void showTab(String query, ContentType type)
	{
		// A null type, or the current one, keeps the tab. Otherwise moving the pager also fires
		// onPageSelected. For example, showTab("soup", RECIPES) from the users tab selects
		// position 0, passes the text to recipesPage if it exists, then refreshes the box from
		// that page's query.
		if (type != null && getContentType() != type)
		{
			setContentType(type);
			switch (type)
			{
				case RECIPES:
					viewPager.setCurrentItem(0);
					break;
				case USERS:
					viewPager.setCurrentItem(1);
					break;
			}
		}
		applyQuery(query);

		syncQueryWithTab();
	}

	/* just save query */
	public void setQuery(String query)
	{
		// No search runs; the value shows up when onCreateOptionsMenu builds the box or when
		// restoreQuery applies it.
		this.query = query;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.fragment_search_menu, menu);
		AppUtils.applyActionIcons(menu, getContextHolder().getContext());

		SearchManager searchManager = (SearchManager) getActivity()
			.getSystemService(Context.SEARCH_SERVICE);
		// From here on searchView is non-null, which syncQueryWithTab and the touch interceptor
		// rely on.
		searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
		searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
		searchView.setIconifiedByDefault(false);
		searchView.setOnQueryTextListener(this);
		searchView.setBackground(getResources().getDrawable(R.drawable.search_widget_bg));
		// Shows a query kept before the menu existed, without submitting it.
		searchView.setQuery(query, false);
	}
}
