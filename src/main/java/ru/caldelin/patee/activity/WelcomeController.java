/*
 * Runs the sign-in screens inside MainActivity: it inflates the welcome layout as the activity's
 * content, wires the join, sign-in and guest buttons, and keeps fragmentStack in step with the
 * FragmentManager back stack one entry at a time. The toolbar, title and blurred wallpaper follow
 * that stack: they are shown while it holds a fragment and hidden when it is empty. Password, VK
 * and guest logins go through Api calls, and on success the user is stored in UserSession and the
 * activity switches to its main controller. Terms of service are fetched once and cached, and
 * whenReady holds an action back until they have been shown through showAgreement. subscribe must
 * run before the other methods, since it creates the views and the request counter;
 * dismissAndReset undoes it.
 */
package ru.caldelin.patee.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.recaptcha.RecaptchaAction;

import analytics.Analytics;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.PopupController;
import app.imaging.BitmapUtils;
import app.state.UserSession;

import java.lang.ref.WeakReference;
import java.util.ArrayDeque;
import java.util.Deque;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.welcome.LoginFragment;
import ru.caldelin.patee.fragment.welcome.LoginViaSnFinalizeFragment;
import ru.caldelin.patee.fragment.welcome.RegisterFragment;
import ru.caldelin.patee.fragment.welcome.RestorePasswordFragment;
import ru.caldelin.patee.model.bean.ContentItem;
import ru.caldelin.patee.model.rpc.ContentResult;
import ru.caldelin.patee.model.rpc.LoginResult;
import ru.caldelin.patee.model.rpc.LoginViaSnResult;

import com.vk.api.sdk.auth.VKAccessToken;
import com.vk.api.sdk.auth.VKAuthenticationResult;

public class WelcomeController extends PopupController implements OnApplyWindowInsetsListener {

    /**
     * The top is the visible fragment; each push or pop here matches exactly one add or pop on the
     * activity's back stack.
     */
    private final Deque<BootstrapFragment> fragmentStack = new ArrayDeque<>();
    /**
     * Cached after the first successful load, and every later request reuses it.
     */
    private ContentItem termsContent;
    /**
     * Set while an about/article request is in flight, so a second load is not started.
     */
    private boolean termsLoading;
    private boolean transitionDone;
    /**
     * Held weakly so the static lookup does not keep a dismissed controller alive; set in
     * subscribe and cleared in dismissAndReset.
     */
    private static WeakReference<WelcomeController> instanceRef;
    boolean snFinalizing;
    Toolbar toolbar;
    /**
     * Starts true to match the action bar being hidden in subscribe; updateToolbarState flips it
     * only when the state actually changes.
     */
    boolean toolbarHidden = true;
    ViewGroup actionSheet;
    /**
     * Shared loading counter passed to login calls; its isActive result guards against a second
     * concurrent login.
     */
    private Api.Call.Loading requestCallback;
    ViewGroup fragmentContainer;
    ImageView wallpaper;
    ImageView blurredWallpaper;
    View logo;
    ContentLoadingProgressBar progressBar;

    private void loadTermsOfService(final Runnable action) {
        // With the terms already cached, the action runs at once, on the calling thread.
        if (termsContent != null) {
            if (action != null)
                action.run();
            return;
        }
        // If a load is already running, or the activity is below STARTED, the call returns and the
        // given action is dropped rather than queued.
        if (termsLoading || !((MainActivity) activity).isLifecycleStarted())
            return;
        termsLoading = true;
        Api
            .call(activity, "about/article/", ContentResult.class)
            .param("path", "tos")
            .callback(new Api.Callback() {

                private void retryLoad(Runnable action) {
                    loadTermsOfService(action);
                }

                @Override
                public boolean isCancelled() {
                    // Results are discarded once the activity is destroyed.
                    return activity.isDestroyed();
                }

                @Override
                public void onFinish() {
                    termsLoading = false;
                }

                @Override
                public void onError(Exception ex) {
                    // Retries after 1000 ms with the same action; each retry goes through the
                    // checks above, so retrying stops while the activity is below STARTED.
                    AppUtils.runDelayed(() -> this.retryLoad(action), 1000);
                }

                @Override
                public void onSuccess(Object result) {
                    onContentLoaded((ContentResult) result);
                }

                public void onContentLoaded(ContentResult result) {
                    termsContent = result.content;
                    if (action != null)
                        action.run();
                }
            })
            .execute();
    }

