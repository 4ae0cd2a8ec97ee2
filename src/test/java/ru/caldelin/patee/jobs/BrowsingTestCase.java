package ru.caldelin.patee.jobs;

import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.ShadowPopupMenu;

import ru.caldelin.patee.AppTestCase;
import ru.caldelin.patee.R;
import stubserver.State;
import stubserver.StubServer;

/** Helpers of the browsing tests: the page on top, its tabs and lists, popup menus, what went out. */
abstract class BrowsingTestCase extends AppTestCase {

    /** The page on top: the last shown fragment. */
    Fragment topPage() {
        List<Fragment> shown = new ArrayList<>();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                shown.add(f);
            }
        }
        return shown.get(shown.size() - 1);
    }

    /** A shown view of the page on top; waits for it. */
    <T extends View> T inTop(int id) {
        await(() -> shownView(topPage().getView(), id) != null);
        return (T) shownView(topPage().getView(), id);
    }

    /** Taps the tab at this position in the top page's tab strip. */
    void showTab(int position) {
        await(() -> inTop(android.R.id.tabs) != null
                && ((ViewGroup) ((ViewGroup) inTop(android.R.id.tabs)).getChildAt(0)).getChildCount() > position);
        ViewGroup tabs = (ViewGroup) ((ViewGroup) inTop(android.R.id.tabs)).getChildAt(0);
        click(tabs.getChildAt(position));
    }

    /** Picks an item of the popup menu shown last. */
    void pickPopup(int id) {
        await(() -> ShadowPopupMenu.getLatestPopupMenu() != null);
        MenuItem item = ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(id);
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener().onMenuItemClick(item);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Lets the app's delayed work of the next milliseconds run, e.g. the search's pause after typing. */
    void passTime(long millis) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(millis));
    }

    /** Scrolls the shown lists of the top page down until the text shows. */
    void scrollToText(String text) {
        await(() -> {
            if (findText(text) != null) {
                return true;
            }
            for (RecyclerView list : lists(topPage().getView(), new ArrayList<>())) {
                list.scrollBy(0, 200);
            }
            return false;
        });
    }

    /** The first shown list of the top page. */
    RecyclerView list() {
        return lists(topPage().getView(), new ArrayList<>()).get(0);
    }

    static List<RecyclerView> lists(View view, List<RecyclerView> found) {
        if (view.isShown() && view instanceof RecyclerView) {
            found.add((RecyclerView) view);
        } else if (view.isShown() && view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                lists(((ViewGroup) view).getChildAt(i), found);
            }
        }
        return found;
    }

    /** The text the app put on the clipboard. */
    String clipboard() {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).coerceToText(activity).toString();
    }

    /** The text of the share sheet the app started last. */
    String sharedText() {
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        return ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
    }

    /** A recipe new on the server, published now: borscht under another id and name. */
    static State.Recipe newRecipe(long id, String name) {
        Gson gson = new Gson();
        State.Recipe recipe = gson.fromJson(gson.toJson(StubServer.state().recipes.get(101L)), State.Recipe.class);
        recipe.id = id;
        recipe.name = name;
        recipe.time = System.currentTimeMillis();
        StubServer.state().recipes.put(id, recipe);
        return recipe;
    }

    /** Picks the cause in the complaint popup, writes the details and sends; waits for the server. */
    void sendComplaint(int cause) {
        View form = popup().getContentView();
        click(form.findViewById(cause));
        ((TextView) form.findViewById(R.id.causeDetails)).setText("Details");
        click(form.findViewById(R.id.sendReport));
        await(() -> !StubServer.state().complaints.isEmpty());
    }
}
