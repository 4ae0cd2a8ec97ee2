/*
 * Robolectric tests check how the app handles links and start-up prompts. They cover app-scheme
 * and site links, both at launch and while running, premium and paid-topic links ending on the
 * store page, action links, the store review link, the review prompt's schedule, and the consent
 * check. While the app runs, links arrive through openLink as new intents to a paused activity.
 * The review test moves the stored next-attempt time back instead of letting real time pass.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import stubserver.StubServer;

/** J56, J58, J59: rating the app, app and site links, the consent step at start. */
@RunWith(RobolectricTestRunner.class)
public class LinkJobsTest extends AppTestCase {
    /**
     * ACTION_VIEW with the parsed URI is the intent shape Android sends when a link is tapped.
     */
    private static Intent link(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    /** A link tapped in another app while this one runs: it reaches the paused activity as a new intent. */
    private void openLink(String uri) {
        // The order matches Android's lifecycle, where onNewIntent reaches an activity that is
        // paused.
        controller.pause().newIntent(link(uri)).resume();
    }

    @Test
    public void appLinkAtStartOpensTheRecipe() {
        // Passing the link as the launch intent covers the cold-start path. controller and
        // activity are reassigned so the base helpers act on this instance.
        controller = Robolectric.buildActivity(MainActivity.class, link("patee://recipe/101")).setup();
        activity = controller.get();
        awaitText("Borscht");
    }

    @Test
    public void siteLinkWhileRunningOpensTheRecipe() {
        startSignedIn("cook", "secret1");
        // This site link uses the m. host and the /app prefix.
        openLink("https://m.cookbook.example/app/recipes/soups/chicken-noodle-soup/view?id=102");
        awaitText("Chicken noodle soup");
    }

    @Test
    public void siteLinkToPremiumOpensTheStore() {
        startSignedIn("cook", "secret1");
        openLink("https://cookbook.example/premium");
        awaitText("Premium is not active");
    }

    @Test
    public void siteLinkToAPaidTopicOpensTheStore() {
        startSignedIn("cook", "secret1");
        openLink("https://www.cookbook.example/recipes/chefs-secrets");
        awaitText("Premium is not active");
    }

    @Test
    public void actionLinksRunOnlyUrlActions() {
        startSignedIn("cook", "secret1");
        openLink("patee://action/showRegistrationInfo");
        // The first action link must open no popup, while the second must bring up the promo
        // code's activate view.
        assertNull(popup());
        openLink("patee://action/showActivatePromoCode");
        await(() -> activity.findViewById(R.id.activate) != null && activity.findViewById(R.id.activate).isShown());
    }

    @Test
    public void rateTheAppInTheStore() {
        startSignedIn("cook", "secret1");
        click(R.id.writeReview);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals("market://details?id=ru.caldelin.patee", intent.getDataString());
    }

    private void addToCookbook(long recipeId, String name) {
        openLink("patee://recipe/" + recipeId);
        awaitText(name);
        // Clearing old toasts makes the awaited toast the one this add produced.
        ShadowToast.reset();
        toolbarMenu(R.id.action_addToCookbook);
        await(() -> "Recipe added to cookbook".equals(ShadowToast.getTextOfLatestToast()));
        // The server records the add by putting the account's id into the recipe's refs.
        assertTrue(StubServer.state().recipes.get(recipeId).refs.contains(StubServer.account("cook").id));
    }

    @Test
    public void reviewPromptComesAfterCookbookAddsOnItsSchedule() {
        startSignedIn("cook", "secret1");
        SharedPreferences review = activity.getSharedPreferences("userAppReview", Context.MODE_PRIVATE);
        addToCookbook(103, "Greek salad");
        long firstAttempt = review.getLong("nextAttemptTime", 0);
        // The first add schedules the next attempt more than 47 hours ahead.
        assertTrue(firstAttempt > System.currentTimeMillis() + 47 * 60 * 60 * 1000L);
        addToCookbook(105, "Beef stroganoff");
        assertNull(ShadowDialog.getLatestDialog());
        // Two days pass.
        review.edit().putLong("nextAttemptTime", firstAttempt - 2 * 24 * 60 * 60 * 1000L).apply();
        // With the stored time moved back 48 hours, this third add is the first one allowed to
        // prompt.
        addToCookbook(107, "Buckwheat with butter");
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        // Showing the prompt pushes the next attempt more than six days ahead.
        assertTrue(review.getLong("nextAttemptTime", 0) > System.currentTimeMillis() + 6 * 24 * 60 * 60 * 1000L);
        click(prompt.getButton(DialogInterface.BUTTON_POSITIVE));
        // The positive button stores reviewed=true and starts the same store link as the menu
        // item.
        assertTrue(review.getBoolean("reviewed", false));
        assertEquals("market://details?id=ru.caldelin.patee", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void consentIsAskedAtStart() {
        start();
        ConsentInformation consent = UserMessagingPlatform.getConsentInformation(activity);
        assertEquals(ConsentInformation.ConsentStatus.NOT_REQUIRED, consent.getConsentStatus());
        // No form is needed, so the next pages open without one.
        click(R.id.about);
        assertNull(popup());
    }
}
