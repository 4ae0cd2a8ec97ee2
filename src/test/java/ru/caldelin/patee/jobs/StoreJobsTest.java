/*
 * Exercises the premium store, promo offers, web payment, promo and invite codes, and the
 * paywalls. Play's product list is set through BillingClient.setStandInSkuDetails, and the stub
 * server holds the accounts, receipts, ad counters and seed. playSells chooses which product Play
 * reports before a test, and the @After method empties that list again. subscribed writes a year
 * of premium and ad-free time into a stub account before sign-in. The paywall tests then compare
 * what a plain cook and such a subscriber see on recipe 108 and the "Chef's secrets" topic.
 * Checkout is observed through log lines that start with begin_checkout and through
 * started-activity intents, not through a completed purchase.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.gson.JsonParser;

import java.io.File;
import java.text.DateFormat;
import java.time.Duration;
import java.util.Collections;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.core.PurchaseValidator;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import stubserver.StubServer;

/** J49–J55: the premium store, buying, promo offers, web payment, codes, invites and paywalls. */
@RunWith(RobolectricTestRunner.class)
public class StoreJobsTest extends AppTestCase {
    @After
    public void unpaid() {
        // An empty list means Play knows no product, so SkuDetails set by one test does not carry
        // into the next.
        BillingClient.setStandInSkuDetails(Collections.<SkuDetails>emptyList());
    }

    /** Play knows this product, at this price; the other products it does not know. */
    private static void playSells(String sku, long priceMicros) throws Exception {
        // The JSON gives only the id, the subs type, the price in micros and USD, which is enough
        // for the store to show a price. For example, 2990000 micros is shown as 2.99 with a
        // separate "$".
        BillingClient.setStandInSkuDetails(Collections.singletonList(new SkuDetails("{\"productId\":\"" + sku
                + "\",\"type\":\"subs\",\"price_amount_micros\":" + priceMicros + ",\"price_currency_code\":\"USD\"}")));
    }

    /** A shown view with this id, once there is one. */
    private View shown(int id) {
        // Waits until the view both exists and is shown, since tabs and pages lay out after the
        // click that opens them.
        await(() -> activity.findViewById(id) != null && view(id).isShown());
        return view(id);
    }

    /** Swipes the shown lists down until the text shows. */
    private void scrollTo(String text) {
        // Each pass scrolls every shown list to its end and idles the looper so that newly bound
        // rows appear, repeating until the text can be found.
        await(() -> {
            scrollToEnd(activity.getWindow().getDecorView());
            shadowOf(Looper.getMainLooper()).idle();
            return findText(text) != null;
        });
    }

