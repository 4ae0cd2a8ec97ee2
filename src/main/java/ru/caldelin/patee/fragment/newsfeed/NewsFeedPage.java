/*
 * Shows the home stream as a vertical list that mixes recipes, a recommended-authors block, native
 * ads and marker rows. All of these live in one items list, which the adapter maps to view types
 * by the object's class or by marker identity. startFeed registers for bus events and starts a
 * refresh. loadPage then fetches "streams/home/", and onPageLoaded either replaces the items
 * (while the spinner shows) or appends to them, hands the page's ads to the AdManager and passes
 * on any promo. insertAd adds loaded native ads to the same list, spacing them with maxPosition
 * tracked during binding, and recipe deletions reported on the bus remove rows.
 */
package ru.caldelin.patee.fragment.newsfeed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import app.core.ApiRequests;
import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.EventBus;
import app.events.PageController;
import app.imaging.EmojiUtils;
import app.state.UserSession;

import java.util.ArrayList;
import java.util.List;

import ru.caldelin.android.ads.AdItem;
import ru.caldelin.android.ads.NativeAdItem;
import ru.caldelin.android.ads.AdManager;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Author;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Picture;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.NewsFeedResult;
import ru.caldelin.patee.view.RecipeTeaser1ViewHolder;
import ru.caldelin.patee.view.RecommendedAuthorsViewHolder;
import ru.caldelin.patee.view.ads.AmNativeAdFullSizeViewHolder;
import ru.caldelin.patee.view.ads.DlNativeAdFullSizeViewHolder;
import ru.caldelin.patee.view.ads.YmaNativeAdFullSizeViewHolder;

import adbinding.AmAdBinder;
import adbinding.DlAdBinder;
import adbinding.YmaAdBinder;

import ru.caldelin.android.view.BasePage;

public class NewsFeedPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener, PageController, EventBus.Subscriber {
    private BootstrapFragment pageHost;

    @BindView(android.R.id.list)
    RecyclerView list;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(android.R.id.progress)
    ProgressBar progress;

    /**
     * Mixed row list: Recipe, AuthorsState, three native ad types, or an ItemType constant that
     * marks the add-recipe, info-top and info-bottom rows.
     */
    private List items = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    /**
     * Paging of the last accepted page; while it is null, loadPage sends no offset and bind-time
     * loading does not start.
     */
    private Paging paging;
    /**
     * Requests in flight, raised in loadPage and lowered in onFinish; bind-time loading starts
     * only when it is zero.
     */
    private int pendingLoads;
    /**
     * Highest position bound since the last reload; insertAd uses it as a floor for new ads.
     */
    private int maxPosition;
    /**
     * Position of the most recent ad; 0 means no ad has been placed since the last reload.
     */
    private int lastAdPosition;
    private AdManager adManager;

