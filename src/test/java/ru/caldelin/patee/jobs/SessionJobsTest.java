/*
 * Covers a running session on MainActivity: signing out, requesting a web login code, switching
 * the app locale, a search intent handed in at launch, and how Api reacts when the network is gone
 * or the server has dropped the session. Results are read from the stub server's state,
 * UserSession, toasts, popups, and whether main() still returns the main screen. The offline test
 * reads Api's private static connectivityManager by reflection. It restores the original network
 * in a finally block so that the change does not outlive the test.
 */
package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.SearchManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.state.UserSession;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.App;
import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.fragment.search.SearchPage;
import stubserver.StubServer;

/**
 * A running session: J08–J10, a search handed over at the first start, and how Api handles being
 * offline or signed out by the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SessionJobsTest extends AppTestCase {
    @Test
    public void logOut() {
        startSignedIn("cook", "secret1");
        click(R.id.signOut);
        // main() turning null means the main screen is gone, and the enterWithoutRegistering view
        // then shows that the welcome screen took its place.
        await(() -> main() == null);
        assertNotNull(view(R.id.enterWithoutRegistering));
        assertNull(UserSession.getUser());
        // sessions maps to user ids, so no value equal to cook's id means every one of cook's
        // sessions was ended on the server.
        assertFalse(StubServer.state().sessions.containsValue(StubServer.account("cook").id));
    }

    @Test
    public void getOneTimeWebLoginToken() {
        startSignedIn("cook", "secret1");
        click(R.id.loginInBrowser);
        await(() -> popup() != null);
        View window = popup().getContentView();
        click(window.findViewById(R.id.requestToken));
        TextView code = window.findViewById(R.id.code);
        // The code field fills only once the token request returns, and its text must be a key
        // that the stub server stored in webTokens.
        await(() -> code.getText().length() > 0);
        assertTrue(StubServer.state().webTokens.containsKey(code.getText().toString()));
    }

    @Test
    public void changeAppLanguage() {
        start();
        click(R.id.language);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // Русский
        // The choice takes effect only after the positive button, after which AppCompatDelegate
        // reports "ru" as the application locale.
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals("ru", AppCompatDelegate.getApplicationLocales().toLanguageTags());
        // Android hands the running activity the new locale.
        RuntimeEnvironment.setQualifiers("ru");
        // The configuration change makes the test wait for main() to be back before it reads the
        // language badge.
        controller.configurationChange(RuntimeEnvironment.getApplication().getResources().getConfiguration());
        await(() -> main() != null);
        assertEquals("ru", ((TextView) view(R.id.languageBadge)).getText().toString());
    }

    @Test
    public void searchAtFirstStartOpensTheSearch() {
        // Building the activity with ACTION_SEARCH and a query stands for a search handed over at
        // launch, so start() is not used here.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, "noodle")).setup();
        activity = controller.get();
        page(SearchPage.class);
        awaitText("Looking for \"noodle\"");
        // Advancing the main looper by a second lets delayed work posted for the search run before
        // the result is awaited.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitText("Chicken noodle soup");
    }

    @Test
    public void offlineCallShowsTheOfflineNotice() throws Exception {
        start();
        // The device's network as Api sees it (Api keeps the manager of its first start).
        Field field = Api.class.getDeclaredField("connectivityManager");
        field.setAccessible(true);
        // The field is static, so get(null) reads it without an instance.
        ConnectivityManager manager = (ConnectivityManager) field.get(null);
        NetworkInfo network = manager.getActiveNetworkInfo();
        // A null active network is how the shadow manager reports that there is no connection.
        shadowOf(manager).setActiveNetworkInfo(null);
        try {
            click(R.id.home);
            await(() -> "No network connection".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            shadowOf(manager).setActiveNetworkInfo(network);
        }
        // Told from a worker thread, while the activity pauses before the notice is shown.
        ShadowToast.reset();
        // onOffline runs on a plain thread that is joined, and then the activity is paused before
        // the main looper runs. The toast must still appear after the pause.
        Thread worker = new Thread(((App) activity.getApplication())::onOffline);
        worker.start();
        worker.join();
        controller.pause();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionEndedByServerLeadsToWelcome() {
        startSignedIn("cook", "secret1");
        // Clearing every stub session makes the next authorized request, here the token request,
        // come back as signed out.
        StubServer.state().sessions.clear();
        click(R.id.loginInBrowser);
        await(() -> popup() != null);
        click(popup().getContentView().findViewById(R.id.requestToken));
        await(() -> main() == null);
        assertNotNull(view(R.id.enterWithoutRegistering));
        assertNull(UserSession.getUser());
    }
}