    private static void scrollToEnd(View view) {
        // A shown RecyclerView with an adapter is scrolled to its last position and not searched
        // further. Any other ViewGroup, hidden lists included, is searched through its children.
        if (view instanceof RecyclerView && view.isShown() && ((RecyclerView) view).getAdapter() != null) {
            ((RecyclerView) view).scrollToPosition(((RecyclerView) view).getAdapter().getItemCount() - 1);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                scrollToEnd(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    private Intent awaitStartedActivity() {
        // A one-element array lets the lambda store the intent it polled, because lambdas can only
        // capture effectively final locals.
        Intent[] started = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so the intent is kept from the
        // same call that ended the wait.
        await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return started[0];
    }

    /** What a year's subscription would give; the seed gives nobody premium. */
    private static void subscribed(String nickName) {
        // 365 × 86,400,000 ms is a year, about 3.15e10. The L suffix keeps that product from
        // overflowing int.
        StubServer.account(nickName).premiumValidUntil = System.currentTimeMillis() + 365 * 86_400_000L;
        StubServer.account(nickName).adValidUntil = System.currentTimeMillis() + 365 * 86_400_000L;
    }

    /** Opens the recipe as a link to it does (links themselves: LinkJobsTest). */
    private void openRecipe(long id, String name) {
        main().openRecipe(id);
        awaitText(name);
    }

    private void openStore() {
        click(R.id.premiumSubscription);
        awaitText("My subscriptions");
    }

    @Test
    public void storeShowsSubscriptionsDatesAndPlayPrices() throws Exception {
        // Play is told about premium_12m only, so the year tab shows a price while the month tab
        // reports Play as unavailable.
        playSells("premium_12m", 2990000);
        subscribed("chef_ivan");
        startSignedIn("chef_ivan", "ivanpass");
        openStore();
        awaitText("Premium is active");
        // The expected date uses the default DateFormat for the device's locale.
        String until = DateFormat.getDateInstance().format(new Date(StubServer.account("chef_ivan").premiumValidUntil));
        assertNotNull(findText("Valid until " + until));
        assertNotNull(findText("Ads are off"));
        // The year tab (the default product) has Play's price; the month tab has none from Play.
        assertNotNull(findText("2.99"));
        assertNotNull(findText("$"));
        assertNotNull(findText("Google Play is not available on this device"));
    }

    @Test
    public void buyingThroughPlayEndsUnpaid() throws Exception {
        playSells("premium_1m", 2990000);
        startSignedIn("cook", "secret1");
        openStore();
        awaitText("Premium is not active");
        click(shown(R.id.btnBuy));
        // Because Play knows premium_1m, the buy button reaches checkout, which shows up as a
        // begin_checkout log line. The extra second of idling lets any follow-up work run before
        // the test checks that no receipt and no premium were recorded.
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("begin_checkout premium_1m")));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertTrue(StubServer.state().receipts.isEmpty());
        assertEquals(0, StubServer.account("cook").premiumValidUntil);
    }

    @Test
    public void aPurchaseReportedByPlayIsCheckedByTheServerAndNotGranted() throws Exception {
        startSignedIn("cook", "secret1");
        // The validator is built on the activity and started before onPurchase, then given a
        // receipt JSON directly. The toast is asserted at once, while the server check is awaited.
        PurchaseValidator validator = new PurchaseValidator(activity);
        validator.start();
        String receipt = "{\"orderId\":\"GPA.1\",\"productId\":\"premium_1m\",\"purchaseToken\":\"t1\"}";
        validator.onPurchase(new Purchase(receipt, "signature"), true);
        assertEquals("Processing your purchase", ShadowToast.getTextOfLatestToast());
        await(() -> StubServer.state().receipts.contains(receipt));
        // The server stored the receipt but left premiumValidUntil at 0, so a reported purchase on
        // its own grants nothing.
        assertEquals(0, StubServer.account("cook").premiumValidUntil);
    }

    @Test
    public void promoOfferFromTheFeedIsShownLoggedAndLeadsToCheckout() throws Exception {
        playSells("premium_12m", 2990000);
        startSignedIn("cook", "secret1");
        // Three seconds of looper time give the feed's delayed promo popup time to appear.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> popup() != null && findText(popup().getContentView(), "Premium for a year") != null);
        // The counters keyed "7" must each reach exactly 1: one impression when the offer is shown
        // and one click on its cta.
        await(() -> StubServer.state().adImpressions.getOrDefault("7", 0) == 1);
        click(popup().getContentView().findViewById(R.id.cta));
        await(() -> StubServer.state().adClicks.getOrDefault("7", 0) == 1);
        await(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.startsWith("begin_checkout premium_12m")));
    }