    public static WelcomeController getInstance() {
        return instanceRef == null ? null : instanceRef.get();
    }

    private void setWallpaperBlur()
    {
        Bitmap bitmap = BitmapFactory.decodeResource(activity.getResources(), R.drawable.welcome);
        // An alpha of 140 out of 255 leaves the blurred copy a little over half opaque over the
        // sharp wallpaper.
        blurredWallpaper.setImageAlpha(140);
        // Blurs the welcome drawable with radius 14 on the calling thread.
        blurredWallpaper.setImageBitmap(BitmapUtils.blur(activity, bitmap, 14));
    }

    private void markTransitionDone(Runnable action)
    {
        transitionDone = true;
        if (action != null)
            action.run();
    }

    private void runWhenTransitionDone(Runnable action)
    {
        // showAgreement receives the cached terms, and its callback marks the transition done
        // before running the action.
        showAgreement(termsContent, () -> this.markTransitionDone(action));
    }

    private void clearFragmentStack() {
        // One popBackStack per stack entry; those pops run asynchronously, while the local stack
        // empties at once.
        while (fragmentStack.size() > 0) {
            activity.getSupportFragmentManager().popBackStack();
            fragmentStack.pop();
        }
        // Title and toolbar are refreshed once, after the stack is empty.
        reload();
        updateToolbarState();
    }

    private boolean popFragment() {
        // Returns false on an empty stack so release can fall through to moving the task back.
        if (!fragmentStack.isEmpty()) {
            AppUtils.hideKeyboard(activity);
            activity.getSupportFragmentManager().popBackStack();
            fragmentStack.pop();
            reload();
            updateToolbarState();
            return true;
        }
        return false;
    }

    private void handleSnLogin(LoginViaSnResult result, final String sn) {
        // A ready user logs in directly and a compound result leads to the finalize step; a result
        // with neither changes nothing.
        if (result.user != null) {
            Analytics.trackLogin(sn, result.user.uuid);
            UserSession.setUser(result.user);
            ((MainActivity) activity).showMainController();
        } else if (result.compound != null) {
            Analytics.trackLogin(sn, result.compound.loginResult.user.uuid);
            showSnFinalize(result.compound);
        }
    }

    private void pushFragment(BootstrapFragment f) {
        // The current top is hidden, not removed, so popping the new entry shows it again with its
        // state. For example, with stack [Login], pushing Restore hides Login, adds Restore, and
        // leaves the stack as [Restore, Login].
        AppUtils.hideKeyboard(activity);
        (
            fragmentStack.isEmpty() ?
                activity.getSupportFragmentManager().beginTransaction() :
                activity.getSupportFragmentManager().beginTransaction().hide(fragmentStack.peek())
            )
            .add(R.id.fragmentContainer, f)
            .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
            .addToBackStack(null)
            .commit();
        // Pushed only after the transaction, because the peek above must still return the previous
        // top.
        fragmentStack.push(f);
        reload();
        updateToolbarState();
    }

    protected WelcomeController(MainActivity activity) {
        super(activity);
    }

    public void ensureTermsLoaded()
    {
        loadTermsOfService(null);
    }

    public Api.Call.Loading getRequestHandler() {
        return requestCallback;
    }

    public boolean isTransitionDone()
    {
        return transitionDone;
    }

    public void loginWithPassword(CharSequence login, CharSequence passwordHash) {
        // Guarded by the active instance's request counter, so a tap while any tracked request is
        // running is ignored.
        if (WelcomeController.getInstance().getRequestHandler().isActive())
            return;
        // The call is tracked by the shared counter, which shows the progress bar during it, and
        // is tagged with the reCAPTCHA LOGIN action.
        Api
            .call(activity, "auth/login/", LoginResult.class)
            .loading(WelcomeController.getInstance().getRequestHandler())
            .recaptcha(RecaptchaAction.LOGIN)
            .param("login", login)
            .param("password", passwordHash)
            .callback(new Api.Callback() {
                @Override
                public void onFailure(Object result) {
                    // A server failure shows the returned message as a long toast and leaves the
                    // screen as it is.
                    showError((LoginResult) result);
                }

                @Override
                public void onSuccess(Object result) {
                    completeLogin((LoginResult) result);
                }

                public void showError(LoginResult result) {
                    Toast.makeText(activity, result.msg, Toast.LENGTH_LONG).show();
                }

                public void completeLogin(LoginResult result) {
                    // The user is stored before the switch so the main controller finds a session.
                    UserSession.setUser(result.user);
                    Analytics.trackLogin("native", result.user.uuid);
                    ((MainActivity) activity).showMainController();
                }
            })
            .execute();
    }

