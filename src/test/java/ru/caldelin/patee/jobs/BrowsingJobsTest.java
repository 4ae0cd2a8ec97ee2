/*
 * Robolectric tests drive the app against a stub server through the news feed, hot recipes, topic
 * pages, holiday and video lists, and recipe and user search. Each test starts the app, taps
 * through it and waits for text, because pages load asynchronously. Several tests change the
 * server state mid-test, by removing a recipe or adding one with newRecipe, then pull to refresh,
 * so the list must show the server's newest data rather than what it already held. The two search
 * tests send a second query while the first one's answer is still pending, so stale results must
 * not show.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.List;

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
    public void newsFeedPagesRefreshesAndShowsAuthorsAndAddRecipeRow() {
        start();
        awaitText("Borscht");
        // The toolbar lies over the pages: the first row starts below it.
        int[] row = new int[2];
        int[] toolbar = new int[2];
        row("Add recipe").getLocationInWindow(row);
        view(R.id.toolbar).getLocationInWindow(toolbar);
        // getLocationInWindow fills [x, y], so index 1 compares vertical positions: the row's top
        // must not be above the toolbar's bottom edge.
        assertTrue(row[1] >= toolbar[1] + view(R.id.toolbar).getHeight());
        scrollToText(activity.getString(R.string.recommendedAuthors));
        scrollToText("Pasta with tomatoes");
        // Borscht is recipe 101, so after this removal a refreshed feed can no longer contain it,
        // which the final assertNull checks.
        StubServer.state().recipes.remove(101L);
        SwipeRefreshLayout swipe = inTop(R.id.swipeRefreshLayout);
        pullToRefresh(swipe);
        // Checking text only after the spinner stops keeps the checks from passing on the list
        // shown before the pull.
        await(() -> !swipe.isRefreshing());
        awaitText("Chicken noodle soup");
        assertNull(findText("Borscht"));
    }

    @Test
    public void addRecipeRowAsksAGuestToJoin() {
        start();
        clickItem("Add recipe");
        // start() signs nobody in, so the tap comes from a guest and must open the popup that
        // holds the join button.
        assertNotNull(popup().getContentView().findViewById(R.id.join));
    }

    @Test
    public void hotRecipesAppendTheirNextPageAndAPullShowsTheNewest() {
        start();
        click(R.id.recommended);
        scrollToText("Lemon tea");
        // Twelve items once "Lemon tea" is reached means the next page was appended to the first
        // rather than replacing it.
        assertEquals(12, list().getAdapter().getItemCount());
        clickItem("Lemon tea");
        awaitText("Warming black tea with lemon.");
        // Since the list came, a new recipe got the most likes.
        newRecipe(120, "fresh herb soup").likes.addAll(List.of(1L, 2L, 3L, 4L, 5L, 6L));
        activity.onBackPressed();
        SwipeRefreshLayout swipe = inTop(R.id.swipeRefreshLayout);
        pullToRefresh(swipe);
        await(() -> !swipe.isRefreshing());
        // getChildAt(0) is the first laid-out row, so this checks the new recipe's position, not
        // only its presence.
        await(() -> findText(list().getChildAt(0), "Fresh herb soup") != null);
    }

    /** A pull while a topic's next page is still out: the topic starts again from its newest recipe. */
    @Test
    public void aTopicPulledWhileItsNextPageLoadsShowsItsNewestRecipes() {
        // 22 soups: three pages.
        StubServer.state().recipes.values().forEach(recipe -> recipe.categoryId = 1);
        for (long id = 121; id <= 130; id++) {
            newRecipe(id, "soup " + id);
        }
        start();
        click(R.id.recipeCategories);
        clickItem("Soups");
        page(TopicFragment.class);
        // Twenty items is one full page, so the topic still has pages to fetch.
        await(() -> list().getAdapter().getItemCount() == 20);
        // Recipe 120 is added only after the first page came, so only a reload from the newest
        // recipe can show it.
        newRecipe(120, "fresh herb soup");
        // Row 19 is the last of the 20 loaded; the path names the request whose answer is pending
        // while the pull happens.
        pullWhileNextPageLoads(list(), 19, "recipes/topics/recipes/");
        await(() -> findText(list().getChildAt(0), "Fresh herb soup") != null);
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
        // pickPopup looks the item up with findItem, so 1 is a menu item id, not a position.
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
        // Lets the delayed work queued after the tap run, so the search goes out before the result
        // is tapped.
        passTime(1100);
        clickItem("Borscht");
        awaitText("Classic beetroot soup with beef and sour cream.");
        activity.onBackPressed();
        // Going back must leave the search page on top before the next query is typed into its
        // SearchView.
        await(() -> find(SearchView.class) != null);
        searchAgainBeforeTheAnswer("beef", "recipes/search/", "salad");
        awaitText("Salads");
        // Beef stroganoff would only match the first query, "beef", so its absence shows that
        // query's late answer was dropped.
        assertNull(findText("Beef stroganoff"));
        clickItem("Salads");
        page(TopicFragment.class);
        awaitText("Greek salad");
    }

    @Test
    public void searchUsers() {
        start();
        click(R.id.search);
        // Position 1 is the second tab, which lists users.
        showTab(1);
        searchAgainBeforeTheAnswer("maria", "users/search/", "olga");
        scrollToText("Olga Ivanova");
        assertNull(findText("Maria Orlova"));
        clickItem("Olga Ivanova");
        page(UserFragment.class);
        awaitText("Samara");
    }

    /** Searches for the first text, then for the second while the answer to the first is still out: only the second one's results are to show. */
    private void searchAgainBeforeTheAnswer(String first, String path, String second) {
        whileServerWaits(() -> {
            find(SearchView.class).setQuery(first, true);
            passTime(1100);
            // The first request must reach the server before the second query is typed, or the two
            // answers would not overlap.
            awaitRequest(path);
            find(SearchView.class).setQuery(second, true);
            passTime(1100);
        });
    }
}
