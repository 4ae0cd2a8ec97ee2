package ru.caldelin.patee.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.appcompat.widget.SearchView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import stubserver.StubServer;

/** J30–J33 (foods and additives) and J57 (About and content articles), from the drawer. */
@RunWith(RobolectricTestRunner.class)
public class CookingpediaJobsTest extends AppTestCase {

    /** J30: the dictionary lists the food groups, a group its foods, and the search field filters all foods. */
    @Test
    public void browseFoodDictionary() {
        start();
        click(R.id.foodDictionary);
        awaitText("Dairy and eggs");
        search("to");
        awaitText("potato");
        assertNotNull(findText("tomato"));
        assertNull(findText("Dairy and eggs"));
        search("");
        clickItem("Dairy and eggs");
        awaitText("feta cheese");
        assertNull(findText("potato"));
    }

    /** J31: a food's description, nutrition and recipes; its link shared and copied; its keywords searched. */
    @Test
    public void readFood() {
        start();
        click(R.id.foodDictionary);
        search("potato");
        clickItem("potato");
        awaitText("Potato");
        assertTrue(html().contains("A starchy tuber"));
        click(findText(activity.getString(R.string.nutrition)));
        awaitText("10.7%");
        assertNotNull(findText("87.2%"));
        click(findText(activity.getString(R.string.recipes)));
        awaitText("borscht");
        toolbarMenu(R.id.action_share);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = shared.getStringExtra(Intent.EXTRA_TEXT);
        assertEquals("https://cookbook.example/cookingpedia/foods/vegetables-and-fruit/potato", link);
        toolbarMenu(R.id.action_copyLink);
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getUri().toString());
        click(R.id.fab);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        awaitText("Olivier salad");
        assertEquals(Integer.valueOf(1), StubServer.state().searchCounts.get("potato"));
    }

    /** J31 by site path: a food link, also under /app, opens the food it names (openFoodPath → path param). */
    @Test
    public void foodLinkOpensItsFood() {
        start();
        openLink("https://cookbook.example/app/cookingpedia/foods/dairy-and-eggs/butter");
        awaitText("Butter");
        openLink("https://cookbook.example/cookingpedia/foods/meat-and-fish/salmon");
        awaitText("Salmon");
    }

    /** J32: the additive groups, one group's additives, and a search by name or code. */
    @Test
    public void browseAdditives() {
        start();
        click(R.id.foodAdditives);
        awaitText("Colours");
        search("e10");
        awaitText("tartrazine");
        assertNull(findText("sorbic acid"));
        search("");
        clickItem("Preservatives");
        awaitText("sodium benzoate");
        assertNull(findText("curcumin"));
    }

    /** The additive search: a name prefix ranks first, ties keep the code order; codes match in Latin and Cyrillic. */
    @Test
    public void additiveSearchByNameAndCode() {
        start();
        click(R.id.foodAdditives);
        awaitText("Colours");
        search("a");
        assertTrue(above("ascorbic acid", "sorbic acid"));
        search("acid");
        assertTrue(above("sorbic acid", "ascorbic acid"));
        search("e2");
        awaitText("sodium benzoate");
        assertNull(findText("curcumin"));
        search("е102");
        awaitText("tartrazine");
        assertNull(findText("curcumin"));
    }

    /** J33: an additive's description, shared by its link, and the link opening it again (openAdditivePath). */
    @Test
    public void readAdditive() {
        start();
        click(R.id.foodAdditives);
        awaitText("Colours");
        search("tartrazine");
        clickItem("tartrazine");
        awaitText("Tartrazine");
        assertTrue(html().contains("A synthetic lemon-yellow dye"));
        toolbarMenu(R.id.action_share);
        Intent shared = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String link = shared.getStringExtra(Intent.EXTRA_TEXT);
        openLink(link);
        awaitText("Tartrazine");
    }

    /** J57: About lists the articles and the site's QR code; an article opens with its text. */
    @Test
    public void readAbout() {
        start();
        click(R.id.about);
        awaitText("privacy policy");
        ImageView qrCode = row("open the site").findViewById(R.id.qrCode);
        assertTrue(qrCode.isShown() && qrCode.getDrawable() instanceof BitmapDrawable);
        clickItem("terms of service");
        awaitText("Terms of service");
        assertTrue(html().contains("Be kind, post your own recipes"));
    }

    /** Types into the search field of the toolbar. */
    private void search(String query) {
        await(() -> find(SearchView.class) != null);
        find(SearchView.class).setQuery(query, false);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The HTML the shown WebView was given. */
    private String html() {
        await(() -> find(WebView.class) != null && shadowOf(find(WebView.class)).getLastLoadDataWithBaseURL() != null);
        return shadowOf(find(WebView.class)).getLastLoadDataWithBaseURL().data;
    }

    /** Whether the first text's row is shown above the second's. */
    private boolean above(String first, String second) {
        await(() -> findText(first) != null && findText(second) != null);
        int[] a = new int[2], b = new int[2];
        findText(first).getLocationOnScreen(a);
        findText(second).getLocationOnScreen(b);
        return a[1] < b[1];
    }

    /** Opens a link in the running app, as the system does when the user taps one. */
    private void openLink(String link) {
        controller.pause();
        controller.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
        controller.resume();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
