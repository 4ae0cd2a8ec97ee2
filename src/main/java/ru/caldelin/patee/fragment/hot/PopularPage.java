/*
 * Shows recipes from "streams/hot/" in a two-column grid, beginning with a refresh that the
 * constructor posts. onRefresh turns the spinner on and calls loadPage. loadPage reads
 * isRefreshing() at call time to choose between reloading the first page and appending the next
 * one. The adapter's bind callback calls loadPage again as the user nears the end. The loading
 * flag lets one request run at a time, and timestamp and offset carry the last page's paging
 * values into the next request. onPageLoaded either appends to or replaces the recipes list, which
 * the adapter reads directly.
 */
package ru.caldelin.patee.fragment.hot;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.PageController;

import java.util.List;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Paging;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.rpc.RecipeListResult;
import ru.caldelin.patee.view.RecipeTeaser2ViewHolder;

/**
 * Page showing a two-column staggered grid of the hot stream; a refresh replaces the shown recipes
 * and the next page is appended as the list nears its end.
 */
public class PopularPage extends BasePage implements SwipeRefreshLayout.OnRefreshListener, PageController {
    private BootstrapFragment pageHost;

    @BindView(android.R.id.list)
    RecyclerView list;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    private StaggeredGridLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Paging timestamp from the last page, sent back with each request and reset to 0 when a
     * refresh starts.
     */
    private long timestamp;
    /**
     * Next offset from the last page; 0 before the first page and whenever a page's nextOffset is
     * 0, which stops scroll-triggered loading.
     */
    private int offset;
    /**
     * True while a request is in flight; loadPage returns early while it is set, and onFinish
     * clears it.
     */
    private boolean loading;
    /**
     * Recipes the adapter shows; null until the first page arrives, then the list taken from that
     * result, so later pages are added to that same list.
     */
    private List recipes;
    private View.OnClickListener itemClickListener;

    public PopularPage(ViewGroup parent, BootstrapFragment host) {
        super(inflate(R.layout.list_staggered_swipe_refresh_1, parent));
        pageHost = host;

        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // onCreateViewHolder always makes the teaser type, so the cast holds, and the
                // holder's bound recipe supplies the id to open.
                RecipeTeaser2ViewHolder holder = (RecipeTeaser2ViewHolder) getHolder(v);
                MainActivity.getMainController().openRecipe(holder.getRecipe().id);
            }
        };

        setupLayoutManager();
        setupAdapter();

        // Posting defers the first load until after the constructor returns, so it runs from the
        // UI thread's queue once this page is set up.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return recipes == null ? 0 : recipes.size();
            }

            @Override
            public long getItemId(int position) {
                // Recipe ids serve as the stable ids enabled below, so the grid can match items
                // across notifyDataSetChanged.
                return ((Recipe) recipes.get(position)).id;
            }

            @Override
            public int getItemViewType(int position) {
                return 0;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((RecipeTeaser2ViewHolder) holder).bind((Recipe) recipes.get(position));
                // load the next page when nearing the end of the list
                if (offset > 0 && position + 12 >= recipes.size()) {
                    // Example: with 40 recipes shown, binding position 28 gives 28 + 12 = 40 >= 40
                    // and starts a load; an offset of 0 loads nothing.
                    loadPage();
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder = new RecipeTeaser2ViewHolder(parent, pageHost.getEventBus());
                holder.itemView.setOnClickListener(itemClickListener);
                return holder;
            }
        };
        adapter.setHasStableIds(true);
        list.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(layoutManager);
    }

    @Override
    public void onRefresh() {
        // The spinner goes on first because loadPage reads isRefreshing() to decide that this call
        // is a reload.
        swipeRefreshLayout.setRefreshing(true);

        loadPage();
    }

    private void loadPage() {
        if (loading) {
            return;
        }
        loading = true;
        // Captured once so the callbacks below know whether this request was a reload, even if the
        // spinner state changes while it runs.
        final boolean refresh = swipeRefreshLayout.isRefreshing();
        // A refresh starts again from the first page, as of now.
        if (refresh) {
            offset = 0;
            timestamp = 0;
        }

        Api.callFrom(pageHost, "streams/hot/", RecipeListResult.class)
                .param("timestamp", timestamp)
                .param("offset", offset)
                .callback(new Api.Callback<RecipeListResult>() {
                    @Override
                    public void onFinish() {
                        // A pull to refresh that came while this next page loaded runs now.
                        if (!refresh && swipeRefreshLayout.isRefreshing()) {
                            // loading is cleared before the call, or the guard at the top of
                            // loadPage would return at once; the new call sees isRefreshing() true
                            // and reloads from the first page.
                            loading = false;
                            loadPage();
                            return;
                        }
                        // Reached after a reload, or after a next page with no refresh pending, so
                        // the spinner stops and another request may start.
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onSuccess(RecipeListResult result) {
                        // A next page that comes back after a pull to refresh is dropped.
                        if (refresh || !swipeRefreshLayout.isRefreshing()) {
                            onPageLoaded(result);
                        }
                    }
                })
                .execute();
    }

    private void onPageLoaded(RecipeListResult result) {
        Paging paging = result.paging;
        // Kept for the next request unless a refresh resets them first.
        timestamp = paging.timestamp;
        offset = paging.nextOffset;

        List<Recipe> recipes = result.recipes;
        for (Recipe recipe : recipes) {
            recipe.fit();
        }
        // A next page is appended after the shown ones.
        if (!swipeRefreshLayout.isRefreshing()) {
            // Example: with 20 recipes shown and 20 received, 20 items are inserted starting at
            // position 20.
            int position = this.recipes.size();
            this.recipes.addAll(recipes);
            adapter.notifyItemRangeInserted(position, recipes.size());
            return;
        }
        // On a reload the grid returns to the top, and the received list replaces the old one as a
        // whole.
        list.scrollToPosition(0);
        this.recipes = recipes;
        adapter.notifyDataSetChanged();
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(rootView, insets, false);
    }

    @Override
    public void startRefresh() {
        // Calls loadPage without setting the spinner, so it reloads only if a refresh is already
        // showing; otherwise it asks for the next page with the current offset and timestamp.
        loadPage();
    }
}
