/*
 * Application object that keeps a weak static reference to itself and tracks the resumed activity
 * through lifecycle callbacks. It also acts as the Api listener: it reports notification state as
 * flags, shows an offline toast over the current activity, and resets the main controller's
 * session when a request is unauthorized. onCreate wires this up by initializing AppUtils with the
 * icon font, registering with Api, Analytics and the VK SDK, and handing the font to
 * FontIconTypefaceHolder. askForAppReview throttles a review prompt using its own preference file,
 * counting user actions and lengthening the wait between prompts.
 */
package ru.caldelin.patee;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.Toast;

import androidx.core.content.res.ResourcesCompat;

import com.shamanland.fonticon.FontIconTypefaceHolder;

import analytics.Analytics;

import app.events.AppUtils;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.List;

import com.vk.api.sdk.VKTokenExpiredHandler;
import com.vk.api.sdk.VK;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.activity.MainActivity;

import com.vk.api.sdk.auth.VKScope;

import app.state.NotificationManager;

public class App extends Application implements Application.ActivityLifecycleCallbacks, Api.Listener {
    /**
     * A weak reference, so this static field does not by itself keep the application object
     * reachable.
     */
    private static WeakReference instanceRef;
    /**
     * Set on resume and cleared on pause of that same activity, so it is non-null only while some
     * activity is in the foreground.
     */
    private Activity currentActivity;
    public final static List vkLoginRequest = Arrays.asList(VKScope.EMAIL);

    /**
     * Возвращает окружение приложения
     *
     * @return Приложение либо {@code null} если в текущий момент оно не доступно
     */
    public static App getInstance() {
        // Returns null before onCreate has run or once the reference has been cleared.
        return instanceRef != null ? (App) instanceRef.get() : null;
    }

    /**
     * Registered with the VK SDK in onCreate; expiry is ignored.
     */
    private final VKTokenExpiredHandler tokenExpiredHandler = new VKTokenExpiredHandler() {
        @Override
        public void onTokenExpired() {
        }
    };

    /**
     * Maps a report-cause view id to the key for that cause; any unlisted id, including 0, gives
     * "other".
     */
    public static String causeToReportKey(int id) {
        switch (id) {
            case R.id.cause_copyrightViolation:
                return "copyright";
            case R.id.cause_illegalOrObjectionableContent:
                return "illegal";
            case R.id.cause_offensiveBehavior:
                return "offensive";
            case R.id.cause_spamOrFraud:
                return "spam";
            default:
                return "other";
        }
    }

    private SharedPreferences openPreferences(Context context) {
        return context.getSharedPreferences("App", Context.MODE_PRIVATE);
    }

    @Override
    public int getFlags() {
        // Bit 1 is set only when notifications are enabled for this app.
        return NotificationManager.areNotificationsEnabled(this) ? 1 : 0;
    }

    /**
     * Holds the last offline toast so that a new one replaces it instead of queueing behind it.
     */
    private Toast toast;

    @Override
    public void onOffline() {
        final Activity activity = currentActivity;
        if (activity != null) {
            // Toasts need a Looper thread, so the work is posted to the activity's UI thread. The
            // activity is kept, as currentActivity may be cleared before the runnable runs.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    // Cancelling first means repeated offline callbacks show one toast, not a
                    // backlog.
                    if (toast != null) {
                        toast.cancel();
                    }
                    toast = Toast.makeText(activity, R.string.networkStateOffline, Toast.LENGTH_LONG);
                    toast.setGravity(Gravity.TOP, 0, 0);
                    toast.show();
                }
            });
        }
    }

    @Override
    public void onUnauthorized() {
        // Does nothing when no main controller exists.
        if (MainActivity.getMainController() != null) {
            MainActivity.getMainController().resetSession();
        }
    }

    /**
     * Запрашивает у пользователя рецензию приложения. Показ регулируется числом
     * действий пользователя и интервалом между попытками.
     */
    public void askForAppReview() {
        Activity activity = currentActivity;
        // A prompt needs a foreground activity, and without one the call is not counted.
        if (activity == null) {
            return;
        }

        // Review state lives in its own file, apart from the "App" preferences returned by
        // getAppPreferences.
        SharedPreferences prefs = getSharedPreferences("userAppReview", Context.MODE_PRIVATE);
        // Once the user has agreed to review, the app never asks again.
        if (prefs.getBoolean("reviewed", false)) {
            return;
        }

        long now = System.currentTimeMillis();
        long nextAttemptTime = prefs.getLong("nextAttemptTime", 0);
        // The first call only starts tracking: it counts one action and allows no prompt for two
        // days.
        if (nextAttemptTime == 0) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong("nextAttemptTime", now + 2 * 24 * 60 * 60 * 1000);
            editor.putInt("actions", 1);
            editor.apply();
            return;
        }

        // Actions are stored only while the count is below 3; after the stored value reaches 2,
        // every later call computes 3 and goes on to the time check.
        int actions = prefs.getInt("actions", 0) + 1;
        if (actions < 3) {
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt("actions", actions);
            editor.apply();
            return;
        }

        if (now < nextAttemptTime) {
            return;
        }

        // Capped at 6 prompts' worth of backoff.
        int attempts = prefs.getInt("attempts", 0) + 1;
        if (attempts > 6) {
            attempts = 6;
        }

        SharedPreferences.Editor editor = prefs.edit();
        editor.putInt("attempts", attempts);
        // Waits grow weekly: after the 1st prompt 7 days, after the 2nd 14 days, and from the 6th
        // on 42 days.
        editor.putLong("nextAttemptTime", now + attempts * 7L * 24 * 60 * 60 * 1000);
        editor.apply();

        new AlertDialog.Builder(currentActivity)
                .setIcon(android.R.drawable.ic_dialog_info)
                .setTitle(R.string.appReviewAlertTitle)
                .setMessage(R.string.appReviewAlertMessage)
                .setNegativeButton(R.string.noThanx, null)
                .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Only the positive button marks the app as reviewed; "no thanks" leaves
                        // the backoff schedule running.
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putBoolean("reviewed", true);
                        editor.apply();

                        AppUtils.openAppInStore(currentActivity);
                    }
                })
                .show();
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Published before anything else in onCreate, so getInstance works for code called below.
        instanceRef = new WeakReference<>(this);

        // This must run before the end of this method, which passes AppUtils.getTypeface() to
        // FontIconTypefaceHolder.setTypeface.
        AppUtils.init(this, ResourcesCompat.getFont(this, R.font.material_icons));

        Api.setListener(this);
        Analytics.init(this);
        registerActivityLifecycleCallbacks(this);

        VK.addTokenExpiredHandler(tokenExpiredHandler);
        FontIconTypefaceHolder.setTypeface(AppUtils.getTypeface());
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The latest resumed activity becomes current.
        currentActivity = activity;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        // Cleared only when the paused activity is the current one, so a late pause of an older
        // activity cannot erase a newer one.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }

    public SharedPreferences getAppPreferences() {
        // Gives the "App" private preference file, not the review file.
        return openPreferences(this);
    }
}
