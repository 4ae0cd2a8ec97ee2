/*
 * Hosts one PopupController at a time inside a single activity, switching between a
 * WelcomeController and a MainController, and dismisses and resets the old one before the new one
 * subscribes. A static field exposes the live activity so other code can reach it and its main
 * controller. When UserSession has no user, onCreate holds the splash screen for about a second
 * and then shows the main controller. Back presses, option items, fragment resumes and
 * configuration changes are passed on to the current controller. A change of app locale rebuilds
 * that controller's views.
 */
package ru.caldelin.patee.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.core.os.LocaleListCompat;
import androidx.lifecycle.Lifecycle;

import app.events.AppUtils;
import app.events.ContextHolder;
import app.events.PermissionActivity;
import app.events.PopupController;
import androidx.core.splashscreen.SplashScreen;
import app.state.UserSession;

import java.util.List;

import ru.caldelin.patee.R;

public class MainActivity extends PermissionActivity implements ContextHolder {

    /**
     * The one active controller; null before onCreate and again after onDestroy.
     */
    private PopupController controller;
    /**
     * True only from onCreate until the delayed reset below; the splash screen's keep-on-screen
     * condition reads it through isStarting.
     */
    private boolean starting = false;
    /**
     * Locale tag seen at the last check; onConfigurationChanged compares against it to detect a
     * language switch.
     */
    private String lastLanguage;

    /**
     * Set in onCreate and cleared in onDestroy, but only while it still points to this activity.
     */
    private static MainActivity instance;

    public static MainActivity getInstance() {
        return instance;
    }

    public static MainController getMainController() {
        // Returns null when there is no activity or when the welcome controller is the active one.
        if ((instance != null) && (instance.controller instanceof MainController))
            return (MainController) instance.controller;
        return null;
    }

    public static boolean isActivityResumed() {
        return (instance != null) && instance.isLifecycleResumed();
    }

    private boolean isStarting()
    {
        return starting;
    }

    public void showWelcome()
    {
        if (controller != null) {
            // Asking for the welcome screen while it is already shown does nothing; otherwise the
            // previous controller is torn down before the session is cleared.
            if (controller instanceof WelcomeController)
                return;
            controller.dismissAndReset();
        }
        UserSession.clear();
        // The theme is set before the new controller subscribes, so the views it inflates use it.
        setTheme(R.style.WelcomeActivityTheme);
        controller = new WelcomeController(this);
        controller.subscribe();
    }

    public void showMainController()
    {
        if (controller != null) {
            if (controller instanceof MainController)
                return;
            controller.dismissAndReset();
        }
        setTheme(R.style.MainActivityTheme);
        controller = new MainController(this);
        controller.subscribe();
    }

    public void showLanguageDialog()
    {
        List<AppUtils.Language> languages = AppUtils.getLanguages();
        int langCount = languages.size();
        String[] langs = new String[langCount];
        // Names are filled in list order, so the index the click listener receives maps back to
        // the same Language.
        for (int i = 0; i < langCount; i++)
            langs[i] = languages.get(i).getName();

        new AlertDialog.Builder(this)
            .setNegativeButton(R.string.cancel, null)
            .setItems(langs, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int langId) {
                    String tag = languages.get(langId).getTag();
                    // Picking the language already in use closes the list without asking to
                    // restart.
                    if (tag.equals(AppUtils.getLocaleTag(MainActivity.this)))
                        return;
                    new AlertDialog.Builder(MainActivity.this)
                        .setTitle(R.string.changingAppLanguage)
                        .setMessage(R.string.appNeedsRestartDoItNowQ)
                        .setNegativeButton(R.string.no, null)
                        .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int i) {
                                // AppCompat stores the chosen locale and applies it to the app's
                                // activities.
                                AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(tag));
                            }
                        })
                        .show();
                }
            })
            .show();
    }

    @Override
    protected void onResumeFragments() {
        super.onResumeFragments();
        if (controller != null)
            controller.onRecycle();
    }

    @Override
    public void reload() {
        controller.reload();
    }

    @Override
    public Context getContext() {
        return controller.getContext();
    }

    public boolean isLifecycleStarted()
    {
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED);
    }

    public boolean isLifecycleResumed()
    {
        return this.getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.RESUMED);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        String langTag = AppUtils.getLocaleTag(this);
        // For example, last "en" and now "ru": the controller is dismissed and subscribed again so
        // its views are inflated with the new strings. Other configuration changes skip this step.
        if (!langTag.equals(lastLanguage)) {
            lastLanguage = langTag;
            if (controller != null) {
                controller.dismissAndReset();
                controller.subscribe();
            }
        }
        // Runs on every configuration change, after any rebuild above.
        if (controller != null)
            controller.onConfigChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Registered first so that controllers created further down can already find this activity
        // through the static lookups.
        instance = this;
        // With no logged-in user the splash screen stays up while starting is true; otherwise the
        // main theme is applied directly.
        if (UserSession.getUser() == null) {
            starting = true;
            // Keep the splash screen visible while the activity is still starting
            SplashScreen.installSplashScreen(this).setKeepOnScreenCondition(this::isStarting);
        } else {
            setTheme(R.style.MainActivityTheme);
        }

        // Passing null instead of the saved bundle means the framework restores no fragment state,
        // so controllers build their UI from scratch.
        super.onCreate(null);

        // Back goes to the controller's release instead of the default finish.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                if (controller != null)
                    controller.release();
            }
        });

        lastLanguage = AppUtils.getLocaleTag(this);
        showMainController();
        // Releases the splash 1000 ms after this post runs on the content view, at which point
        // isStarting returns false.
        if (starting)
            controller.getContentView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    starting = false;
                }
            }, 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        controller = null;
        // A newer MainActivity may already have registered itself as instance; that one is left in
        // place.
        if (instance == this)
            instance = null;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it instead of the launching one.
        setIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The controller sees the item first; only items it does not handle reach the default
        // handling.
        return
            controller.onMenuItemSelected(item) ||
            super.onOptionsItemSelected(item);
    }
}
