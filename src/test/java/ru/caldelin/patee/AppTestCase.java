package ru.caldelin.patee;

import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.activity.MainController;

/** Starts the app as Android would and drives its screens as a user does. */
public abstract class AppTestCase extends ServerTestCase {
    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;

    /** The first start: a guest lands on the news feed. */
    protected MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        await(() -> MainActivity.getMainController() != null && findText("Add recipe") != null);
        return activity;
    }

    /** From the start: the drawer's "join" item, the welcome screen's sign-in, login and password. */
    protected MainActivity startSignedIn(String login, String password) {
        start();
        click(R.id.join);
        click(R.id.signIn);
        type(R.id.login, login);
        type(R.id.password, password);
        click(R.id.enter);
        acceptTerms();
        await(() -> MainActivity.getMainController() != null && findText("Add recipe") != null);
        return activity;
    }

    /** The terms popup that comes before the first sign-in or sign-up: "I agree". */
    protected void acceptTerms() {
        await(() -> popup() != null && popup().getContentView().findViewById(R.id.iAgree) != null);
        click(popup().getContentView().findViewById(R.id.iAgree));
    }

    /** The popup window shown last, while it shows. */
    protected PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        return popup != null && popup.isShowing() ? popup : null;
    }

    protected MainController main() {
        return MainActivity.getMainController();
    }

    protected <T extends View> T view(int id) {
        View view = activity.getWindow().getDecorView().findViewById(id);
        if (view == null) {
            throw new AssertionError("no view " + activity.getResources().getResourceEntryName(id));
        }
        return (T) view;
    }

    protected void click(int id) {
        await(() -> activity.getWindow().getDecorView().findViewById(id) != null);
        click(view(id));
    }

    protected void click(View view) {
        view.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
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

    static TextView findText(View view, String text) {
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
