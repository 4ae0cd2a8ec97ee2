/*
 * Drives the main screen. It inflates the drawer layout, logs the user in, and then shows pages as
 * fragments. Drawer taps, deep links, push notifications and in-app calls are all routed to those
 * pages. fragmentStack mirrors the fragment manager's back stack with one entry per page and the
 * visible page at its head, and each push or pop changes both together. Popups, the consent form,
 * the promo offer and the notification-permission prompt go through the inherited popup methods,
 * and hasOverlay keeps promos and the consent form from piling up. subscribe runs first, then
 * requireLogin leads to onMainReady, which sets up the drawer before any page opens.
 */
package ru.caldelin.patee.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.google.android.material.navigation.NavigationView;
import com.google.android.ump.ConsentForm;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

import app.events.BootstrapFragment;
import app.events.EventBus;
import app.events.AppUtils;
import app.events.PopupController;
import app.core.ApiRequests;
import app.core.PurchaseValidator;
import app.state.NotificationManager;
import app.state.ShoppingListManager;
import app.state.UserSession;
import app.imaging.EditTextUtils;
import app.food.FoodDescriptionFragment;
import app.profile.tabs.AccountTab;
import app.profile.tabs.EmailTab;
import app.profile.tabs.NickNameTab;
import app.profile.tabs.PasswordTab;
import app.profile.tabs.ProfileTab;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.List;

import pages.ActivatePromoFragment;
import pages.InviteFriendsFragment;
import pages.PromoFragment;
import pages.ShoppingListFragment;
import pages.TopicFragment;
import pages.TopicListFragment;

import ru.caldelin.android.view.BasePage;
import analytics.Analytics;
import push.PushService;
import billing.BillingHelper;
import billing.PurchaseQuery;
import billing.SkuQuery;
import dictionary.FoodDictionaryFragment;
import recipes.RecipeListFragment;
import feed.NewsFeedFragment;
import notifications.NotificationsFragment;
import notifications.NotificationsSettingsFragment;
import content.ContentByIdFragment;
import content.ContentFragment;
import additive.AdditiveFragment;
import additives.AdditiveGroupFragment;

import ru.caldelin.android.ads.AdManager;
import ru.caldelin.android.app.Api;
import ru.caldelin.firebase.FcmMessage;
import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.fragment.FragmentCover;
import ru.caldelin.patee.fragment.profile.AccountDeletionScreen;
import ru.caldelin.patee.fragment.recipe.RecipeFragment;
import ru.caldelin.patee.fragment.recipeeditor.RecipeEditorFragment;
import ru.caldelin.patee.fragment.search.SearchPage;
import ru.caldelin.patee.fragment.store.StoreFragment;
import ru.caldelin.patee.fragment.user.MeFragment;
import ru.caldelin.patee.fragment.user.UserFragment;
import ru.caldelin.patee.model.bean.AdditiveDescription;
import ru.caldelin.patee.model.bean.AdditiveGroup;
import ru.caldelin.patee.model.bean.ContentItem;
import ru.caldelin.patee.model.bean.CookingDictionary;
import ru.caldelin.patee.model.bean.FoodDescription;
import ru.caldelin.patee.model.bean.IabProductPromo;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.Relationship;
import ru.caldelin.patee.model.bean.ShoppingList;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.AuthorizeUrlResult;
import ru.caldelin.patee.model.rpc.LoginResult;
import ru.caldelin.patee.model.rpc.RecipeTopicResult;
import ru.caldelin.patee.model.rpc.RelationshipResult;
import ru.caldelin.patee.model.rpc.UserResult;
import ru.caldelin.patee.model.rpc.WebLoginTokenResult;

public class MainController extends PopupController implements OnApplyWindowInsetsListener {

    /**
     * Pages in display order with the visible one at the head: push, peek and pop work on the
     * head, and getLast gives the root page. Each entry matches one fragment manager back stack
     * entry, so code that pops one must pop the other.
     */
    private final Deque<BootstrapFragment> fragmentStack = new ArrayDeque<>();
    /**
     * Null until setupDrawer runs after login, which is why onConfigChanged and
     * updateDrawerIndicator check it.
     */
    private ActionBarDrawerToggle drawerToggle;
    /**
     * Created in setupDrawer. replaceFragment uses it directly, and onApplyWindowInsets only after
     * a null check.
     */
    private DrawerViewHolder drawerHolder;
    private ViewGroup container;
    /**
     * A loaded consent form waiting to be shown. While it is non-null hasOverlay is true, and it
     * is cleared once the form is dismissed.
     */
    private ConsentForm consentForm;
    private Toolbar toolbar;
    /**
     * Created only for non-guest users, in onMainReady.
     */
    private PurchaseValidator billingManager;
    /**
     * A promo whose product details have been fetched and which is waiting to be shown. showPromo
     * takes it and sets the field back to null, so each promo shows once.
     */
    private IabProductPromo promo;
    /**
     * showConsentForm skips this many calls before it may show the form, so with 1 the first page
     * pushed never brings it up.
     */
    private int consentSkips = 1;
    /**
     * maybePromptPushPermission skips this many otherwise eligible calls per controller, counted
     * after the first-run timestamp has been stored.
     */
    private int pushPermissionSkips = 2;

    /** Marks methods that may be invoked through a "patee://action/..." link. */
    @Retention(RetentionPolicy.RUNTIME)
    public @interface UrlAction {
    }

    public MainController(MainActivity activity) {
        super(activity);
    }

    /**
     * Handles the activity intent at most once and returns true when it opened a page, so callers
     * can fall back to the news feed or the promo. The order is: a search query first, then a push
     * notification, then a view link.
     */
    private boolean handleLaunchIntent() {
        Intent from = activity.getIntent();
        // The intent is cleared before it is handled, so a later call, e.g. from onRecycle, does
        // not open the same page again.
        if (from == null) {return false;} else {activity.setIntent(null);}
        String query = from.getStringExtra("query");
        if (query != null && !query.isEmpty()) {
            // A non-empty search query wins over any push or link data in the same intent, and the
            // search page replaces the whole stack. With no page yet, or a page of no content type,
            // the search opens on recipes.
            BootstrapFragment top = fragmentStack.peek();
            openSearchFragment(query, top != null && top.getContentType() != null ? top.getContentType() : BootstrapFragment.ContentType.RECIPES, true);
            return true;
        }
        // A view intent is read as a push notification first; only when it does not parse as one
        // is its data routed as a link, with logging on.
        if (Intent.ACTION_VIEW.equals(from.getAction())) {
            FcmMessage message = NotificationManager.parseMessage(from);
            if (message != null) {
                return handlePushOpen(message);
            } else if (from.getData() != null && Intent.ACTION_VIEW.equals(from.getAction())) {
                return openUri(from.getData(), true, true);
            }
        }
        return false;
    }

    /**
     * Builds the topic locally instead of loading it, points it at the holiday topic list, and
     * tags the page with the drawer item that updateSelection should highlight. The page replaces
     * the whole stack.
     */
    private void openHolidayRecipes() {
        Topic topic = new Topic();
        topic.name = activity.getString(R.string.holidays);
        topic.view = new Topic.View();
        topic.view.url = "recipes/holidays/topics/list/";
        TopicListFragment fragment = new TopicListFragment();
        fragment.setMenuItemId(R.id.holidayRecipes);
        fragment.setTopic(topic);
        replaceFragment(fragment);
    }

    /**
     * Returns true only when the form was actually shown. Each call first spends a skip, so with
     * the initial 1 the earliest showing is on the second page push, and only once the form has
     * loaded.
     */
    private boolean showConsentForm() {
        if (consentSkips > 0) {
            --consentSkips;
            return false;
        }
        if (consentForm == null) {return false;}
        // onConsentFormDismissed clears the form afterwards, so each loaded form is shown once.
        consentForm.show(activity,this::onConsentFormDismissed);
        return true;
    }

    /**
     * Opens a page on top of the current one. The old top is hidden rather than removed, so back
     * restores it with its state. The back stack entry recorded here is what popFragment and
     * clearFragmentStack undo.
     */
    private void pushFragment(BootstrapFragment fragment) {
        AppUtils.hideKeyboard(activity);
        (fragmentStack.size() > 0 ? activity.getSupportFragmentManager().beginTransaction().hide(fragmentStack.peek()) : activity.getSupportFragmentManager().beginTransaction()).
                add(R.id.fragmentContainer,fragment).
                setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                addToBackStack(null).
                commit();
        // The deque is updated right after commit, so reload below already reads the new page's
        // title even though the fragment manager carries out the commit later.
        fragmentStack.push(fragment);
        // The drawer icon shows only while a single page is open; deeper pages get the up arrow.
        updateDrawerIndicator();
        reload();
        refreshToolbar(true);
        // Each push brings at most one prompt, and the consent form takes priority. The permission
        // prompt never comes on a root page: after replaceFragment the stack holds one page and
        // nothing is asked.
        if (!showConsentForm() && fragmentStack.size() > 1) {
            maybePromptPushPermission();
        }
    }