    @Test
    public void promoOfferIsNotShownAgainBeforeItsRetryDelay() throws Exception {
        playSells("premium_12m", 2990000);
        startSignedIn("cook", "secret1");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.cta) != null);
        click(popup().getContentView().findViewById(R.id.close));
        click(R.id.home);
        // loaded marks a second from now. Waiting past it and then idling three more seconds gives
        // the offer time to reappear, yet no popup shows and the impression count stays at 1.
        long loaded = System.currentTimeMillis() + 1000;
        await(() -> System.currentTimeMillis() > loaded);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(popup());
        assertEquals(1, (int) StubServer.state().adImpressions.get("7"));
    }

    @Test
    public void alternativePaymentOpensTheAuthorizedPageInTheBrowser() {
        startSignedIn("cook", "secret1");
        openStore();
        click(shown(R.id.btnAlternativePayment));
        Intent intent = awaitStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The browser intent is ACTION_VIEW on the stub root's web/authorize page, with a token
        // query parameter.
        assertTrue(intent.getDataString().startsWith(StubServer.ROOT + "web/authorize/?token="));
    }

    @Test
    public void activatePromoCode() {
        // The promo code goes into the seed before sign-in so that the server accepts PREMIUM30,
        // which is set to grant 30 days.
        StubServer.state().seed.getAsJsonArray("promoCodes").add(JsonParser.parseString("{\"code\": \"PREMIUM30\", \"premiumDays\": 30}"));
        startSignedIn("cook", "secret1");
        click(R.id.inviteCode);
        shown(R.id.activate);
        type(R.id.inviteCode, "PREMIUM30");
        click(R.id.activate);
        await(() -> StubServer.account("cook").premiumValidUntil > 0);
        await(() -> "Premium activated".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void inviteFriendsAndRedeemTheBonus() {
        // A friend joined with cook's code, where the invite program gives a week.
        StubServer.account("cook").bonus = 7;
        startSignedIn("cook", "secret1");
        click(R.id.inviteFriends);
        awaitText("COOK7");
        assertNotNull(((ImageView) view(R.id.qrCode)).getDrawable());
        click(R.id.copyInvite);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("COOK7"));
        // The second inviteFriends click shares. The started intent wraps the actual share in
        // EXTRA_INTENT, with a PNG written under files/images and exposed through the app's
        // fileprovider authority.
        click(R.id.inviteFriends);
        Intent share = awaitStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        Uri image = share.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("ru.caldelin.patee.fileprovider", image.getAuthority());
        assertTrue(new File(activity.getFilesDir(), "images/invite1.png").length() > 0);
        assertEquals("7", ((TextView) view(R.id.bonus)).getText().toString());
        // Activating redeems the whole bonus: the screen and the account both drop to 0, and
        // premiumValidUntil becomes positive.
        click(R.id.activate);
        await(() -> "0".contentEquals(((TextView) view(R.id.bonus)).getText()));
        assertEquals(0, StubServer.account("cook").bonus);
        assertTrue(StubServer.account("cook").premiumValidUntil > 0);
    }

    /** Without the invite info (its request failed) there is nothing to copy, share or activate yet. */
    @Test
    public void inviteActionsWaitForTheInviteInfo() {
        // Removing the seed's invite entry makes the invite request fail, so the clicks below
        // change nothing and cook's bonus stays at 7.
        StubServer.state().seed.remove("invite");
        StubServer.account("cook").bonus = 7;
        startSignedIn("cook", "secret1");
        click(R.id.inviteFriends);
        click(R.id.copyInvite);
        click(R.id.inviteFriends);
        click(R.id.activate);
        assertEquals(7, StubServer.account("cook").bonus);
    }

    @Test
    public void guestsAreAskedToJoinInsteadOfTheStore() {
        start();
        click(R.id.premiumSubscription);
        // A guest gets the join popup, and the store's "My subscriptions" text never appears.
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.join) != null);
        assertNull(findText("My subscriptions"));
    }

    @Test
    public void paidTopicLeadsToTheStore() {
        startSignedIn("cook", "secret1");
        click(R.id.recipeCategories);
        scrollTo("Chef's secrets");
        clickItem("Chef's secrets");
        awaitText("Premium is not active");
    }

    @Test
    public void paidRecipeStepsEndInAnOfferThatLeadsToTheStore() {
        startSignedIn("cook", "secret1");
        openRecipe(108, "Chef's secret apple pie");
        click(findText("Steps"));
        scrollTo("Other options");
        // A non-subscriber's steps leave out the paid step's text and end in an offer row whose
        // otherOptions button opens the store.
        assertNull(findText("The secret: caramelise the apples with lemon, then bake 40 minutes at 180 C."));
        click(shown(R.id.otherOptions));
        awaitText("Premium is not active");
    }

    @Test
    public void paidRecipeCommentsAreClosedAndAskAGuestToJoin() {
        start();
        openRecipe(108, "Chef's secret apple pie");
        click(findText("Comments"));
        View submit = shown(R.id.submit);
        // The message field is looked up in the submit button's parent, so the field and the
        // button checked belong to the same comment form.
        View message = ((View) submit.getParent()).findViewById(R.id.message);
        await(() -> !message.isEnabled() && !submit.isEnabled());
        scrollTo("Other options");
        // The comments' times are refreshed every ten seconds, over the offer row too.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
        click(shown(R.id.otherOptions));
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.join) != null);
    }

    @Test
    public void premiumReadersPassThePaywalls() {
        subscribed("chef_ivan");
        startSignedIn("chef_ivan", "ivanpass");
        openRecipe(108, "Chef's secret apple pie");
        click(findText("Steps"));
        scrollTo("The secret: caramelise the apples with lemon, then bake 40 minutes at 180 C.");
        // The absence of the premiumSubscription text means no offer row is added for a
        // subscriber.
        assertNull(findText(activity.getString(R.string.premiumSubscription)));
        click(findText("Comments"));
        awaitText("What is the secret?");
        assertTrue(((View) shown(R.id.submit).getParent()).findViewById(R.id.message).isEnabled());
        click(R.id.recipeCategories);
        scrollTo("Chef's secrets");
        clickItem("Chef's secrets");
        scrollTo("Chocolate cake");
    }
}