    public void showRestorePassword() {
        pushFragment(new RestorePasswordFragment());
    }

    public void loginWithSocial(VKAuthenticationResult result) {
        // Only a successful VK authentication starts a request; any other result is ignored here.
        if (result instanceof VKAuthenticationResult.Success) {
            // Skipped while another tracked request is running.
            if (getRequestHandler().isActive())
                return;
            // Each token field is sent to the server as its own parameter.
            final VKAccessToken token = ((VKAuthenticationResult.Success) result).getToken();
            Api
                .call(activity, "integration/vk/auth/login/", LoginViaSnResult.class)
                .loading(getRequestHandler())
                .param("accessToken", token.getAccessToken())
                .param("email", token.getEmail())
                .param("secret", token.getSecret())
                .param("userId", token.getUserId())
                .param("createdMs", token.getCreated())
                .param("phone", token.getPhone())
                .param("phoneAccessKey", token.getPhoneAccessKey())
                .callback(new Api.Callback() {
                    @Override
                    public void onFailure(Object result) {
                        showError((LoginViaSnResult) result);
                    }

                    @Override
                    public void onSuccess(Object result) {
                        completeSn((LoginViaSnResult) result);
                    }

                    public void showError(LoginViaSnResult result) {
                        Toast.makeText(activity, result.msg, Toast.LENGTH_LONG).show();
                    }

                    public void completeSn(LoginViaSnResult result) {
                        // Uses "vk" as the analytics source for this path.
                        handleSnLogin(result, "vk");
                    }
                })
                .execute();
        }
    }

    public void whenReady(Runnable action)
    {
        // Once the transition is done the action runs immediately. Before that it waits for the
        // terms, then the agreement, then the done flag. If a terms load is already running,
        // loadTermsOfService drops the action.
        if (transitionDone) {
            if (action != null)
                action.run();
        } else
            loadTermsOfService(() -> this.runWhenTransitionDone(action));
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat windowInsets) {
        // For example, a 24 px top system bar and a 56 px action bar put the toolbar 24 px down
        // and start the fragments at 80 px, just below it.
        Insets insets = windowInsets.getInsets(WindowInsetsCompat.Type.systemBars());
        int toolbarActualHeight = AppUtils.getActionBarSize(activity);
        int contentTopMargin = insets.top + toolbarActualHeight;
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = insets.top;
        ((ViewGroup.MarginLayoutParams) fragmentContainer.getLayoutParams()).topMargin = contentTopMargin;
        AppUtils.applyBottomInset(fragmentContainer, windowInsets, true);
        AppUtils.applyBottomInset(actionSheet, windowInsets, false);
        // Consumed so child views get no further system bar insets.
        return WindowInsetsCompat.CONSUMED;
    }

    public void setTransitionDone(boolean transitionDone)
    {
        this.transitionDone = transitionDone;
    }

    public void showSnFinalize(LoginViaSnResult.Compound compound) {
        // Set before the stack is cleared and the finalize fragment is pushed.
        snFinalizing = true;

        LoginViaSnFinalizeFragment f = new LoginViaSnFinalizeFragment();
        f.setCompound(compound);

        // Clearing first leaves the finalize fragment as the only entry, so back cannot return to
        // the login or register screens.
        clearFragmentStack();
        pushFragment(f);
    }

    public void updateToolbarState() {
        ActionBar bar = activity.getSupportActionBar();
        // Acts only when the stack moves between empty and non-empty, so repeated calls do not
        // restart the animations.
        if (fragmentStack.isEmpty()) {
            if (!toolbarHidden) {
                toolbarHidden = true;
                bar.hide();
                blurredWallpaper.animate().alpha(0);
                AppUtils.setLightStatusBar(activity.getWindow(), false);
            }
        } else {
            if (toolbarHidden) {
                toolbarHidden = false;
                bar.show();
                // The toolbar fades in from fully transparent while the blurred wallpaper fades to
                // full opacity.
                toolbar.setAlpha(0);
                toolbar.animate().alpha(1);
                blurredWallpaper.animate().alpha(1);
                AppUtils.setLightStatusBar(activity.getWindow(), true);
            }
        }
    }

    @Override
    public View getContentView() {
        return contentContainer;
    }