    /**
     * Maps a link to a page. With open false nothing is opened, and the result only tells whether
     * the link would be handled; openUrl uses this to choose between keeping the link and passing
     * it to another app. logEvent matters only for the store paywall log.
     */
    private boolean routeUri(Uri from,boolean open,boolean logEvent) {
        String host = from.getHost();
        String scheme = from.getScheme();
        if ("patee".equals(scheme)) {
            // Any link on the app's own scheme counts as handled, even one whose host matches no
            // case below.
            if (!open) {return true;}
            // The last path segment carries the argument, e.g. host recipe with last segment 42
            // opens recipe 42. An unparsable value becomes 0, which openUser ignores.
            String action = from.getLastPathSegment();
            switch (host) {
                case "user":
                    openUser(EditTextUtils.parseLong(action, 0));
                    break;
                case "recipe":
                    openRecipe(EditTextUtils.parseLong(action, 0));
                    break;
                case "store":
                    if (logEvent) {
                        Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("url", null, null, from.toString(), true));
                    }
                    openStore(action);
                    break;
                // Calls the public method with no arguments that is named by the last segment, but
                // only if it is marked UrlAction; e.g. a last segment of showFoods opens the food
                // dictionary. Unknown names and exceptions thrown by the method are swallowed.
                case "action":
                    if (action != null) {
                        try {
                            Method method = getClass().getMethod(action);
                            if (method.isAnnotationPresent(UrlAction.class)) {method.invoke(this);}
                        } catch (Exception e) {
                        }
                    }
                    break;
                case "run":
                    showNewsFeed();
            }
            return true;
        }
        // Web links are routed only for the site hosts listed here, over http or https; any other
        // link returns false, and openUrl hands it on.
        if (("https".equals(scheme) || "http".equals(scheme)) && ("www.cookbook.example".equals(host) || "m.cookbook.example".equals(host) || "amp.cookbook.example".equals(host) || "cookbook.example".equals(host))) {
            List<String> path = from.getPathSegments();
            // A leading app segment is dropped from a copy of the list, so a path of app, recipes,
            // soups routes like recipes, soups.
            if (path != null && !path.isEmpty() && "app".equals(path.get(0))) {
                path = new ArrayList<>(path);
                path.remove(0);
            }
            // A link to the bare site opens the news feed.
            if (path == null || path.isEmpty()) {
                if (open) {showNewsFeed();}
                return true;
            }
            String page = path.get(0);
            // Recipe paths: a last segment of search opens recipe search with the q parameter, and
            // view opens the recipe named by the id parameter. Two or three segments open a topic
            // whose sid is the rest of the path joined by slashes, e.g. recipes, soups, hot gives
            // soups/hot. Other lengths open the category list.
            if ("recipes".equals(page)) {
                if ("search".equals(path.get(path.size() - 1))) {
                    if (open) {openSearch(from.getQueryParameter("q"), BootstrapFragment.ContentType.RECIPES);}
                    return true;
                }
                if ("view".equals(path.get(path.size() - 1))) {
                    long recipeId = EditTextUtils.parseLong(from.getQueryParameter("id"), 0);
                    // A view link without a positive id is not handled and ends in the false at
                    // the bottom.
                    if (recipeId > 0) {
                        if (open) {openRecipe(recipeId);}
                        return true;
                    }
                } else {
                    if (path.size() == 2) {
                        if (open) {openRecipeTopic(path.get(1), null);}
                        return true;
                    }
                    if (path.size() == 3) {
                        if (open) {openRecipeTopic(path.get(1) + "/" + path.get(2), null);}
                        return true;
                    }
                    if (open) {openTopicsCategories();}
                    return true;
                }
            } else if ("video".equals(page)) {
                // Video paths follow the recipe rules shifted one segment right and are looked up
                // in the video section, e.g. video, recipes, soups asks for topic soups. A second
                // segment other than recipes is not handled.
                if (path.size() > 1 && "recipes".equals(path.get(1))) {
                    if ("view".equals(path.get(path.size() - 1))) {
                        long recipeId = EditTextUtils.parseLong(from.getQueryParameter("id"), 0);
                        if (recipeId > 0) {
                            if (open) {openRecipe(recipeId);}
                            return true;
                        }
                    } else {
                        if (path.size() == 3) {
                            if (open) {openRecipeTopic(path.get(2), "video");}
                            return true;
                        }
                        if (path.size() == 4) {
                            if (open) {openRecipeTopic(path.get(2) + "/" + path.get(3), "video");}
                            return true;
                        }
                        if (open) {openVideoRecipes();}
                        return true;
                    }
                }
            } else if ("holidays".equals(page)) {
                // Holiday paths use the same lengths as recipe paths, looked up in the holidays
                // section; a bare holidays path opens the holiday topic list.
                if (path.size() == 2) {
                    if (open) {openRecipeTopic(path.get(1), "holidays");}
                    return true;
                }
                if (path.size() == 3) {
                    if (open) {openRecipeTopic(path.get(1) + "/" + path.get(2), "holidays");}
                    return true;
                }
                if (open) {openHolidayRecipes();}
                return true;
            } else if ("premium".equals(page)) {
                if (open) {openStore(null);}
                return true;
            } else if ("cookingpedia".equals(page)) {
                // Food links of four segments and additive links of five are opened by their full
                // path, which getPath returns with any app prefix still in it. View links need a
                // positive id. Other non-view shapes open the dictionary or the additive groups.
                if (path.size() > 1) {
                    String section = path.get(1);
                    if ("foods".equals(section)) {
                        if ("view".equals(path.get(path.size() - 1))) {
                            long foodId = EditTextUtils.parseLong(from.getQueryParameter("id"), 0);
                            if (foodId > 0) {
                                if (open) {openFood(foodId);}
                                return true;
                            }
                        } else {
                            if (path.size() == 4) {
                                if (open) {openFoodPath(from.getPath());}
                                return true;
                            }
                            if (open) {showFoods();}
                            return true;
                        }
                    } else if ("additives".equals(section)) {
                        if ("view".equals(path.get(path.size() - 1))) {
                            long additiveId = EditTextUtils.parseLong(from.getQueryParameter("id"), 0);
                            if (additiveId > 0) {
                                if (open) {openAdditive(additiveId);}
                                return true;
                            }
                        } else {
                            if (path.size() == 5) {
                                if (open) {openAdditivePath(from.getPath());}
                                return true;
                            }
                            if (open) {showAdditives();}
                            return true;
                        }
                    }
                }
            } else if ("user".equals(page)) {
                // The second segment is a personal domain, which openUserByDomain resolves.
                if (path.size() > 1) {
                    if (open) {openUserByDomain(path.get(1));}
                    return true;
                }
            } else if (page.equals(page.replaceAll("\\D", ""))) {
                // A first segment made only of digits, e.g. 12345, is taken as a recipe id.
                long recipeId = EditTextUtils.parseLong(page, 0);
                if (recipeId > 0) {
                    if (open) {openRecipe(recipeId);}
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Every opened push is logged together with whether it led to a page.
     */
    private boolean handlePushOpen(FcmMessage message) {
        boolean result = handlePushMessage(message);
        Analytics.logPushOpen(message, result);
        return result;
    }

    /**
     * Picks the page for a push. With a subject, its type decides; without one, the actor's
     * profile opens. A type name the enum does not know makes valueOf throw, which is caught, and
     * types with no case here also return false.
     */
    private boolean handlePushMessage(FcmMessage message) {
        try {
            if (message.subject != null) {
                switch (Notification.SubjectType.valueOf(message.subject.type)) {
                    case RECIPE:
                        openRecipe(message.subject.id);
                        return true;
                    case PRODUCTS:
                        // Product and URL pushes record which push led to the paywall before
                        // opening their target; for a product push the subject data selects the
                        // product.
                        Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("push_notification", String.valueOf(message.subject.id), message.subject.name, message.subject.data, true));
                        openStore(message.subject.data);
                        return true;
                    case ACCEPT_SUBSCRIPTION:
                        openStore(null);
                        return true;
                    case URL:
                        Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("push_notification", String.valueOf(message.subject.id), message.subject.name, message.subject.data, true));
                        openUrl(message.subject.data, null, false);
                        return true;
                }
            } else if (message.actor != null) {
                openUser(message.actor.id);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    /**
     * Asks the server to resolve a topic sid, e.g. soups/hot, within a section: null for plain
     * recipes, or video, or holidays. The result goes to openTopic, which may still redirect to
     * the store. No failure handler is set here, so a failed lookup opens nothing.
     */
    private void openRecipeTopic(String sid, String section) {
        Api.call(activity,"recipes/topics/find/", RecipeTopicResult.class).
                param("sid",sid).
                param("section",section).
                callback(new Api.Callback() {
                    @Override
                    public void onSuccess(Object o) {
                        onTopicFound((RecipeTopicResult) o);
                    }

                    private void onTopicFound(RecipeTopicResult result) {
                        openTopic(result.topic);
                    }
                }).
                execute();
    }

    /**
     * Same as openHolidayRecipes, for the video topic list and its drawer item.
     */
    private void openVideoRecipes() {
        Topic topic = new Topic();
        topic.name = activity.getString(R.string.video);
        topic.view = new Topic.View();
        topic.view.url = "recipes/video/topics/list/";
        TopicListFragment fragment = new TopicListFragment();
        fragment.setMenuItemId(R.id.videoRecipes);
        fragment.setTopic(topic);
        replaceFragment(fragment);
    }

    /**
     * Needs the DrawerLayout inflated in subscribe. drawerToggle is created before
     * initDrawerHolder, which calls its syncState. The holder must exist before any page opens,
     * because replaceFragment updates its selection.
     */
    private void setupDrawer() {
        activity.getSupportActionBar().setHomeButtonEnabled(true);
        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        ((DrawerLayout) contentContainer).setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);
        drawerToggle = new ActionBarDrawerToggle(activity, (DrawerLayout) contentContainer, R.string.showMenu, R.string.hideMenu) {
            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
                // Hides the keyboard when the drawer opens, so it does not stay over the menu.
                AppUtils.hideKeyboard(activity);
            }
        };
        drawerHolder = new DrawerViewHolder(contentContainer.findViewById(R.id.drawer));
        ((DrawerLayout) contentContainer).addDrawerListener(drawerToggle);
        drawerHolder.initDrawerHolder();
    }

    /**
     * Shows the pending promo only when no overlay is up and the activity is resumed; otherwise it
     * returns and keeps the promo for a later schedulePromo. The showing time is stored as
     * promoTs, which onPromoLoaded compares with the retry delay.
     */
    private void showPromo() {
        if (promo == null || hasOverlay() || !((MainActivity) activity).isLifecycleResumed()) {return;}
        IabProductPromo pendingPromo = promo;
        // Cleared before the popup is built, so a second scheduled call finds nothing to show.
        promo = null;
        App.getInstance().getAppPreferences().edit().
                putLong("promoTs",System.currentTimeMillis()).
                apply();
        PopupWindow popupWindow = createPopupWindow(R.layout.popup_promo);
        View popupView = popupWindow.getContentView();
        TextView title = popupView.findViewById(R.id.title);
        title.setText(pendingPromo.data.title);
        title = popupView.findViewById(R.id.footer);
        title.setText(pendingPromo.data.footer);
        Button button = popupView.findViewById(R.id.cta);
        // The buy button closes the popup, logs the click and starts checkout with the product
        // details that onPromoLoaded filled in.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                ApiRequests.logAdClick(activity, pendingPromo.id);
                purchaseSubscription(pendingPromo.data.skuDetails);
            }
        });
        button.setText(pendingPromo.data.cta);
        popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        ViewGroup featuresView = popupView.findViewById(R.id.features);
        if (pendingPromo.data.features != null) {
            // Each feature becomes one row, in the accented layout when flagged; the icon text is
            // set only when present.
            for (IabProductPromo.Data.Feature feature : pendingPromo.data.features) {
                View view = BasePage.inflate(feature.accented ? R.layout.list_item_promo_feature_accented : R.layout.list_item_promo_feature, featuresView);
                ((TextView) view.findViewById(R.id.title)).setText(feature.title);
                if (feature.icon != null) {
                    ((TextView) view.findViewById(R.id.icon)).setText(feature.icon);
                }
                featuresView.addView(view);
            }
        }
        showWindow(popupWindow);
        // The impression is logged only after the window is shown, and the promo becomes the
        // paywall source for any purchase that follows.
        ApiRequests.logAdImpression(activity, pendingPromo.id);
        Analytics.setPaywallEvent(new Analytics.AnalyticsEvent("promo", String.valueOf(pendingPromo.id), pendingPromo.data.title, pendingPromo.data.sku, true));
    }

    /**
     * Runs once login has succeeded. The drawer is set up before the first page opens, because
     * replaceFragment uses it. Billing starts only for non-guest users, while guests get recaptcha
     * instead. The consent check runs in the background. Finally the launch intent picks the first
     * page, or the news feed opens when it picks none.
     */
    private void onMainReady() {
        ShoppingListManager.load(activity);
        NotificationManager notificationManager = NotificationManager.getInstance();
        // The notification channel is created before PushService starts.
        notificationManager.initChannel(activity);
        PushService.init(activity, notificationManager);
        AdManager.init(activity);
        setupDrawer();
        if (!UserSession.isGuest()) {
            Api.resetRecaptcha();
            billingManager = new PurchaseValidator(activity);
            billingManager.start();
            BillingHelper.init(activity, billingManager);
        } else {
            Api.initRecaptcha(activity.getApplication());
        }
        requestConsentInfo();
        if (!handleLaunchIntent()) {showNewsFeed();}
    }

    /**
     * Asynchronous: the answer reaches onConsentInfoUpdated and errors are ignored, so without an
     * answer no form is ever loaded.
     */
    private void requestConsentInfo() {
        ConsentInformation consentInformation = UserMessagingPlatform.getConsentInformation(activity);
        ConsentRequestParameters params = new ConsentRequestParameters.Builder().build();
        consentInformation.requestConsentInfoUpdate(activity,params,() -> onConsentInfoUpdated(consentInformation),MainController::ignoreConsentError);
    }

    /**
     * The loaded form is only stored here; pushFragment shows it on a later page push. Load errors
     * are ignored.
     */
    private void loadConsentForm() {
        UserMessagingPlatform.loadConsentForm(activity,this::setConsentForm, MainController::ignoreConsentLoadError);
    }

    /**
     * Same as openHolidayRecipes, for the recipe category list.
     */
    private void openTopicsCategories() {
        Topic topic = new Topic();
        topic.name = activity.getString(R.string.categories);
        topic.view = new Topic.View();
        topic.view.url = "recipes/topics/list/";
        TopicListFragment fragment = new TopicListFragment();
        fragment.setMenuItemId(R.id.recipeCategories);
        fragment.setTopic(topic);
        replaceFragment(fragment);
    }

    /**
     * Runs onLoggedIn at once when a session exists. Otherwise it sends a login request with no
     * parameters; on success the returned user is stored first, so onLoggedIn sees it. Errors and
     * refusals show the welcome screen, and onLoggedIn never runs.
     */
    private void requireLogin(Runnable onLoggedIn) {
        if (UserSession.isLoggedIn()) {
            onLoggedIn.run();
            return;
        }
        Api.call(activity,"auth/login/", LoginResult.class).
                callback(new Api.Callback() {
                    @Override
                    public void onError(Exception e) {
                        ((MainActivity) activity).showWelcome();
                    }

                    @Override
                    public void onFailure(Object o) {
                        onLoginFailed((LoginResult) o);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        onLoginSucceeded((LoginResult) o);
                    }

                    private void onLoginFailed(LoginResult result) {
                        ((MainActivity) activity).showWelcome();
                    }

                    private void onLoginSucceeded(LoginResult result) {
                        Analytics.trackLogin("remember", result.user.uuid);
                        UserSession.setUser(result.user);
                        onLoggedIn.run();
                    }
                }).
                execute();
    }

    /**
     * Drawer header and menu. Fields and clicks are bound through the view binding class. The
     * holder keeps the header, the badges and the highlighted item current from event bus changes,
     * unread counts and the shopping list.
     */
    class DrawerViewHolder implements EventBus.Subscriber, NotificationManager.UnreadListener, ShoppingListManager.ListListener {

        @BindView(R.id.userpic)
        ImageView userpic;
        @BindView(R.id.cover)
        ImageView cover;
        @BindView(R.id.nickName)
        TextView nickName;
        @BindView(R.id.displayName)
        TextView displayName;
        @BindView(R.id.status)
        TextView status;
        @BindView(R.id.shoppingListBadge)
        TextView shoppingListBadge;
        @BindView(R.id.notificationsBadge)
        TextView notificationsBadge;
        @BindView(R.id.loginInBrowser)
        View loginInBrowser;
        @BindView(R.id.signOut)
        View signOut;
        @BindView(R.id.join)
        View join;
        @BindView(R.id.languageBadge)
        TextView languageBadge;
        @BindView(R.id.statusBarScrim)
        View statusBarShield;
        @BindView(R.id.scrollView)
        View scrollView;

        /**
         * The item highlighted last, which is unselected before the next one is chosen.
         */
        private View selectedView;
        NavigationView navigationView;

        DrawerViewHolder(NavigationView navigationView) {
            this.navigationView = navigationView;
            // Binds the annotated fields and routes the listed clicks to onItemClick; the fields
            // are non-null from here on.
            ButterKnife.bind(this,navigationView);
        }

        /**
         * The field is overwritten even when the id is not found, so a miss leaves nothing to
         * unselect later.
         */
        private void selectItem(int id) {
            if ((selectedView = navigationView.findViewById(id)) != null) {
                selectedView.setSelected(true);
            }
        }

        /**
         * Highlights the drawer item of the root page, the last deque element, which after
         * replaceFragment is the only page. Topic lists carry their own item id, set by
         * openHolidayRecipes, openVideoRecipes and openTopicsCategories. Pages not listed here
         * leave nothing highlighted.
         */
        private void updateSelection() {
            BootstrapFragment fragment = fragmentStack.getLast();
            if (selectedView != null) {
                selectedView.setSelected(false);
            }
            int id;
            if (fragment == null) {return;}
            if (fragment instanceof NewsFeedFragment) {
                id = R.id.home;
            } else if (fragment instanceof MeFragment) {
                id = R.id.me;
            } else if (fragment instanceof RecipeListFragment) {
                id = R.id.recommended;
            } else if (fragment instanceof TopicListFragment) {
                id = ((TopicListFragment)fragment).getMenuItemId();
            } else if (fragment instanceof SearchPage) {
                id = R.id.search;
            } else if (fragment instanceof RecipeEditorFragment) {
                id = R.id.addRecipe;
            } else if (fragment instanceof FoodDictionaryFragment) {
                id = R.id.foodDictionary;
            } else if (fragment instanceof AdditiveGroupFragment) {
                id = R.id.foodAdditives;
            } else if (fragment instanceof ShoppingListFragment) {
                id = R.id.shoppingList;
            } else if (fragment instanceof NotificationsFragment) {
                id = R.id.notifications;
            } else if (fragment instanceof InviteFriendsFragment) {
                id = R.id.inviteFriends;
            } else if (fragment instanceof StoreFragment) {
                id = R.id.premiumSubscription;
            } else if (fragment instanceof NotificationsSettingsFragment) {
                id = R.id.notificationsSettings;
            } else if (fragment instanceof ProfileTab) {
                id = R.id.profile;
            } else {
                return;
            }
            selectItem(id);
        }

        public void updateProfile() {
            User me = UserSession.getUser();
            if (!UserSession.isGuest()) {
                displayName.setText(me.displayName);
            }
            if (me.nickName != null) {
                nickName.setText("@" + me.nickName);
            } else {
                nickName.setText("@id" + me.id);
            }
            String status = me.status;
            if (status != null) {
                this.status.setText(status);
                this.status.setVisibility(View.VISIBLE);
                Analytics.setUserProperty("status","pro");
            } else {
                this.status.setText(null);
                this.status.setVisibility(View.GONE);
                Analytics.setUserProperty("status","none");
            }
        }

        /**
         * The image address is the picture path followed by its thumbnail part; without a picture
         * the old image stays.
         */
        public void updateUserpic() {
            if (UserSession.getUser().picture != null) {
                Api.loadImage(userpic,UserSession.getUser().picture.path + UserSession.getUser().picture.thumb,null);
            }
        }

        public void updateCover() {
            cover.setImageBitmap(UserSession.getLargeAvatar());
        }

        /**
         * Only ME_CHANGED events are handled, and the change flags decide which of the three
         * header parts are refreshed.
         */
        @Override
        public void onEvent(EventBus.Triple envelope) {
            if (envelope.second == User.EventType.ME_CHANGED) {
                User.Changes changes = (User.Changes) envelope.third;
                if (changes.profile) {
                    updateProfile();
                }
                if (changes.userpic) {
                    updateUserpic();
                }
                if (changes.cover) {
                    updateCover();
                }
            }
        }

        /**
         * Guests see only join; other users see browser login and sign out. The holder then
         * registers for shopping list and unread updates and fills the header. It syncs the toggle
         * icon, which needs drawerToggle to be set already, and subscribes to the event bus last.
         */
        void initDrawerHolder() {
            if (UserSession.isGuest()) {
                loginInBrowser.setVisibility(View.GONE);
                signOut.setVisibility(View.GONE);
                join.setVisibility(View.VISIBLE);
            } else {
                loginInBrowser.setVisibility(View.VISIBLE);
                signOut.setVisibility(View.VISIBLE);
                join.setVisibility(View.GONE);
            }
            languageBadge.setText(AppUtils.getLocaleTag(activity));
            ShoppingListManager.addListener(this, true);
            NotificationManager.getInstance().addListener(this, true);
            updateProfile();
            updateUserpic();
            updateCover();
            drawerToggle.syncState();
            activity.getEventBus().register(this);
        }

        /**
         * Each item calls one navigation method, and the drawer closes afterwards whichever item
         * was tapped. The header opens the welcome screen for guests and the user's own profile
         * otherwise. Guest checks for the other items live in the methods they call.
         */
        @OnClick({R.id.loginInBrowser, R.id.signOut, R.id.join, R.id.premiumSubscription, R.id.inviteCode,
                R.id.search, R.id.language, R.id.recipeCategories, R.id.holidayRecipes, R.id.videoRecipes,
                R.id.addRecipe, R.id.shoppingList, R.id.notifications, R.id.notificationsSettings, R.id.profile,
                R.id.recommended, R.id.inviteFriends, R.id.home, R.id.me, R.id.header, R.id.writeReview,
                R.id.foodDictionary, R.id.foodAdditives, R.id.about})
        void onItemClick(View v) {
            switch (v.getId()) {
                case R.id.header:
                    if (UserSession.isGuest()) {
                        ((MainActivity) activity).showWelcome();
                    } else {
                        showMe();
                    }
                    break;
                case R.id.join:
                    ((MainActivity) activity).showWelcome();
                    break;
                case R.id.home:
                    showNewsFeed();
                    break;
                case R.id.me:
                    showMe();
                    break;
                case R.id.profile:
                    showProfileSettings();
                    break;
                case R.id.notificationsSettings:
                    showNotificationsSettings();
                    break;
                case R.id.addRecipe:
                    showRecipeEditor();
                    break;
                case R.id.recommended:
                    showHot();
                    break;
                case R.id.writeReview:
                    AppUtils.openAppInStore(activity);
                    break;
                case R.id.shoppingList:
                    showShoppingList();
                    break;
                case R.id.notifications:
                    showNotifications();
                    break;
                case R.id.inviteFriends:
                    showInviteFriends();
                    break;
                case R.id.foodDictionary:
                    showFoods();
                    break;
                case R.id.foodAdditives:
                    showAdditives();
                    break;
                case R.id.about:
                    openAbout(true);
                    break;
                case R.id.premiumSubscription:
                    openStore(null);
                    break;
                case R.id.loginInBrowser:
                    showWebLogin();
                    break;
                case R.id.signOut:
                    logOut();
                    break;
                case R.id.language:
                    ((MainActivity) activity).showLanguageDialog();
                    break;
                case R.id.videoRecipes:
                    openVideoRecipes();
                    break;
                case R.id.holidayRecipes:
                    openHolidayRecipes();
                    break;
                case R.id.inviteCode:
                    showActivatePromoCode();
                    break;
                case R.id.recipeCategories:
                    openTopicsCategories();
                    break;
                case R.id.search:
                    openRecipeSearch(true);
            }
            ((DrawerLayout) contentContainer).closeDrawers();
        }

        /**
         * A hidden badge uses INVISIBLE and so keeps its space; a count of zero or below hides it.
         */
        @Override
        public void onUnreadChanged(int count) {
            if (count > 0) {
                notificationsBadge.setText(String.valueOf(count));
                notificationsBadge.setVisibility(View.VISIBLE);
            } else {
                notificationsBadge.setText(null);
                notificationsBadge.setVisibility(View.INVISIBLE);
            }
        }

        /**
         * Counts products not yet crossed off, e.g. five products with two crossed show 3. A null
         * list counts as 0 and hides the badge.
         */
        @Override
        public void onListChanged(ShoppingList list) {
            int count = 0;
            if (list != null) {for (ShoppingList.Product product : list.products) {if (!product.crossed) {++count;}}}
            if (count > 0) {
                shoppingListBadge.setText(String.valueOf(count));
                shoppingListBadge.setVisibility(View.VISIBLE);
            } else {
                shoppingListBadge.setText(null);
                shoppingListBadge.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Keeps the screen from staying empty: when no page is left, the news feed opens.
     */
    @Override
    protected void onHidden() {
        if (fragmentStack.isEmpty()) {showNewsFeed();}
    }

    /**
     * Pops one back stack entry per deque entry, so both stay in step. popBackStack only schedules
     * the pop, but the deque is empty at once, so the title is cleared right away.
     */
    private void clearFragmentStack() {
        while (fragmentStack.size() > 0) {
            activity.getSupportFragmentManager().popBackStack();
            fragmentStack.pop();
        }
        reload();
        refreshToolbar(true);
    }

    @Override
    public Context getContext() {
        // Valid only after subscribe has set toolbar.
        return toolbar.getContext();
    }

    /**
     * True while a popup is open or a consent form is loaded, even one not yet shown; promos are
     * not offered while it holds.
     */
    public boolean hasOverlay() {
        return popupWindow != null || consentForm != null;
    }

    @Override
    public View getContentView() {
        return contentContainer;
    }

    /**
     * Also true while the activity is not resumed.
     */
    public boolean isNavigationBlocked() {
        return hasOverlay() || !((MainActivity) activity).isLifecycleResumed();
    }

    @Override
    public void onConfigChanged(Configuration newConfig) {
        if (drawerToggle != null) {drawerToggle.onConfigurationChanged(newConfig);}
    }

    /**
     * Builds the screen. The window draws edge to edge, so onApplyWindowInsets applies the system
     * bar space. The main layout becomes the content view, and the toolbar becomes the action bar
     * before reload reads it. Then insets are requested, and finally the login check runs, which
     * leads to onMainReady.
     */
    @Override
    public void subscribe() {
        super.subscribe();
        Window window = activity.getWindow();
        AppUtils.setLightStatusBar(window,false);
        WindowCompat.setDecorFitsSystemWindows(window,false);
        contentContainer = (DrawerLayout) activity.getLayoutInflater().inflate(R.layout.activity_main, null);
        contentView = contentContainer.findViewById(R.id.scrim);
        toolbar = contentContainer.findViewById(R.id.toolbar);
        container = contentContainer.findViewById(R.id.fragmentContainer);
        activity.setContentView(contentContainer);
        activity.setSupportActionBar(toolbar);
        reload();
        refreshToolbar(false);
        ViewCompat.setOnApplyWindowInsetsListener(contentContainer,this);
        ViewCompat.requestApplyInsets(contentContainer);
        requireLogin(this::onMainReady);
    }

    @Override
    public void reload() {
        // The title and subtitle come from the visible page and are cleared when no page is open.
        if (fragmentStack.size() > 0) {
            BootstrapFragment fragment = fragmentStack.peek();
            activity.getSupportActionBar().setTitle(fragment.getTitle());
            activity.getSupportActionBar().setSubtitle(fragment.getSubtitle());
        } else {
            activity.getSupportActionBar().setTitle(null);
            activity.getSupportActionBar().setSubtitle(null);
        }
    }

    /**
     * Spreads the system bar insets by hand. The toolbar moves below the status bar, the drawer's
     * scroll view clears the bottom bar, and its scrim matches the status bar height. Every added
     * page gets the full insets, and a page that throws is skipped so the rest still get theirs.
     */
    @Override
    public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
        Insets insetsCompat = insets.getInsets(WindowInsetsCompat.Type.systemBars());
        ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin = insetsCompat.top;
        if (drawerHolder != null) {
            drawerHolder.scrollView.setPadding(0,0,0,insetsCompat.bottom);
            drawerHolder.statusBarShield.getLayoutParams().height = insetsCompat.top;
        }
        for (BootstrapFragment fragment : fragmentStack) {
            if (fragment.isAdded()) {
                try {
                    fragment.setWindowInsets(insets);
                } catch (Exception e) {
                }
            }
        }
        // Consumed here, so pages receive insets only through setWindowInsets above.
        return WindowInsetsCompat.CONSUMED;
    }

    /**
     * Back handling takes one step per call. An open popup is closed first; otherwise an open
     * drawer; otherwise the visible page may keep the event; otherwise a page is popped. At the
     * root, the news feed sends the app to the background, and any other root page is replaced by
     * the news feed.
     */
    @Override
    public void release() {
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        } else if (contentContainer != null && drawerHolder != null && ((DrawerLayout) contentContainer).isDrawerOpen(drawerHolder.navigationView)) {
            ((DrawerLayout) contentContainer).closeDrawers();
        } else {
            BootstrapFragment fragment = fragmentStack.peek();
            if (fragment != null && fragment.shouldInterceptBack()) {return;}
            if (!popFragment(false)) {
                if (fragmentStack.peek() instanceof NewsFeedFragment) {
                    activity.moveTaskToBack(true);
                } else {
                    clearFragmentStack();
                    showNewsFeed();
                }
            }
        }
    }

    /**
     * Runs only with a session. A pending launch intent wins; otherwise a loaded promo may be
     * shown. Push registration is refreshed either way.
     */
    @Override
    public void onRecycle() {
        if (!UserSession.isLoggedIn()) {return;}
        if (!handleLaunchIntent()) {schedulePromo();}
        NotificationManager.getInstance().refreshRegistration(activity);
    }

    /**
     * Shows the title and subtitle of the page on top again, for pages whose title changes after
     * they are shown, e.g. once their content has loaded.
     */
    public void refreshToolbar(boolean collapse) {
        reload();
    }

    public void shareRecipe(Recipe recipe) {
        shareText(recipe.name, recipe.link);
    }

    public void shareAdditive(AdditiveDescription additive) {
        shareText(additive.name, additive.link);
    }

    public void shareFood(FoodDescription food) {
        shareText(food.name, food.link);
    }

    /**
     * Sends the text through the system chooser titled with the share string; the title goes in as
     * an extra and the link or text as the body.
     */
    public void shareText(String title, String text) {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TITLE, title);
        sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        sendIntent.setType("text/plain");
        activity.startActivity(Intent.createChooser(sendIntent, activity.getText(R.string.share)));
    }

    /**
     * Guests cannot buy. One-time products go straight to checkout. For subscriptions the current
     * purchases are checked first, and only the first one is examined. If it already covers this
     * product, a dialog offers the store's subscription settings instead; otherwise its token is
     * passed so the new plan replaces it.
     */
    public void purchaseSubscription(SkuDetails skuDetails) {
        if (UserSession.isGuest()) {return;}
        // The user's appUserId is attached to the purchase as its account id.
        BillingFlowParams.Builder paramsBuilder = BillingFlowParams.newBuilder().setSkuDetails(skuDetails).setObfuscatedAccountId(UserSession.getUser().appUserId);
        if (skuDetails.getType().equals(BillingClient.SkuType.INAPP)) {
            // The pending paywall source is cleared before checkout is logged as started.
            Analytics.setPaywallEvent(null);
            Analytics.logBeginCheckout(skuDetails);
            BillingHelper.launchBillingFlow(activity, paramsBuilder.build());
        } else {
            BillingHelper.queryPurchases(new PurchaseQuery.Callback(){
                @Override
                public void onQueryFinished(PurchaseQuery query) {
                    // With no current purchase, the flow starts as a new subscription.
                    if (query.purchases != null && !query.purchases.isEmpty()) {
                        Purchase purchase = (Purchase) query.purchases.get(0);
                        if (purchase.getSkus().contains(skuDetails.getSku())) {
                            new AlertDialog.Builder(activity).
                                    setTitle(R.string.premiumSubscription).
                                    setMessage(R.string.thisSubscriptionIsCurrentlyActiveAlert).
                                    setPositiveButton(activity.getString(R.string.settings),new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            openUrl("https://play.google.com/store/account/subscriptions", null, false);
                                        }
                                    }).
                                    setNegativeButton(android.R.string.cancel,null).
                                    create().show();
                            return;
                        } else {
                            paramsBuilder.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(purchase.getPurchaseToken()).build());
                        }
                    }
                    Analytics.setPaywallEvent(null);
                    Analytics.logBeginCheckout(skuDetails);
                    BillingHelper.launchBillingFlow(activity, paramsBuilder.build());
                }
            });
        }
    }

    /**
     * Either makes the about page the only page or stacks it over the current one.
     */
    public void openAbout(boolean replace) {
        if (replace) {
            replaceFragment(new ContentFragment());
        } else {
            pushFragment(new ContentFragment());
        }
    }

    /**
     * Shown to guests in place of pages that need an account; join closes it and leads to the
     * welcome screen.
     */
    public void showRegistrationInfo() {
        PopupWindow popupWindow = createPopupWindow(R.layout.popup_registration_info);
        View popupView = popupWindow.getContentView();
        popupView.findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
                ((MainActivity) activity).showWelcome();
            }
        });
        popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                popupWindow.dismiss();
            }
        });
        showWindow(popupWindow);
    }

    public void openRecipes() {
        openRecipeSearch(false);
    }

    /**
     * Stacked over the current page, so back returns to it.
     */
    public void openRecipe(long recipeId) {
        RecipeFragment fragment = new RecipeFragment();
        fragment.setRecipeId(recipeId);
        pushFragment(fragment);
    }

    /**
     * Comments are a tab of the recipe screen: both the comment count and the comment field of a
     * feed teaser open the recipe on its comments, the field with the focus when leaveComment.
     */
    public void openComments(long recipeId, boolean leaveComment) {
        RecipeFragment fragment = new RecipeFragment();
        fragment.setRecipeId(recipeId);
        fragment.setStartTab(4, leaveComment);
        pushFragment(fragment);
    }

    /**
     * Logs the view, then picks the page from the topic. A topic that requires payment opens the
     * store instead, and a collections view pushes the category recipe list. A topics view pushes
     * a topic list, and anything else pushes a single topic page.
     */
    public void openTopic(Topic topic) {
        Analytics.logContentView(String.valueOf(topic.id),topic.name,"recipe_topic",topic.paid,topic.paymentRequired);
        if (topic.paymentRequired) {
            Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("recipe_topic", String.valueOf(topic.id), topic.name, null, true));
            openStore(null);
        } else if ("collections".equals(topic.view.type)) {
            openRecipeListByType(RecipeListFragment.RecipeListType.CATEGORIES, true);
        } else {
            FragmentCover fragment = "topics".equals(topic.view.type) ? new TopicListFragment() : new TopicFragment();
            if (fragment instanceof TopicListFragment) {
                ((TopicListFragment) fragment).setTopic(topic);
            } else {
                ((TopicFragment) fragment).setTopic(topic);
            }
            pushFragment(fragment);
        }
    }

    public void openFood(long foodId) {
        FoodDescriptionFragment fragment = new FoodDescriptionFragment();
        fragment.setFoodId(foodId);
        pushFragment(fragment);
    }

    public void openFoodPath(String path) {
        FoodDescriptionFragment fragment = new FoodDescriptionFragment();
        fragment.setFoodPath(path);
        pushFragment(fragment);
    }

    public void openContentById(long itemId) {
        ContentByIdFragment fragment = new ContentByIdFragment();
        fragment.setContentId(itemId);
        pushFragment(fragment);
    }

    public void openContentItem(ContentItem item) {
        ContentFragment fragment = new ContentFragment();
        fragment.setItem(item);
        pushFragment(fragment);
    }

    public void openAdditive(long additiveId) {
        AdditiveFragment fragment = new AdditiveFragment();
        fragment.setAdditiveId(additiveId);
        pushFragment(fragment);
    }

    public void openAdditivePath(String path) {
        AdditiveFragment fragment = new AdditiveFragment();
        fragment.setPath(path);
        pushFragment(fragment);
    }

    public void openAdditiveGroup(AdditiveGroup additiveGroup) {
        AdditiveGroupFragment fragment = new AdditiveGroupFragment();
        fragment.setGroup(additiveGroup);
        pushFragment(fragment);
    }

    public void openFoodDictionary(CookingDictionary foodDictionary) {
        FoodDictionaryFragment fragment = new FoodDictionaryFragment();
        fragment.setDictionary(foodDictionary);
        pushFragment(fragment);
    }

    public void openPromoById(long id, boolean modal) {
        PromoFragment fragment = new PromoFragment();
        fragment.setPromoId(id);
        pushFragment(fragment);
    }

    /**
     * Ids of 0 or below, such as unparsable link values, are ignored. The user's own id opens
     * their profile stacked, unlike showMe, which replaces the stack.
     */
    public void openUser(long uid) {
        if (uid <= 0) {return;}
        if (UserSession.getUser().id == uid) {
            pushFragment(new MeFragment());
        } else {
            UserFragment fragment = new UserFragment();
            fragment.setUserId(uid);
            pushFragment(fragment);
        }
    }

    public void openSearch(String text, BootstrapFragment.ContentType tab) {
        openSearchFragment(text, tab,false);
    }

    /**
     * When a search page is already on top it only switches tab and query, so repeated searches do
     * not pile up pages; otherwise a new search page is stacked or made the only page.
     */
    public void openSearchFragment(String query, BootstrapFragment.ContentType contentType, boolean replace) {
        if (fragmentStack.peek() instanceof SearchPage) {
            ((SearchPage) fragmentStack.peek()).showTab(query, contentType);
        } else {
            SearchPage fragment = new SearchPage();
            fragment.setContentType(contentType);
            fragment.setQuery(query);
            if (replace) {
                replaceFragment(fragment);
            } else {
                pushFragment(fragment);
            }
        }
    }

    public void openRecipeSearch(boolean replace) {
        openSearchFragment(null,BootstrapFragment.ContentType.RECIPES,replace);
    }

    /**
     * Guests get the registration popup. If an account page is already open, the pages above it
     * are popped to reveal it; only when none exists is a new one stacked. The next four methods
     * follow the same pattern.
     */
    public void openAccountPage() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(AccountTab.class)) {
            openFragment(new AccountTab(),false);
        }
    }

    public void openEmailPage() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(EmailTab.class)) {
            openFragment(new EmailTab(),false);
        }
    }

    public void openNickNamePage() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(NickNameTab.class)) {
            openFragment(new NickNameTab(),false);
        }
    }

    public void openPasswordPage() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(PasswordTab.class)) {
            openFragment(new PasswordTab(),false);
        }
    }

    public void openAccountDeletion() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(AccountDeletionScreen.class)) {
            openFragment(new AccountDeletionScreen(),false);
        }
    }

    /**
     * Guests get the registration popup. The store replaces the whole stack, and trigger
     * preselects a product. A paywall source that is already recorded is kept; otherwise one is
     * created with trigger.
     */
    public void openStore(String trigger) {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else {
            StoreFragment fragment = new StoreFragment();
            fragment.setSelectedSku(trigger);
            replaceFragment(fragment);
            Analytics.AnalyticsEvent event = Analytics.getPaywallEvent();
            Analytics.setPaywallEvent(event == null ? new Analytics.AnalyticsEvent("subscriptions", null, null, trigger, true) : event);
        }
    }

    /**
     * When resumed, the URI is routed in the app, and unhandled URIs open in another app. logEvent
     * reaches routeUri, where it only affects the store paywall log.
     * ActivityNotFoundException falls back to fallbackUrl when one is given, and any other error
     * is dropped.
     */
    public void openUrl(String url, String fallbackUrl, boolean logEvent) {
        try {
            try {
                Uri from = Uri.parse(url);
                if (((MainActivity) activity).isLifecycleResumed()) {
                    if (!openUri(from, true, logEvent)) {activity.startActivity(new Intent(Intent.ACTION_VIEW, from));}
                } else {
                    // When the activity is not resumed, a link the app can route is stored as the
                    // activity's intent, so handleLaunchIntent opens it on the next onRecycle.
                    // Links it cannot route still go to another app.
                    if (!openUri(from, false, logEvent)) {activity.startActivity(new Intent(Intent.ACTION_VIEW, from));} else {activity.setIntent(new Intent(Intent.ACTION_VIEW, from));}
                }
            } catch (ActivityNotFoundException e) {
                if (fallbackUrl != null) {activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrl)));}
            }
        } catch (Exception e) {
        }
    }

    /**
     * Guests get the registration popup. The form's state lives in one ComplaintState per popup,
     * shared by the radio group listener, the send button and the callback.
     */
    public void showComplaintForm(long contentId, String contentType) {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
            return;
        }
        PopupWindow popupWindow = createPopupWindow(R.layout.popup_complaint_form);
        View popupView = popupWindow.getContentView();
        ComplaintState state = new ComplaintState(this);
        state.contentId = contentId;
        state.contentType = contentType;
        state.causeGroup = popupView.findViewById(R.id.causeType);
        state.causeDetails = popupView.findViewById(R.id.causeDetails);
        state.messageView = popupView.findViewById(R.id.message);
        state.causeGroup.setOnCheckedChangeListener((radioGroup, checkedId) -> onCauseSelected(state,radioGroup,checkedId));
        popupView.findViewById(R.id.sendReport).setOnClickListener(view -> submitComplaint(state,contentId,contentType,popupWindow,view));
        popupView.findViewById(R.id.close).setOnClickListener(view -> dismissComplaint(popupWindow,view));
        showWindow(popupWindow);
    }

    /**
     * The view that asked is disabled until the request finishes, which blocks repeat taps. On
     * success the returned address opens in another app; on failure the server message is toasted.
     */
    public void openAuthorizeUrl(String url, View view) {
        if (view != null) {view.setEnabled(false);}
        Analytics.logAuthorize(url);
        ApiRequests.requestAuthorizeUrl(activity, url, new Api.Callback() {
            @Override
            public void onFinish() {
                if (view != null) {view.setEnabled(true);}
            }

            @Override
            public void onSuccess(Object o) {
                openAuthorizeLink((AuthorizeUrlResult) o);
            }

            @Override
            public void onFailure(Object o) {
                showAuthorizeError((AuthorizeUrlResult) o);
            }

            private void showAuthorizeError(AuthorizeUrlResult result) {
                Toast.makeText(activity, result.msg, Toast.LENGTH_LONG).show();
            }

            private void openAuthorizeLink(AuthorizeUrlResult result) {
                try {
                    Uri uri = Uri.parse(result.data.url);
                    activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * Receives a promo to offer. If the same promo, matched by id and product, is already pending,
     * its fetched product details are reused. Nothing more happens while an overlay is up or
     * within the retry delay after the last showing. Otherwise product details are fetched and the
     * promo is scheduled.
     */
    public void onPromoLoaded(final IabProductPromo pendingPromo) {
        if (promo != null && promo.id == pendingPromo.id && promo.data.sku.equals(pendingPromo.data.sku)) {
            pendingPromo.data.skuDetails = promo.data.skuDetails;
            promo = pendingPromo;
        }
        if (hasOverlay()) {return;}
        // The delay turns days into milliseconds in long arithmetic, e.g. retryDelayDays 3 gives
        // 259,200,000 ms, so a promo last shown less than three days ago is not offered again.
        if (App.getInstance().getAppPreferences().getLong("promoTs",0) + 24 * 60 * 60 * 1000L * pendingPromo.data.retryDelayDays > System.currentTimeMillis()) {return;}
        BillingHelper.querySkuDetails(Collections.singletonList(pendingPromo.data), new SkuQuery.Callback() {
            @Override
            public void onQueryFinished(SkuQuery result) {
                // Checked again because an overlay may have appeared while the query ran; a
                // product with no details also ends here.
                if (hasOverlay()) {return;}
                SkuDetails skuDetails = (SkuDetails) result.skuDetails.get(pendingPromo.data.sku);
                if (skuDetails == null) {return;}
                pendingPromo.data.skuDetails = skuDetails;
                promo = pendingPromo;
                schedulePromo();
            }
        });
    }

    /**
     * Unlike clearFragmentStack, this pops immediately, so the fragment manager is empty before
     * the shopping list, notification and billing state are reset.
     */
    @Override
    public void dismissAndReset() {
        super.dismissAndReset();
        while (fragmentStack.size() > 0) {
            activity.getSupportFragmentManager().popBackStackImmediate();
            fragmentStack.pop();
        }
        ShoppingListManager.reset();
        NotificationManager.getInstance().reset(activity);
        BillingHelper.release();
    }

    /**
     * Drops the stored session and returns to the welcome screen without a server call.
     */
    public void resetSession() {
        Api.clearSession(activity);
        ((MainActivity) activity).showWelcome();
    }

    /**
     * Guests see the registration popup; other users go straight to the welcome screen.
     */
    public void onJoinClick() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else {
            ((MainActivity) activity).showWelcome();
        }
    }

    /**
     * On a root page the drawer icon shows, and the toggle takes the home button to open the
     * drawer. On deeper pages, home acts as back through release.
     */
    @Override
    public boolean onMenuItemSelected(final MenuItem item) {
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }
        switch (item.getItemId()) {
            case android.R.id.home:
                release();
                return true;
        }
        return false;
    }

    /**
     * Unblocking happens at once without confirmation, and the toast follows the state the server
     * returns. Blocking asks first in a popup whose button runs blockUser. A null relationship
     * counts as not blocked.
     */
    public void toggleBlock(final long id, final Relationship relationship, final Relationship.Callback callback) {
        if (relationship != null && relationship.to.ban) {
            Api.call(activity,"users/relationship/", RelationshipResult.class).
                    param("id",id).
                    param("action","unban").
                    callback(new Api.Callback() {
                        @Override
                        public void onFinish() {
                        }

                        @Override
                        public void onSuccess(Object o) {
                            onUnbanned((RelationshipResult) o);
                        }

                        private void onUnbanned(RelationshipResult result) {
                            if (callback != null) {callback.onRelationshipChanged(result.relationship);}
                            Toast.makeText(activity,result.relationship.to.ban ? R.string.userBlockedNow : R.string.userUnblockedNow,Toast.LENGTH_SHORT).show();
                        }
                    }).
                    execute();
        } else {
            BlockUserState state = new BlockUserState(this);
            PopupWindow popupWindow = createPopupWindow(R.layout.popup_block_user);
            View popupView = popupWindow.getContentView();
            state.message = popupView.findViewById(R.id.message);
            popupView.findViewById(R.id.block).setOnClickListener(view -> blockUser(state,id,popupWindow,callback,view));
            popupView.findViewById(R.id.close).setOnClickListener(view -> dismissBlockUser(popupWindow,view));
            showWindow(popupWindow);
        }
    }

    /**
     * Any failure to start the player shows a toast instead.
     */
    public void playVideo(final String videoId) {
        try {
            Intent intent = new Intent(activity, YoutubePlayerActivity.class);
            intent.putExtra("videoId", videoId);
            activity.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(activity, R.string.youNeedYouTubeApp, Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Methods marked UrlAction can be reached from links through routeUri; this one replaces the
     * stack with the category recipe list.
     */
    @UrlAction
    public void showStoreRecipePacks() {
        openRecipeListByType(RecipeListFragment.RecipeListType.CATEGORIES, false);
    }

    /**
     * The user's own domain opens their profile without a request. Other domains are looked up and
     * opened by id, and a failed lookup opens nothing.
     */
    private void openUserByDomain(String domain) {
        if (domain.equals(UserSession.getUser().personalDomain)) {
            showMe();
        } else {
            Api.call(activity,"users/find/",UserResult.class).
                    param("domain",domain).
                    callback(new Api.Callback() {
                        @Override
                        public void onSuccess(Object o) {
                            onUserFound((UserResult) o);
                        }

                        private void onUserFound(UserResult result) {
                            openUser(result.user.id);
                        }
                    }).
                    execute();
        }
    }

    /**
     * Replaces the stack with a recipe list of no set type, the same list the recommended drawer
     * item shows.
     */
    @UrlAction
    public void showHot() {
        openRecipeListByType(null, false);
    }

    @UrlAction
    public void showPopular() {
        openRecipeListByType(RecipeListFragment.RecipeListType.POPULAR, false);
    }

    @UrlAction
    public void showFoods() {
        replaceFragment(new FoodDictionaryFragment());
    }

    @UrlAction
    public void showMe() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else {
            replaceFragment(new MeFragment());
        }
    }

    @UrlAction
    public void showStorePage() {
        AppUtils.openAppInStore(activity);
    }

    /**
     * Builds the web login popup around one WebLoginState. Requesting a token fills in the code
     * and the expiry, after which the link can be copied or opened in a browser.
     */
    @UrlAction
    public void showWebLogin() {
        PopupWindow popupWindow = createPopupWindow(R.layout.popup_web_login_info);
        View popupView = popupWindow.getContentView();
        WebLoginState loginState = new WebLoginState(this);
        loginState.tokenResult = popupView.findViewById(R.id.tokenResult);
        loginState.code = popupView.findViewById(R.id.code);
        loginState.validUntil = popupView.findViewById(R.id.validUntil);
        loginState.requestButton = popupView.findViewById(R.id.requestToken);
        loginState.requestButton.setOnClickListener(view -> requestWebLoginToken(loginState,popupWindow,view));
        popupView.findViewById(R.id.copyLink).setOnClickListener(view -> copyWebLoginLink(loginState,view));
        popupView.findViewById(R.id.openWebBrowser).setOnClickListener(view -> openWebLoginInBrowser(loginState,view));
        popupView.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        showWindow(popupWindow);
    }

    @UrlAction
    public void showShoppingList() {
        replaceFragment(new ShoppingListFragment());
    }

    @UrlAction
    public void showRecipeEditor() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else {
            replaceFragment(new RecipeEditorFragment());
        }
    }

    @UrlAction
    public void showInviteFriends() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else {
            replaceFragment(new InviteFriendsFragment());
        }
    }

    @UrlAction
    public void showNotifications() {
        replaceFragment(new NotificationsFragment());
    }

    /**
     * Same pattern as openAccountPage: an open settings page is revealed, otherwise a new one is
     * stacked.
     */
    @UrlAction
    public void showNotificationsSettings() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(NotificationsSettingsFragment.class)) {
            openFragment(new NotificationsSettingsFragment(),false);
        }
    }

    @UrlAction
    public void showActivatePromoCode() {
        replaceFragment(new ActivatePromoFragment());
    }

    @UrlAction
    public void showProfileSettings() {
        if (UserSession.isGuest()) {
            showRegistrationInfo();
        } else if (!popUntilFragment(ProfileTab.class)) {
            openFragment(new ProfileTab(),false);
        }
    }

    @UrlAction
    public void showNewsFeed() {
        replaceFragment(new NewsFeedFragment());
    }

    @UrlAction
    public void showAdditives() {
        replaceFragment(new AdditiveGroupFragment());
    }

    @UrlAction
    public void showAbout() {
        openAbout(false);
    }

    /**
     * Lets a page close itself. When it is not on top nothing happens; when it is the last page,
     * the news feed takes its place.
     */
    public void popIfTop(BootstrapFragment fragment) {
        if (fragmentStack.peek() == fragment) {
            popFragment(true);
        }
    }

    /**
     * Pops only when the back stack entry count is above one, or is exactly one and showNewsFeed
     * is set. Otherwise it returns false and the caller deals with the root page.
     */
    private boolean popFragment(boolean showNewsFeed) {
        // The counts come from the fragment manager, not the deque, and each pop removes one entry
        // from both.
        if (activity.getSupportFragmentManager().getBackStackEntryCount() > 1) {
            AppUtils.hideKeyboard(activity);
            activity.getSupportFragmentManager().popBackStack();
            fragmentStack.pop();
            updateDrawerIndicator();
            reload();
            refreshToolbar(true);
            return true;
        } else if (activity.getSupportFragmentManager().getBackStackEntryCount() == 1 && showNewsFeed) {
            AppUtils.hideKeyboard(activity);
            activity.getSupportFragmentManager().popBackStack();
            fragmentStack.pop();
            showNewsFeed();
            return true;
        }
        return false;
    }

    /**
     * Pops until a page of exactly that class is on top, e.g. with ProfileTab, X, Y and Y on top,
     * it pops Y and then X. Returns false when no such page exists or a pop is refused at the
     * root.
     */
    private boolean popUntilFragment(Class fragmentClass) {
        if (hasFragment(fragmentClass)) {
            while (!fragmentStack.peek().getClass().equals(fragmentClass)) {
                if (!popFragment(false)) {return false;}
            }
            return true;
        }
        return false;
    }

    /**
     * Matches the exact class, so a subclass does not count.
     */
    public boolean hasFragment(Class fragmentClass) {
        for (BootstrapFragment fragment : fragmentStack) {if (fragment.getClass().equals(fragmentClass)) {return true;}}
        return false;
    }

    public void openFragment(BootstrapFragment fragment, boolean replace) {
        if (replace) {replaceFragment(fragment);} else {pushFragment(fragment);}
    }

    /**
     * The drawer icon shows at depth one, and the up arrow above that.
     */
    private void updateDrawerIndicator() {
        if (drawerToggle != null) {
            drawerToggle.setDrawerIndicatorEnabled(fragmentStack.size() == 1);
        }
    }

    /**
     * Clears first, so the new page becomes the root that updateSelection highlights.
     */
    private void replaceFragment(BootstrapFragment fragment) {
        clearFragmentStack();
        pushFragment(fragment);
        drawerHolder.updateSelection();
    }

    /**
     * With useStack the list is stacked; otherwise it becomes the only page.
     */
    public void openRecipeListByType(RecipeListFragment.RecipeListType recipeListType, boolean useStack) {
        RecipeListFragment fragment = new RecipeListFragment();
        fragment.setListType(recipeListType);
        if (useStack) {pushFragment(fragment);} else {replaceFragment(fragment);}
    }

    /**
     * A form is loaded only when one exists and consent is still required; otherwise consentForm
     * stays null.
     */
    private void onConsentInfoUpdated(ConsentInformation consentInformation) {
        if (consentInformation.isConsentFormAvailable() && consentInformation.getConsentStatus() == ConsentInformation.ConsentStatus.REQUIRED) {
            loadConsentForm();
        }
    }

    private static void ignoreConsentError(FormError error) {
    }

    private void setConsentForm(ConsentForm form) {
        consentForm = form;
    }

    private static void ignoreConsentLoadError(FormError error) {
    }

    /**
     * Clearing the form ends its overlay, and no new form is loaded until requestConsentInfo runs
     * again.
     */
    private void onConsentFormDismissed(FormError error) {
        consentForm = null;
    }

    /**
     * Showing waits 3000 ms; showPromo checks its conditions again because they may change during
     * the wait.
     */
    private void schedulePromo() {
        if (promo == null || hasOverlay()) {return;}
        AppUtils.runDelayed(new Runnable() {
            @Override
            public void run() {
                showPromo();
            }
        },3000);
    }

    /**
     * Sends the push token with the logout. Clearing the local session and showing the welcome
     * screen sit in onFinish, the only handler here, so they do not depend on a successful answer.
     */
    private void logOut() {
        Api.call(activity,"auth/logout/", Api.CallResult.class).
                param("fcmToken",NotificationManager.getFcmToken()).
                callback(new Api.Callback() {
                    @Override
                    public void onFinish() {
                        Api.clearSession(activity);
                        ((MainActivity) activity).showWelcome();
                    }
                }).
                execute();
    }

    private void blockUser(final BlockUserState state, long id, final PopupWindow popupWindow, final Relationship.Callback callback, View view) {
        // Ignores taps while a request runs; RelationshipCallback.onFinish resets the flag.
        if (state.requesting) {return;}
        state.requesting = true;
        Api.call(activity,"users/relationship/", RelationshipResult.class).
                param("id",id).
                param("action","ban").
                callback(new RelationshipCallback(this,popupWindow,callback,state)).
                execute();
    }

    private static void dismissBlockUser(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    private void requestWebLoginToken(WebLoginState loginState, PopupWindow popupWindow, View view) {
        // The same guard as blockUser, reset by WebLoginTokenCallback.onFinish.
        if (loginState.requesting) {return;}
        loginState.requesting = true;
        Api.call(activity,"auth/createWebLoginToken/", WebLoginTokenResult.class).
                callback(new WebLoginTokenCallback(this,popupWindow,loginState,view)).
                execute();
    }

    /**
     * state.token is set only by a successful token request.
     */
    private void copyWebLoginLink(WebLoginState loginState, View view) {
        AppUtils.copyUriWithLabelRes(R.string.loginInWebBrowser,loginState.token.url);
        Toast.makeText(activity,R.string.linkCopied,Toast.LENGTH_SHORT).show();
    }

    private void openWebLoginInBrowser(WebLoginState loginState, View view) {
        openUrl(loginState.token.url,null,false);
    }

    private static void dismissComplaint(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /**
     * The cause stored is the checked radio button's view id, which submitComplaint maps to a
     * report key; a new choice clears any error on show.
     */
    private static void onCauseSelected(ComplaintState state, RadioGroup radioGroup, int id) {
        state.cause = id;
        state.messageView.setText(null);
    }

    private void submitComplaint(ComplaintState state, long contentId, String contentType, PopupWindow popupWindow, View view) {
        if (state.sending) {return;}
        // 0 means no cause has been chosen yet, so the form shows a hint instead of sending.
        if (state.cause == 0) {
            state.messageView.setText(R.string.select_complaint_cause);
            return;
        }
        // Set just before the call; ComplaintCallback.onFinish clears it.
        state.sending = true;
        Api.call(activity,"complaint/send/", Api.CallResult.class).
                param("contentId",contentId).
                param("contentType",contentType).
                param("causeType", App.causeToReportKey(state.cause)).
                param("causeDetails",state.causeDetails.getText()).
                callback(new ComplaintCallback(this,popupWindow,state)).
                execute();
    }

    private void onPushPermissionContinue(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
        // On Android 13 and later, when the system has no rationale to show, the permission is
        // requested directly; otherwise the notification settings open.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU && !activity.shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
            activity.requestPermissionsWithCallback(new String[] {Manifest.permission.POST_NOTIFICATIONS},1, new PermissionResultListener(this));
        } else {
            NotificationManager.openNotificationSettings(activity,null);
        }
    }

    private boolean openUri(Uri uri, boolean open, boolean logEvent) {
        // Deep links are logged only when actually opened, not when openUrl merely checks them.
        boolean handled = routeUri(uri,open,logEvent);
        if (open) {Analytics.logDeepLink(uri,handled);}
        return handled;
    }

    /**
     * Continue goes on to the permission request or the settings; not now and close only dismiss
     * the popup.
     */
    private void showPushPermissionRationale() {
        PopupWindow popupWindow = createPopupWindow(R.layout.popup_push_perm_rationale);
        View popupView = popupWindow.getContentView();
        popupView.findViewById(R.id.continue_).setOnClickListener(view -> onPushPermissionContinue(popupWindow,view));
        popupView.findViewById(R.id.notNow).setOnClickListener(view -> onPromptDismissed(popupWindow,view));
        popupView.findViewById(R.id.close).setOnClickListener(view -> dismissPushPermDefinitive(popupWindow,view));
        showWindow(popupWindow);
    }

    private static void onPromptDismissed(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    private static void dismissPushPermDefinitive(PopupWindow popupWindow, View view) {
        popupWindow.dismiss();
    }

    /**
     * Decides whether to ask for notification permission. The first eligible call only stores the
     * time. After that, calls are skipped twice per controller, then wait for push registration
     * and for the stored delay. Example: with the default 60,000 ms, the first prompt can come a
     * minute after that time. The delay then grows to 604,860,000 ms, and by a week more after
     * each prompt, up to 4,838,400,000 ms, which is eight weeks.
     */
    private void maybePromptPushPermission() {
        if (UserSession.isGuest() || NotificationManager.areNotificationsEnabled(activity)) {return;}
        long ts = App.getInstance().getAppPreferences().getLong("pushPermTs", 0), now = System.currentTimeMillis();
        if (ts == 0) {
            App.getInstance().getAppPreferences().edit().
                    putLong("pushPermTs", now).
                    apply();
            return;
        }
        if (pushPermissionSkips > 0) {--pushPermissionSkips; return;}
        if (!NotificationManager.getInstance().isRegistered()) {return;}
        long pushPermDelay = App.getInstance().getAppPreferences().getLong("pushPermDly",60 * 1000);
        // Too soon since the last prompt or the first-run time, so no prompt yet.
        if (ts + pushPermDelay > System.currentTimeMillis()) {return;}
        // each prompt postpones the next one by a week more, up to eight weeks
        pushPermDelay += 7 * 24 * 60 * 60 * 1000;
        if (pushPermDelay > 8L * 7 * 24 * 60 * 60 * 1000) {pushPermDelay = 8L * 7 * 24 * 60 * 60 * 1000;}
        App.getInstance().getAppPreferences().edit().
                putLong("pushPermTs", now).
                putLong("pushPermDly",pushPermDelay).
                apply();
        showPushPermissionRationale();
    }

}