    public NewsFeedPage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.list_recycler_swipe_refresh_1, parent));
        pageHost = host;

        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

        setupLayoutManager();
        setupAdapter();
        // Loading does not start in the constructor; startFeed begins it.
        setupAds();
    }

    private void setupAds() {
        adManager = new AdManager(getContext(), new AdManager.AdListener() {
            @Override
            public void onAdItemLoaded(final AdItem item) {
                // The 2000 ms wait runs before showAdItem checks whether the main screen allows
                // the ad.
                AppUtils.runDelayed(() -> showAdItem(item), 2000L);
            }

            // Shows the ad unless the main screen postpones it, in which case it is retried later
            private void showAdItem(AdItem item) {
                if( MainActivity.getMainController()!=null ) {
                    if( MainActivity.getMainController().isNavigationBlocked() ) {
                        // Calling onAdItemLoaded again waits another 2000 ms, so the ad is retried
                        // every two seconds until navigation is unblocked; with no main controller
                        // it is dropped.
                        onAdItemLoaded(item);
                    } else {
                        item.show();
                    }
                }
            }

            @Override
            public void onYmaNativeAdLoaded(com.yandex.mobile.ads.nativeads.NativeAd ad) {
                // Native ads become list rows instead of being shown on their own.
                insertAd(ad);
            }

            @Override
            public void onOpenLink(String url, String title) {
                if( MainActivity.getMainController()!=null ) {
                    MainActivity.getMainController().openUrl(url, title, false);
                }
            }

            @Override
            public String getPromoTitle() {
                return pageHost.getContext().getString(R.string.cookingRecipes);
            }

            @Override
            public void onDlAdLoaded(NativeAdItem item) {
                insertAd(item);
            }

            @Override
            public void onAmNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd ad) {
                insertAd(ad);
            }

            @Override
            public void onYmaInterstitialLoaded(final com.yandex.mobile.ads.interstitial.InterstitialAd ad) {
                // Interstitials follow the same pattern: a 2000 ms wait, a retry while navigation
                // is blocked, and a show otherwise.
                AppUtils.runDelayed(() -> showYmaInterstitial(ad), 2000L);
            }

            @Override
            public void onAmInterstitialLoaded(InterstitialAd ad) {
                AppUtils.runDelayed(() -> showAmInterstitial(ad), 2000L);
            }

            private void showYmaInterstitial(com.yandex.mobile.ads.interstitial.InterstitialAd ad) {
                if( MainActivity.getMainController()!=null ) {
                    if( MainActivity.getMainController().isNavigationBlocked() ) {
                        onYmaInterstitialLoaded(ad);
                    } else {
                        ad.show();
                    }
                }
            }

            private void showAmInterstitial(InterstitialAd ad) {
                if( MainActivity.getMainController()!=null ) {
                    if( MainActivity.getMainController().isNavigationBlocked() ) {
                        onAmInterstitialLoaded(ad);
                    } else {
                        // This show call takes an activity, which comes from MainActivity.
                        ad.show(MainActivity.getInstance());
                    }
                }
            }
        });
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(pageHost.getContext(), RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                // Content items map by class and markers by identity, and each branch yields an
                // ItemType ordinal; anything else gives -1, for which onCreateViewHolder returns
                // null.
                Object item = items.get(position);
                ItemType type;
                if (item instanceof Recipe) {
                    type = ItemType.RECIPE;
                } else if (item instanceof RecommendedAuthorsViewHolder.AuthorsState) {
                    type = ItemType.AUTHORS;
                } else if (item instanceof com.yandex.mobile.ads.nativeads.NativeAd) {
                    type = ItemType.YMA_AD;
                } else if (item instanceof com.google.android.gms.ads.nativead.NativeAd) {
                    type = ItemType.AM_AD;
                } else if (item instanceof NativeAdItem) {
                    type = ItemType.DL_AD;
                } else if (item == ItemType.ADD_RECIPE) {
                    return ItemType.ADD_RECIPE.ordinal();
                } else if (item == ItemType.INFO_TOP) {
                    return ItemType.INFO_TOP.ordinal();
                } else if (item == ItemType.INFO_BOTTOM) {
                    return ItemType.INFO_BOTTOM.ordinal();
                } else {
                    return -1;
                }
                return type.ordinal();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == ItemType.RECIPE.ordinal()) {
                    return new RecipeTeaser1ViewHolder(parent, pageHost);
                } else if (viewType == ItemType.AUTHORS.ordinal()) {
                    return new RecommendedAuthorsViewHolder(parent, pageHost);
                } else if (viewType == ItemType.YMA_AD.ordinal()) {
                    return new YmaNativeAdFullSizeViewHolder(parent);
                } else if (viewType == ItemType.AM_AD.ordinal()) {
                    return new AmNativeAdFullSizeViewHolder(parent);
                } else if (viewType == ItemType.DL_AD.ordinal()) {
                    return new DlNativeAdFullSizeViewHolder(parent);
                } else if (viewType == ItemType.ADD_RECIPE.ordinal()) {
                    return new AddRecipeHolder(parent, pageHost.getEventBus());
                } else if (viewType == ItemType.INFO_TOP.ordinal()) {
                    return new InfoTopHolder(parent);
                } else if (viewType == ItemType.INFO_BOTTOM.ordinal()) {
                    return new InfoBottomHolder(parent);
                } else {
                    return null;
                }
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Ad holders are matched by the binder interface they implement; the info rows
                // have nothing to bind.
                if (holder instanceof RecipeTeaser1ViewHolder) {
                    ((RecipeTeaser1ViewHolder) holder).bind((Recipe) items.get(position));
                } else if (holder instanceof RecommendedAuthorsViewHolder) {
                    ((RecommendedAuthorsViewHolder) holder).setState((RecommendedAuthorsViewHolder.AuthorsState) items.get(position));
                } else if( holder instanceof AddRecipeHolder) {
                    ((AddRecipeHolder) holder).bindUserpic();
                } else if( holder instanceof YmaAdBinder) {
                    ((YmaAdBinder) holder).bind((com.yandex.mobile.ads.nativeads.NativeAd) items.get(position));
                } else if( holder instanceof AmAdBinder) {
                    ((AmAdBinder) holder).bind((com.google.android.gms.ads.nativead.NativeAd) items.get(position));
                } else if( holder instanceof DlAdBinder) {
                    ((DlAdBinder) holder).bind((NativeAdItem) items.get(position));
                }

                // maxPosition only grows until a reload resets it, so it records how far down the
                // list rows have been shown.
                if (position > maxPosition) {
                    maxPosition = position;
                }

                // Example: with 30 items, binding position 26 gives 31 > 30 and loads the next
                // page, while position 25 does not; requiring pendingLoads to be 0 keeps a second
                // request from starting while one is out.
                if (pendingLoads == 0 && paging !=null && paging.hasMore && position + 5 > getItemCount()) {
                    loadPage();
                }
            }

            @Override
            public int getItemCount() {
                return items.size();
            }
        };
        list.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        // The spinner goes on first so that loadPage treats this call as a reload.
        swipeRefreshLayout.setRefreshing(true);

        loadPage();
    }

    private void loadPage() {
        // Counted at once, so the bind-time check sees this request as pending.
        pendingLoads++;
        // Captured so the callbacks know whether this request was a reload.
        final boolean refresh = swipeRefreshLayout.isRefreshing();
        Api.Call request = Api.callFrom(pageHost, "streams/home/", NewsFeedResult.class)
                .callback(new Api.Callback<NewsFeedResult>() {
                    @Override
                    public void onFinish() {
                        // A next page that comes back during a refresh leaves its spinner on.
                        if (refresh) {
                            swipeRefreshLayout.setRefreshing(false);
                        }
                        // The progress bar is hidden whenever a request finishes, whether or not
                        // it was shown for that request.
                        progress.setVisibility(View.INVISIBLE);
                        pendingLoads--;
                    }

                    @Override
                    public void onSuccess(NewsFeedResult result) {
                        // A next page that comes back after a pull to refresh is dropped.
                        if (refresh || !swipeRefreshLayout.isRefreshing()) {
                            onPageLoaded(result);
                        }
                    }
                });
        // An offset is sent only once a page has been received and isRefreshing() is false;
        // otherwise the request goes out without one.
        if (paging != null && !swipeRefreshLayout.isRefreshing()) {
            progress.setVisibility(View.VISIBLE);
            request.param("offset", paging.nextOffset);
        }
        request.execute();
    }

    private void onPageLoaded(NewsFeedResult result) {
        // When isRefreshing() is true the old items and all ad placement state are dropped before
        // the new page is added.
        if (swipeRefreshLayout.isRefreshing()) {
            items.clear();
            if( adManager!=null ) {
                adManager.reset();
            }
            lastAdPosition = 0;
            maxPosition = 0;
            // The removal is reported before new rows are added, so the range insert below starts
            // at position 0 on an emptied adapter.
            adapter.notifyDataSetChanged();
        }
        // Stored even when the page has no recipes.
        paging = result.paging;

        List<Recipe> recipes = result.item.recipes;
        if (recipes == null || recipes.isEmpty()) {
            // An empty first page or reload shows the info rows around the recommended authors; an
            // empty next page adds nothing.
            if (adapter.getItemCount() == 0) {
                items.add(ItemType.INFO_TOP);
                items.add(new RecommendedAuthorsViewHolder.AuthorsState(result.item.authors));
                items.add(ItemType.INFO_BOTTOM);
                adapter.notifyDataSetChanged();
            }
        } else {
            // firstPos is the old size, so appended rows go after the shown ones; the add-recipe
            // row heads only a list that was empty.
            int firstPos = items.size();
            int headerCount = 0;
            if (adapter.getItemCount() == 0) {
                items.add(ItemType.ADD_RECIPE);
                headerCount = 1;
            }
            for (Recipe recipe : result.item.recipes) {
                recipe.fit();
                recipe.description = EmojiUtils.stripHtml(recipe.description);

                // The author thumbnail and the recipe picture are requested up front for each
                // recipe in the page.
                ApiRequests.loadThumbnail(pageHost, recipe.author.picture);
                ApiRequests.loadPicture(pageHost, recipe.picture);
            }

            List<Author> authors = result.item.authors;
            if (authors != null && !authors.isEmpty()) {
                List recipesList = result.item.recipes;
                // The authors block goes into the received list at index 6, or at its end when the
                // list is shorter: with 10 recipes it becomes the seventh entry, with 3 it becomes
                // the fourth and last.
                recipesList.add(Math.min(recipesList.size(), 6), new RecommendedAuthorsViewHolder.AuthorsState(authors));
            }
            items.addAll(result.item.recipes);
            // The count includes the authors entry, because it was added to the same list; a first
            // page of 10 recipes with authors inserts 1 + 11 = 12 rows at 0.
            int count = headerCount + result.item.recipes.size();
            adapter.notifyItemRangeInserted(firstPos, count);

            if (swipeRefreshLayout.isRefreshing()) {
                list.smoothScrollToPosition(0);
            }
        }

        // Ads are handed over for accepted pages with or without recipes.
        adManager.setAds(result.ads);

        if( result.promo !=null ) {
            MainActivity.getMainController().onPromoLoaded(result.promo);
        }
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    @Override
    public void startRefresh() {
        // loadPage alone reloads only if the spinner is already on; otherwise it fetches the next
        // page.
        loadPage();
    }

    /**
     * Empties the rows and resets the AdManager; paging and the position counters are left as they
     * are.
     */
    public void clearItems() {
        items.clear();
        if( adManager!=null ) {
            adManager.reset();
        }
    }

    public void startFeed() {
        // Registering before the first load means deletions reported during that load are already
        // handled.
        pageHost.getEventBus().register(this);
        onRefresh();
    }

    @Override
    public void onEvent(EventBus.Triple value) {
        if (value.second == Recipe.EventType.DELETED) {
            // indexOf compares with equals, so the event's third value has to equal the recipe
            // object held in the list.
            int pos = items.indexOf(value.third);
            if (pos >= 0) {
                items.remove(pos);
                // Lowering nextOffset by one keeps the next request's offset in step with one
                // fewer recipe on the list, and the check keeps it from going below 0.
                if( paging!=null && paging.nextOffset>0 ) {
                    paging.nextOffset--;
                }
                adapter.notifyItemRemoved(pos);
            }
        }
    }

    // Places the ad a random distance after the previous one, but never before the furthest bound item
    private void insertAd(Object item) {
        int position;
        if (lastAdPosition == 0) {
            // First ad: at position 4 or just past the furthest bound row, whichever is later;
            // maxPosition 2 gives 4, and maxPosition 9 gives 10.
            position = Math.max(4, maxPosition + 1);
        } else {
            lastAdPosition += 7;
            // Later ads: the random term is 0 to 6, so after an ad at 10 with maxPosition 12, a
            // draw of 3 gives max(17 + 3, 13) = 20.
            position = Math.max(lastAdPosition + (int) (Math.random() * Integer.MAX_VALUE % 7), maxPosition + 1);
        }
        // A position past the end is clamped, which appends the ad; an ad clamped to 0 on an empty
        // list leaves lastAdPosition at 0, so the next ad is placed as a first one.
        if (position > items.size()) {
            position = items.size();
        }
        lastAdPosition = position;
        items.add(position, item);
        adapter.notifyItemInserted(position);
    }

    static class InfoTopHolder extends RecyclerView.ViewHolder {
        public InfoTopHolder(ViewGroup parent) {
            super(inflate(R.layout.list_item_home_info_top, parent));
        }
    }

    /**
     * Not static, so onReady can call the page's onRefresh.
     */
    class InfoBottomHolder extends RecyclerView.ViewHolder {
        public InfoBottomHolder(ViewGroup parent) {
            super(inflate(R.layout.list_item_home_info_bottom, parent));
            ButterKnife.bind(this, itemView);
        }

        @OnClick(R.id.btnReady)
        void onReady() {
            onRefresh();
        }
    }

    /**
     * Ordinals serve as the adapter's view type numbers, and the last three constants are also
     * placed in items as marker rows.
     */
    private enum ItemType {
        RECIPE,
        AUTHORS,
        AM_AD,
        YMA_AD,
        DL_AD,
        INFO_TOP,
        INFO_BOTTOM,
        ADD_RECIPE
    }

    static class AddRecipeHolder extends RecyclerView.ViewHolder implements EventBus.Subscriber {
        @BindView(R.id.userpic)
        ImageView userpic;

        public AddRecipeHolder(ViewGroup parent, EventBus.EventBusContract eventBus) {
            super(inflate(R.layout.list_item_add_recipe, parent));
            ButterKnife.bind(this, itemView);

            // Each holder subscribes itself, so a change to the current user's userpic redraws it.
            eventBus.register(this);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MainActivity.getMainController().showRecipeEditor();
                }
            });
        }

        void bindUserpic() {
            Picture picture = UserSession.getUser().picture;
            // The image address is the picture's path followed by its thumb value.
            Api.loadImage(userpic, picture.path+picture.thumb, null);
        }

        @Override
        public void onEvent(EventBus.Triple value) {
            // Only ME_CHANGED events whose changes flag the userpic reload the image.
            if( value.second==User.EventType.ME_CHANGED ) {
                User.Changes changes = (User.Changes) value.third;
                if( changes.userpic ) {
                    bindUserpic();
                }
            }
        }
    }
}
