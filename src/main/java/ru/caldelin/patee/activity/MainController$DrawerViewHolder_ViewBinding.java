/*
 * Connects a DrawerViewHolder to the drawer layout. The constructor looks up each required view by
 * id, stores the views the holder needs in its fields, and sends clicks from 24 menu views to the
 * holder's onItemClick, which picks the action by view id. Each clickable view is also kept here
 * so that unbind can detach its listener. unbind may be called only once, and afterwards the
 * holder's bound fields are null again.
 */
package ru.caldelin.patee.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class MainController$DrawerViewHolder_ViewBinding implements Unbinder {

    /**
     * Set by the constructor and nulled by unbind; a null value is how a second unbind is
     * detected.
     */
    private MainController.DrawerViewHolder target;

    /**
     * Each view field below keeps one clickable view only so that unbind can remove its listener;
     * the fields follow the constructor's order.
     */
    private View viewLoginInBrowser;

    private View viewSignOut;

    private View viewJoin;

    private View viewPremiumSubscription;

    private View viewInviteCode;

    private View viewSearch;

    private View viewLanguage;

    private View viewRecipeCategories;

    private View viewHolidayRecipes;

    private View viewVideoRecipes;

    private View viewAddRecipe;

    private View viewShoppingList;

    private View viewNotifications;

    private View viewNotificationsSettings;

    private View viewProfile;

    private View viewRecommended;

    private View viewInviteFriends;

    private View viewHome;

    private View viewMe;

    private View viewHeader;

    private View viewWriteReview;

    private View viewFoodDictionary;

    private View viewFoodAdditives;

    private View viewAbout;

    /**
     * Reverses the constructor: it fails on a second call, empties the holder's bound fields, then
     * removes every click listener so the views no longer reach the holder through the anonymous
     * listeners.
     */
    @Override
    public void unbind() {
        MainController.DrawerViewHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.statusBarShield = null;
        target.scrollView = null;
        target.userpic = null;
        target.cover = null;
        target.nickName = null;
        target.displayName = null;
        target.status = null;
        target.shoppingListBadge = null;
        target.notificationsBadge = null;
        target.loginInBrowser = null;
        target.signOut = null;
        target.join = null;
        target.languageBadge = null;

        // Each listener is removed from its view before the reference here is dropped, because the
        // listener captures the holder.
        viewLoginInBrowser.setOnClickListener(null);
        viewLoginInBrowser = null;
        viewSignOut.setOnClickListener(null);
        viewSignOut = null;
        viewJoin.setOnClickListener(null);
        viewJoin = null;
        viewPremiumSubscription.setOnClickListener(null);
        viewPremiumSubscription = null;
        viewInviteCode.setOnClickListener(null);
        viewInviteCode = null;
        viewSearch.setOnClickListener(null);
        viewSearch = null;
        viewLanguage.setOnClickListener(null);
        viewLanguage = null;
        viewRecipeCategories.setOnClickListener(null);
        viewRecipeCategories = null;
        viewHolidayRecipes.setOnClickListener(null);
        viewHolidayRecipes = null;
        viewVideoRecipes.setOnClickListener(null);
        viewVideoRecipes = null;
        viewAddRecipe.setOnClickListener(null);
        viewAddRecipe = null;
        viewShoppingList.setOnClickListener(null);
        viewShoppingList = null;
        viewNotifications.setOnClickListener(null);
        viewNotifications = null;
        viewNotificationsSettings.setOnClickListener(null);
        viewNotificationsSettings = null;
        viewProfile.setOnClickListener(null);
        viewProfile = null;
        viewRecommended.setOnClickListener(null);
        viewRecommended = null;
        viewInviteFriends.setOnClickListener(null);
        viewInviteFriends = null;
        viewHome.setOnClickListener(null);
        viewHome = null;
        viewMe.setOnClickListener(null);
        viewMe = null;
        viewHeader.setOnClickListener(null);
        viewHeader = null;
        viewWriteReview.setOnClickListener(null);
        viewWriteReview = null;
        viewFoodDictionary.setOnClickListener(null);
        viewFoodDictionary = null;
        viewFoodAdditives.setOnClickListener(null);
        viewFoodAdditives = null;
        viewAbout.setOnClickListener(null);
        viewAbout = null;
    }

    /**
     * Every lookup fails with the quoted description when the layout lacks that id, so a missing
     * view shows up at bind time rather than at first use. The holder's onItemClick reaches a
     * different navigation call for each id.
     */
    public MainController$DrawerViewHolder_ViewBinding(final MainController.DrawerViewHolder target,
                                                       View source) {
        this.target = target;
        View view;

        // The field named statusBarShield is bound to the statusBarScrim id; onApplyWindowInsets
        // sets its height to the status bar inset.
        target.statusBarShield = Utils.findRequiredView(source, R.id.statusBarScrim,
                "field 'statusBarShield'");
        // The drawer's scroll view, which onApplyWindowInsets pads at the bottom by the navigation
        // bar inset.
        target.scrollView = Utils.findRequiredView(source, R.id.scrollView, "field 'scrollView'");
        // Header image for the user picture, loaded by updateUserpic from the picture path and its
        // thumbnail part.
        target.userpic = Utils.findRequiredViewAsType(source, R.id.userpic, "field 'userpic'", ImageView.class);
        // Cover image, set by updateCover from the session's large avatar.
        target.cover = Utils.findRequiredViewAsType(source, R.id.cover, "field 'cover'", ImageView.class);
        // Shows @ followed by the nickname, or @id followed by the numeric id when there is no
        // nickname.
        target.nickName = Utils.findRequiredViewAsType(source, R.id.nickName, "field 'nickName'", TextView.class);
        target.displayName = Utils.findRequiredViewAsType(source, R.id.displayName, "field 'displayName'", TextView.class);
        // Status badge, shown only when the user has a status.
        target.status = Utils.findRequiredViewAsType(source, R.id.status, "field 'status'", TextView.class);
        // Count of shopping list items not yet crossed off, hidden at zero.
        target.shoppingListBadge = Utils.findRequiredViewAsType(source, R.id.shoppingListBadge, "field 'shoppingListBadge'", TextView.class);
        // Unread notification count, hidden at zero or below.
        target.notificationsBadge = Utils.findRequiredViewAsType(source, R.id.notificationsBadge, "field 'notificationsBadge'", TextView.class);
        // Browser login is both a field, hidden for guests by initDrawerHolder, and a click target
        // that opens the web login popup.
        view = Utils.findRequiredView(source, R.id.loginInBrowser, "field 'loginInBrowser' and method 'onItemClick'");
        target.loginInBrowser = view;
        viewLoginInBrowser = view;
        // The debouncing listener drops a repeat click that arrives before the first has been
        // handled, so a double tap runs onItemClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Sign out is hidden for guests; a click sends the logout request and then returns to the
        // welcome screen.
        view = Utils.findRequiredView(source, R.id.signOut, "field 'signOut' and method 'onItemClick'");
        target.signOut = view;
        viewSignOut = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Join is shown only to guests and leads to the welcome screen.
        view = Utils.findRequiredView(source, R.id.join, "field 'join' and method 'onItemClick'");
        target.join = view;
        viewJoin = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Shows the current locale tag next to the language item.
        target.languageBadge = Utils.findRequiredViewAsType(source, R.id.languageBadge, "field 'languageBadge'", TextView.class);
        // From here on the views are click targets only, with no holder field. Premium opens the
        // store, or the registration popup for guests.
        view = Utils.findRequiredView(source, R.id.premiumSubscription, "method 'onItemClick'");
        viewPremiumSubscription = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the promo code page as the only page.
        view = Utils.findRequiredView(source, R.id.inviteCode, "method 'onItemClick'");
        viewInviteCode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens recipe search as the only page, or switches tab and query when a search page is
        // already on top.
        view = Utils.findRequiredView(source, R.id.search, "method 'onItemClick'");
        viewSearch = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the language dialog.
        view = Utils.findRequiredView(source, R.id.language, "method 'onItemClick'");
        viewLanguage = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the recipe category list, which the drawer then highlights through its menu item
        // id.
        view = Utils.findRequiredView(source, R.id.recipeCategories, "method 'onItemClick'");
        viewRecipeCategories = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the holiday topic list as the only page.
        view = Utils.findRequiredView(source, R.id.holidayRecipes, "method 'onItemClick'");
        viewHolidayRecipes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the video topic list as the only page.
        view = Utils.findRequiredView(source, R.id.videoRecipes, "method 'onItemClick'");
        viewVideoRecipes = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the recipe editor, or the registration popup for guests.
        view = Utils.findRequiredView(source, R.id.addRecipe, "method 'onItemClick'");
        viewAddRecipe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the shopping list as the only page.
        view = Utils.findRequiredView(source, R.id.shoppingList, "method 'onItemClick'");
        viewShoppingList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the notification list as the only page.
        view = Utils.findRequiredView(source, R.id.notifications, "method 'onItemClick'");
        viewNotifications = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens notification settings: an already open settings page is revealed by popping the
        // pages above it, otherwise a new one is stacked.
        view = Utils.findRequiredView(source, R.id.notificationsSettings, "method 'onItemClick'");
        viewNotificationsSettings = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens profile settings the same way as notification settings.
        view = Utils.findRequiredView(source, R.id.profile, "method 'onItemClick'");
        viewProfile = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the recommended recipe list, which has no set list type.
        view = Utils.findRequiredView(source, R.id.recommended, "method 'onItemClick'");
        viewRecommended = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the invite page, or the registration popup for guests.
        view = Utils.findRequiredView(source, R.id.inviteFriends, "method 'onItemClick'");
        viewInviteFriends = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the news feed as the only page.
        view = Utils.findRequiredView(source, R.id.home, "method 'onItemClick'");
        viewHome = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the user's own profile, or the registration popup for guests.
        view = Utils.findRequiredView(source, R.id.me, "method 'onItemClick'");
        viewMe = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // The header opens the welcome screen for guests and the user's own profile otherwise.
        view = Utils.findRequiredView(source, R.id.header, "method 'onItemClick'");
        viewHeader = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the app's listing in the store so the user can leave a review.
        view = Utils.findRequiredView(source, R.id.writeReview, "method 'onItemClick'");
        viewWriteReview = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the food dictionary as the only page.
        view = Utils.findRequiredView(source, R.id.foodDictionary, "method 'onItemClick'");
        viewFoodDictionary = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the additive groups as the only page.
        view = Utils.findRequiredView(source, R.id.foodAdditives, "method 'onItemClick'");
        viewFoodAdditives = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
        // Opens the about page as the only page, unlike the UrlAction showAbout, which stacks it.
        view = Utils.findRequiredView(source, R.id.about, "method 'onItemClick'");
        viewAbout = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClick(p0);
            }
        });
    }
}
