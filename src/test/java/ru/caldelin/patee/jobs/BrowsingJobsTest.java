package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import pages.TopicFragment;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.user.UserFragment;
import stubserver.StubServer;

/** J11–J15, J24, J25: the news feed, hot recipes, topics, search. */
@RunWith(RobolectricTestRunner.class)
public class BrowsingJobsTest extends BrowsingTestCase {

    @Test
    public void newsFeedPagesRefreshesAndShowsAuthorsAndAddRecipeRow() throws Exception {
        start();
        awaitText("Borscht");
        // The toolbar lies over the pages: the first row starts below it.
        int[] row = new int[2];
        int[] toolbar = new int[2];
        row("Add recipe").getLocationInWindow(row);
        view(R.id.toolbar).getLocationInWindow(toolbar);
        assertTrue(row[1] >= toolbar[1] + view(R.id.toolbar).getHeight());
        scrollToText(activity.getString(R.string.recommendedAuthors));
        scrollToText("Pasta with tomatoes");
        StubServer.state().recipes.remove(101L);
        // A pull ends in the layout's refresh listener; the gesture itself is the widget's business.
        SwipeRefreshLayout swipe = inTop(R.id.swipeRefreshLayout);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        await(() -> !swipe.isRefreshing());
        awaitText("Chicken noodle soup");
        assertNull(findText("Borscht"));
    }

    @Test
    public void addRecipeRowAsksAGuestToJoin() {
        start();
        clickItem("Add recipe");
        assertNotNull(popup().getContentView().findViewById(R.id.join));
    }

    @Test
    public void hotRecipesAppendTheirNextPage() {
        start();
        click(R.id.recommended);
        scrollToText("Lemon tea");
        assertEquals(12, list().getAdapter().getItemCount());
        clickItem("Lemon tea");
        awaitText("Warming black tea with lemon.");
    }

    @Test
    public void categoryTopicListsItsRecipesSortedAsChosen() {
        start();
        click(R.id.recipeCategories);
        clickItem("Main dishes");
        page(TopicFragment.class);
        await(() -> list().getAdapter().getItemCount() == 4);
        assertNotNull(findText(list().getChildAt(0), "Beef stroganoff"));
        toolbarMenu(R.id.action_sort);
        pickPopup(1);
        await(() -> findText(list().getChildAt(0), "Salmon with rice") != null);
    }

    @Test
    public void holidayRecipes() {
        start();
        click(R.id.holidayRecipes);
        clickItem("New year");
        awaitText("Olivier salad");
    }

    @Test
    public void videoRecipes() {
        start();
        click(R.id.videoRecipes);
        clickItem("Desserts on video");
        awaitText("Chocolate cake");
    }

    @Test
    public void searchRecipesFromAPopularQueryAndTopicsByText() {
        start();
        click(R.id.search);
        scrollToText("borscht");
        clickItem("borscht");
        passTime(1100);
        clickItem("Borscht");
        awaitText("Classic beetroot soup with beef and sour cream.");
        activity.onBackPressed();
        await(() -> find(SearchView.class) != null);
        find(SearchView.class).setQuery("salad", true);
        passTime(1100);
        clickItem("Salads");
        page(TopicFragment.class);
        awaitText("Greek salad");
    }

    @Test
    public void searchUsers() {
        start();
        click(R.id.search);
        showTab(1);
        find(SearchView.class).setQuery("olga", true);
        passTime(1100);
        scrollToText("Olga Ivanova");
        clickItem("Olga Ivanova");
        page(UserFragment.class);
        awaitText("Samara");
    }
}
