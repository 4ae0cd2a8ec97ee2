/*
 * Robolectric scenarios in which a signed-in user or a guest opens another person's profile and
 * follows, blocks, reports or copies a link to them. Each test starts the app, drives the screens
 * through the inherited helpers, and then checks the stub server's shared state (subscriptions,
 * bans, complaints) or the screen. Subscription and ban entries are strings "a>b" of two account
 * ids; cook is account 1 and grandma_olga is account 4. Most tests reach Olga's page through
 * openOlgasProfile.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.user.UserFragment;
import stubserver.State;
import stubserver.StubServer;

/** J26–J29 and reporting a user: other people's profiles, following, blocking. */
@RunWith(RobolectricTestRunner.class)
public class PeopleJobsTest extends BrowsingTestCase {

    @Test
    public void viewAnotherUsersProfileAndItsTabs() {
        startSignedIn("cook", "secret1");
        click(findText("chef_ivan"));
        page(UserFragment.class);
        awaitText("Ivan Sidorov");
        scrollToText("Borscht");
        // Tab index 3 is the subscribers list, where Olga Ivanova appears as one of Ivan's
        // subscribers.
        showTab(3);
        scrollToText("Olga Ivanova");
    }

    /** A pull while the next page of a user list is still loading: the list starts again from its first user. */
    @Test
    public void aSubscriberListPulledWhileItsNextPageLoadsStartsAgain() {
        // Adds 25 extra subscribers of account 2 (chef_ivan), so the list needs more than one
        // page.
        for (long id = 101; id <= 125; id++) {
            State.Account fan = new State.Account();
            fan.id = id;
            fan.nickName = "fan" + id;
            StubServer.state().accounts.put(id, fan);
            StubServer.state().subscriptions.add(id + ">2");
        }
        startSignedIn("cook", "secret1");
        click(findText("chef_ivan"));
        page(UserFragment.class);
        showTab(3);
        RecyclerView subscribers = (RecyclerView) row("fan101").getParent();
        // The first page holds 20 users; the remaining fans arrive only with the next page
        // request.
        await(() -> subscribers.getAdapter().getItemCount() == 20);
        pullWhileNextPageLoads(subscribers, 19, "users/subscribers/");
        // The first row again shows Anna Petrova instead of a fan reached further down, so the
        // pull restarted the list rather than appending.
        await(() -> findText(subscribers.getChildAt(0), "Anna Petrova") != null);
    }

    @Test
    public void followAndUnfollowARecommendedAuthor() {
        openOlgasProfile();
        click(inTop(R.id.defaultAction));
        // "1>4": cook (account 1) now subscribes to Olga (account 4).
        await(() -> StubServer.state().subscriptions.contains("1>4"));
        toolbarMenu(R.id.action_unsubscribe);
        await(() -> !StubServer.state().subscriptions.contains("1>4"));
    }

    @Test
    public void blockAndUnblockAUser() {
        openOlgasProfile();
        toolbarMenu(R.id.action_block);
        click(popup().getContentView().findViewById(R.id.block));
        await(() -> popup() == null);
        // Exactly one ban, cook's of Olga, proves the popup's confirmation sent a single request.
        assertEquals(Set.of("1>4"), StubServer.state().bans);
        toolbarMenu(R.id.action_unblock);
        await(() -> StubServer.state().bans.isEmpty());
    }

    @Test
    public void copyAPersonalPageLink() {
        openOlgasProfile();
        toolbarMenu(R.id.action_copyLink);
        assertEquals(StubServer.ROOT + "user/grandma_olga", clipboard());
    }

    @Test
    public void reportAUser() {
        openOlgasProfile();
        toolbarMenu(R.id.action_reportViolation);
        sendComplaint(R.id.cause_spamOrFraud);
        assertEquals("4", StubServer.state().complaints.get(0).get("contentId"));
        assertEquals("user_profile", StubServer.state().complaints.get(0).get("contentType"));
    }

    @Test
    public void aGuestIsAskedToJoinToFollow() {
        start();
        click(findText("chef_ivan"));
        page(UserFragment.class);
        click(inTop(R.id.defaultAction));
        // A guest gets the join prompt instead of a subscription.
        assertNotNull(popup().getContentView().findViewById(R.id.join));
    }

    /** cook opens grandma_olga's card in the feed's block of authors to follow. */
    void openOlgasProfile() {
        startSignedIn("cook", "secret1");
        scrollToText("grandma_olga");
        clickItem("grandma_olga");
        page(UserFragment.class);
        awaitText("Olga Ivanova");
    }
}