    @Override
    public void release() {
        if (!fragmentStack.isEmpty()) {
            // The top fragment may handle back itself; otherwise it is popped.
            if (fragmentStack.peek().shouldInterceptBack())
                return;
            if (popFragment())
                return;
        }
        // With nothing to pop, the task moves to the background instead of the activity finishing.
        activity.moveTaskToBack(true);
    }

    @Override
    public void subscribe() {
        super.subscribe();

        // reCAPTCHA is set up before any login call can be made from this screen.
        Api.initRecaptcha(activity.getApplication());

        // From here on getInstance returns this controller, until dismissAndReset.
        instanceRef = new WeakReference<>(this);
        // The window draws behind the system bars, and onApplyWindowInsets supplies the margins.
        WindowCompat.setDecorFitsSystemWindows(activity.getWindow(), false);
        // Inflated without a parent, then installed as the whole activity content by
        // setContentView below.
        contentContainer = (ViewGroup) activity.getLayoutInflater().inflate(R.layout.activity_welcome, null);
        contentView = contentContainer.findViewById(R.id.scrim);
        toolbar = contentContainer.findViewById(R.id.toolbar);
        wallpaper = contentContainer.findViewById(R.id.wallpaper);
        blurredWallpaper = contentContainer.findViewById(R.id.blurredWallpaper);
        logo = contentContainer.findViewById(R.id.logo);
        fragmentContainer = contentContainer.findViewById(R.id.fragmentContainer);
        progressBar = contentContainer.findViewById(R.id.progress);
        actionSheet = contentContainer.findViewById(R.id.actionSheet);
        actionSheet.findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new RegisterFragment());
            }
        });
        actionSheet.findViewById(R.id.signIn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pushFragment(new LoginFragment());
            }
        });
        actionSheet.findViewById(R.id.enterWithoutRegistering).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guest login sends auth/login with no credentials and without the shared counter,
                // so no progress bar is shown for it.
                Api
                    .call(activity, "auth/login/", LoginResult.class)
                    .callback(new Api.Callback() {
                        @Override
                        public void onSuccess(Object result) {
                            completeLogin((LoginResult) result);
                        }

                        public void completeLogin(LoginResult result) {
                            UserSession.setUser(result.user);
                            // Uses "unregistered" as the analytics source.
                            Analytics.trackLogin("unregistered", result.user.uuid);
                            ((MainActivity) activity).showMainController();
                        }
                    })
                    .execute();
            }
        });
        activity.setContentView(contentContainer);
        // The toolbar becomes the support action bar, with the up arrow enabled and the bar hidden
        // to match toolbarHidden.
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().hide();
        // Created here, so getRequestHandler returns null before subscribe has run.
        requestCallback = new Api.Call.Counter() {
            @Override
            public void begin() {
                // super.begin runs first, so isActive already counts this request when deciding to
                // show the bar.
                super.begin();
                if (this.isActive())
                    progressBar.show();
            }

            @Override
            public void end() {
                // The bar is hidden before super.end updates the counter.
                if (this.isActive())
                    progressBar.hide();
                super.end();
            }
        };
        // Prefetches the terms so whenReady can often go ahead without waiting.
        ensureTermsLoaded();

        // The blur is posted so it runs after subscribe returns instead of during it.
        contentContainer.post(this::setWallpaperBlur);

        ViewCompat.setOnApplyWindowInsetsListener(contentContainer, this);
        // Requests an insets pass so the margins are applied straight away.
        ViewCompat.requestApplyInsets(contentContainer);
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
    }

    @Override
    public void dismissAndReset() {
        super.dismissAndReset();
        // Immediate pops complete synchronously, so no welcome fragment is left when the next
        // controller builds its views.
        while (fragmentStack.size() > 0) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            fragmentStack.pop();
        }
        // From here on getInstance returns null.
        instanceRef = null;
    }

    @Override
    public boolean onMenuItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow behaves the same as back.
        if (id == android.R.id.home) {
            release();
            return true;
        }
        return false;
    }

    @Override
    public void onRecycle() {
    }

    @Override
    public void reload() {
        // The title comes from the top fragment and is cleared when the stack is empty.
        BootstrapFragment f = fragmentStack.peek();
        if (f != null)
            activity.getSupportActionBar().setTitle(f.getTitle());
        else
            activity.getSupportActionBar().setTitle(null);
    }

    @Override
    public Context getContext() {
        // Uses the toolbar's context, so subscribe must have run first.
        return toolbar.getContext();
    }
}
