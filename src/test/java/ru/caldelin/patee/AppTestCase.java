package ru.caldelin.patee;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.MainController;
import ru.caldelin.patee.activity.WelcomeController;
import stubserver.StubServer;

/** Starts the app as Android would and drives its screens as a user does. */
public abstract class AppTestCase extends ServerTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** Tests share one process: each test's activity ends with it, so its late answers reach no later test. */
    @After
    public void finishActivity() {
        if (controller != null) {
            controller.close();
        }
    }

    /** The first start: a guest lands on the news feed. */
    protected MainActivity start() {
        // Tests share one process: a first start has no user in memory from an earlier test.
        app.state.UserSession.clear();
        // A debounced click is enabled again by a posted task, which an earlier test may have left unrun.
        try {
            java.lang.reflect.Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
            // FileProvider keeps the folders of the first application it served.
            java.lang.reflect.Field roots = FileProvider.class.getDeclaredField("sCache");
            roots.setAccessible(true);
            ((java.util.Map<?, ?>) roots.get(null)).clear();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> MainActivity.getMainController() != null && findText("Add recipe") != null);
        return activity;
    }

    /** From the start: the drawer's "join" item, the welcome screen's sign-in, login and password. */
    protected MainActivity startSignedIn(String login, String password) {
        start();
        click(R.id.join);
        signIn(login, password);
        await(() -> MainActivity.getMainController() != null && findText("Add recipe") != null);
        return activity;
    }

    /** On the welcome screen: sign-in, login and password, and the terms accepted. */
    protected void signIn(String login, String password) {
        click(R.id.signIn);
        type(R.id.login, login);
        type(R.id.password, password);
        click(R.id.enter);
        acceptTerms();
    }

    /** The terms popup that comes before the first sign-in or sign-up: "I agree". */
    protected void acceptTerms() {
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.iAgree) != null);
        click(popup().getContentView().findViewById(R.id.iAgree));
    }

    /** A pull on the list: the layout shows its spinner and tells its refresh listener; the gesture itself is the widget's business. */
    protected static void pullToRefresh(SwipeRefreshLayout swipe) {
        try {
            java.lang.reflect.Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
            listener.setAccessible(true);
            swipe.setRefreshing(true);
            ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Takes the steps while the stand-in holds back its answers, so requests sent meanwhile are still out when the steps end. */
    protected static void whileServerWaits(Runnable steps) {
        synchronized (StubServer.state()) {
            steps.run();
        }
    }

    /** Scrolls the list to the position, which asks for its next page, pulls it while that page is still out, and waits for the refresh. */
    protected static void pullWhileNextPageLoads(RecyclerView list, int position, String path) {
        SwipeRefreshLayout swipe = (SwipeRefreshLayout) list.getParent();
        whileServerWaits(() -> {
            list.scrollToPosition(position);
            awaitRequest(path);
            pullToRefresh(swipe);
        });
        await(() -> !swipe.isRefreshing());
    }

    /** Waits until a request for the API path has reached the stand-in. */
    protected static void awaitRequest(String path) {
        await(() -> StubServer.OPEN.stream().anyMatch(exchange -> exchange.startsWith(StubServer.API + path)));
    }

    /** The popup window shown last, while it shows. */
    protected PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    protected MainController main() {
        return MainActivity.getMainController();
    }

    /** The page on screen, once it is one of the given class. */
    protected <T extends Fragment> T page(Class<T> type) {
        await(() -> shownPage(type) != null);
        return shownPage(type);
    }

    private <T extends Fragment> T shownPage(Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    /** The view with the id, a shown one first (pages under the top one keep their views). */
    protected <T extends View> T view(int id) {
        View view = shownView(activity.getWindow().getDecorView(), id);
        view = view != null ? view : activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return (T) view;
    }

    /** The first shown view with the id in the tree of the view, or null. */
    protected static View shownView(View view, int id) {
        if (!view.isShown() || view.getId() == id) {
            return view.isShown() ? view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = shownView(((ViewGroup) view).getChildAt(i), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    protected void click(int id) {
        await(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        click(view(id));
    }

    protected void click(View view) {
        // The welcome screen drops an action taken while its terms load, before any user could tap.
        WelcomeController welcome = WelcomeController.getInstance();
        if (welcome != null && main() == null) {
            await(() -> !termsLoading(welcome));
        }
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static boolean termsLoading(WelcomeController welcome) {
        try {
            java.lang.reflect.Field loading = WelcomeController.class.getDeclaredField("termsLoading");
            loading.setAccessible(true);
            return loading.getBoolean(welcome);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** The row of a list (a RecyclerView's child) that shows the text; waits for it. */
    protected View row(String text) {
        awaitText(text);
        View view = findText(text);
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** Taps the list row that shows the text. */
    protected void clickItem(String text) {
        click(row(text));
    }

    /** Picks an item of the toolbar's menu, as from its icon or overflow. */
    protected void toolbarMenu(int itemId) {
        await(() -> ((Toolbar) view(R.id.toolbar)).getMenu().findItem(itemId) != null);
        ((Toolbar) view(R.id.toolbar)).getMenu().performIdentifierAction(itemId, 0);
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** The first shown view of the class, or null. */
    protected <T extends View> T find(Class<T> type) {
        return find(activity.getWindow().getDecorView(), type);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (!view.isShown()) {
            return null;
        }
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Types into an EditText, or into the EditText of a TextInputLayout. */
    protected void type(int id, String text) {
        await(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        View view = view(id);
        TextView field = view instanceof TextInputLayout ? ((TextInputLayout) view).getEditText() : (TextView) view;
        field.setText(text);
    }

    /** A shown TextView whose text is the given one, or null. */
    protected TextView findText(String text) {
        return findText(activity.getWindow().getDecorView(), text);
    }

    protected void awaitText(String text) {
        await(() -> findText(text) != null);
    }

    protected static TextView findText(View view, String text) {
        if (!view.isShown()) {
            return null;
        }
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
