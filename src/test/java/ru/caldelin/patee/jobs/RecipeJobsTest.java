/*
 * Drives the app through Robolectric the way a user would: it opens recipes from the feed or by
 * id, then checks both the screen and the stub server's state after each action. Each test begins
 * with start() or startSignedIn(). From there the BrowsingTestCase helpers (findText, click,
 * showTab, toolbarMenu, await) move it through the recipe's tabs, toolbar menu and popups. Effects
 * on the server, such as likes, cookbook refs, comments and complaints, are read back from
 * StubServer.state(), and outgoing intents come from the activity's shadow. Guest runs check that
 * protected actions open a popup and leave the server's data unchanged.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import feed.NewsFeedFragment;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.YoutubePlayerActivity;
import ru.caldelin.patee.fragment.recipe.RecipeFragment;
import stubserver.StubServer;

/** J16–J23: reading a recipe and what can be done with it; the premium and guest gates. */
@RunWith(RobolectricTestRunner.class)
public class RecipeJobsTest extends BrowsingTestCase {

    @Test
    public void openAndReadARecipe() {
        // The tabs are visited in order, and each one must show its own content: ingredients on 1,
        // the cooking steps on 2, a chart view on 3 and comments on 4.
        start();
        click(findText("Borscht"));
        awaitText("Classic beetroot soup with beef and sour cream.");
        showTab(1);
        scrollToText("Beetroot");
        showTab(2);
        scrollToText("Add beetroot, cabbage, potatoes, carrot and onion; cook until soft.");
        showTab(3);
        assertNotNull(inTop(R.id.chart));
        showTab(4);
        scrollToText("My family loved it!");
    }

    @Test
    public void watchARecipesVideo() {
        start();
        scrollToText("Salmon with rice");
        click(findText("Salmon with rice"));
        page(RecipeFragment.class);
        toolbarMenu(R.id.action_playVideo);
        // getNextStartedActivity hands back the intent that the menu item fired, so the player can
        // be built below from that exact intent.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(YoutubePlayerActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("M7lc1UVf-VE", intent.getStringExtra("videoId"));
        // Building YoutubePlayerActivity from the captured intent checks that its videoId extra is
        // enough for the activity to set up a real YouTubePlayerView.
        YoutubePlayerActivity player = Robolectric.buildActivity(YoutubePlayerActivity.class, intent).setup().get();
        assertNotNull(player.findViewById(R.id.youtubePlayerView));
        assertEquals(YouTubePlayerView.class, player.findViewById(R.id.youtubePlayerView).getClass());
    }

    @Test
    public void likeARecipe() {
        startSignedIn("cook", "secret1");
        scrollToText("Beef stroganoff");
        click(findText("Beef stroganoff"));
        click(inTop(R.id.btnLikes));
        // await polls the condition instead of asserting once, which gives the like request time
        // to reach the stub server before recipe 105's likes are checked for user 1.
        await(() -> StubServer.state().recipes.get(105L).likes.contains(1L));
        // getText returns a CharSequence, so the label is matched against the adaptive_youDidLike
        // string with contentEquals rather than equals.
        await(() -> activity.getString(R.string.adaptive_youDidLike).contentEquals(((TextView) inTop(R.id.btnLikes)).getText()));
    }

    /** The steps end in the recipe's toolbox, with an ad placed after it; a like there shows there. */
    @Test
    public void likeARecipeAtTheEndOfItsSteps() {
        startSignedIn("chef_ivan", "ivanpass");
        // openRecipe goes straight to recipe 111, the same way a link does, without scrolling the
        // feed.
        main().openRecipe(111);
        awaitText("Lemon tea");
        showTab(2);
        String lastStep = "Brew the tea for 4 minutes, add lemon and sugar.";
        // Reaching the toolbox text first and then the last step ensures that both rows near the
        // end of the steps list are laid out before row() looks up the step.
        scrollToText("Cast-iron pans");
        scrollToText(lastStep);
        // Unlike likeARecipe, this like button is found inside the row that holds the last step,
        // not in the top bar.
        click(row(lastStep).findViewById(R.id.btnLikes));
        await(() -> StubServer.state().recipes.get(111L).likes.contains(2L));
        await(() -> activity.getString(R.string.adaptive_youDidLike).contentEquals(((TextView) row(lastStep).findViewById(R.id.btnLikes)).getText()));
    }

    @Test
    public void addARecipeToMyCookbookAndRemoveIt() {
        startSignedIn("cook", "secret1");
        scrollToText("Beef stroganoff");
        click(findText("Beef stroganoff"));
        click(inTop(R.id.btnCookbook));
        // User 1 is checked against refs both ways: it must be present after the cookbook button
        // and absent after the toolbar's remove item.
        await(() -> StubServer.state().recipes.get(105L).refs.contains(1L));
        awaitText(activity.getString(R.string.addedToCookbook_short));
        toolbarMenu(R.id.action_removeFromCookbook);
        await(() -> !StubServer.state().recipes.get(105L).refs.contains(1L));
    }

    @Test
    public void addARecipesIngredientsToTheShoppingList() {
        start();
        click(findText("Borscht"));
        page(RecipeFragment.class);
        toolbarMenu(R.id.action_addToShoppingList);
        // The toolbar item updates the badge at once, so its text is asserted without await.
        assertEquals("9", ((TextView) view(R.id.shoppingListBadge)).getText().toString());
    }

    @Test
    public void shareARecipeCopyItsLinkAndShowItsQrCode() {
        start();
        click(findText("Borscht"));
        page(RecipeFragment.class);
        // The recipe link is the stub root followed by Borscht's id 101. Sharing, copying and the
        // QR tab's share button must all produce this same link.
        String link = StubServer.ROOT + "101";
        toolbarMenu(R.id.action_share);
        assertEquals(link, sharedText());
        toolbarMenu(R.id.action_copyLink);
        assertEquals(link, clipboard());
        // Tab 5 holds the QR code, and its ImageView must already have a drawable when the tab is
        // shown.
        showTab(5);
        assertNotNull(((ImageView) inTop(R.id.qrCode)).getDrawable());
        click(inTop(R.id.share));
        assertEquals(link, sharedText());
    }

    @Test
    public void readAndPostCommentsFromTheFeedsToolbox() {
        startSignedIn("cook", "secret1");
        // The feed teaser's "All comments (2)" entry opens the recipe with the pager on item 4.
        click(findText("All comments (2)"));
        // The recipe opens on its comments.
        await(() -> ((ViewPager) inTop(R.id.viewPager)).getCurrentItem() == 4);
        scrollToText("Just like my mother made it.");
        // The reference to the comment field is kept so that the test can later check the field
        // was cleared after posting.
        EditText message = find(EditText.class);
        message.setText("Made it again today.");
        click(inTop(R.id.submit));
        // Recipe 101 is shown with two comments, so a count of 3 means the new post reached the
        // server.
        await(() -> StubServer.state().comments.stream().filter(c -> c.recipeId == 101).count() == 3);
        await(() -> message.length() == 0);
        scrollToText("Made it again today.");
        // The teaser's comment field opens the comments with their field ready for typing.
        activity.onBackPressed();
        // Going back returns to the news feed. Its teaser message field is clicked, and the test
        // waits until the comments page is current and its field is focused.
        click(page(NewsFeedFragment.class).getView().findViewById(R.id.message));
        await(() -> ((ViewPager) inTop(R.id.viewPager)).getCurrentItem() == 4 && find(EditText.class).isFocused());
    }

    @Test
    public void reportARecipe() {
        startSignedIn("cook", "secret1");
        click(findText("Borscht"));
        page(RecipeFragment.class);
        toolbarMenu(R.id.action_reportViolation);
        sendComplaint(R.id.cause_spamOrFraud);
        // The complaint records the content id, the content type and the cause as server strings,
        // and the cause_spamOrFraud choice arrives as "spam".
        Map<String, String> complaint = StubServer.state().complaints.get(0);
        assertEquals("101", complaint.get("contentId"));
        assertEquals("recipe", complaint.get("contentType"));
        assertEquals("spam", complaint.get("causeType"));
    }

    @Test
    public void reportAComment() {
        startSignedIn("cook", "secret1");
        click(findText("Borscht"));
        showTab(4);
        scrollToText("Just like my mother made it.");
        // Clicking the comment opens a popup menu, and the same report item as in the toolbar is
        // picked from it.
        clickItem("Just like my mother made it.");
        pickPopup(R.id.action_reportViolation);
        sendComplaint(R.id.cause_offensiveBehavior);
        assertEquals("comment", StubServer.state().complaints.get(0).get("contentType"));
        assertEquals("offensive", StubServer.state().complaints.get(0).get("causeType"));
    }

    @Test
    public void guestsAreAskedToJoinToLikeSaveOrReport() {
        start();
        click(findText("Borscht"));
        page(RecipeFragment.class);
        // The like and cookbook buttons must each open a popup that has a close button, and
        // closing it lets the next click through.
        for (int id : new int[] {R.id.btnLikes, R.id.btnCookbook}) {
            click(inTop(id));
            click(popup().getContentView().findViewById(R.id.close));
        }
        toolbarMenu(R.id.action_reportViolation);
        assertNotNull(popup().getContentView().findViewById(R.id.join));
        // The like count of 3 shows that the guest's clicks changed nothing on the server.
        assertEquals(3, StubServer.state().recipes.get(101L).likes.size());
    }
}
