/*
 * Shows a pull-to-refresh vertical list of topics fetched from a configurable API endpoint with
 * fixed parameters, mixing topic rows and separator rows. The constructor wires the refresh
 * listener, layout manager, adapter and a scroll listener, then posts startRefresh so the first
 * load starts after construction. Both the swipe gesture and startRefresh go through loadTopics,
 * where the loading flag stops overlapping requests; a successful result replaces the whole list.
 * Scrolling recomputes a 0..1 scroll fraction, which is pushed to visible topic holders and passed
 * to rows as they are bound.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.gson.JsonObject;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.PageController;

import ru.caldelin.android.view.BasePage;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.model.rpc.TopicListResult;
import ru.caldelin.patee.view.TopicListItemHolder;

import holder.SeparatorViewHolder;

import org.apache.commons.lang3.StringUtils;

public class RecipeTopicsPage extends BasePage
    implements SwipeRefreshLayout.OnRefreshListener, PageController
{
    /**
     * Row kinds. The adapter uses each constant's ordinal as the RecyclerView view type in both
     * getItemViewType and onCreateViewHolder, so the two must keep using ordinal().
     */
    private enum ItemViewType {
        TOPIC,
        SEPARATOR
    }

    @BindView(android.R.id.list) RecyclerView list;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Raw list of Topic objects. It is null until the first successful load, and the adapter
     * counts null as zero rows.
     */
    private List topics;
    private String endpoint;
    private JsonObject params;
    private BootstrapFragment host;
    /**
     * Set while a request is in flight and cleared in onFinish, so a refresh during a load is
     * ignored rather than queued.
     */
    private boolean loading;
    private RecyclerView.Adapter adapter;
    /**
     * Vertical scroll position scaled to 0..1. It is reset to 0 whenever new topics are applied.
     */
    private float scrollFraction;

    public RecipeTopicsPage(ViewGroup parentView, BootstrapFragment host, String endpoint,
            JsonObject params)
    {
        super(inflate(R.layout.list_recycler_swipe_refresh_1, parentView));
        this.host = host;
        this.endpoint = endpoint;
        this.params = params;

        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

        list.setLayoutManager(new LinearLayoutManager(host.getContext(), RecyclerView.VERTICAL,
                false));
        setupAdapter();

        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                updateScrollFraction();
            }
        });

        // Posted rather than called directly, so the first load and its spinner start on a later
        // main-thread pass, after the constructor has returned.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                startRefresh();
            }
        });
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return topics == null ? 0 : topics.size();
            }

            @Override
            public int getItemViewType(int position) {
                // A topic whose view.type equals "separator" gets the separator layout. Any other
                // value is a topic row, and the constant-first equals keeps a null type from
                // throwing.
                Topic topic = (Topic) topics.get(position);
                boolean separator = "separator".equals(topic.view.type);
                return (separator ? ItemViewType.SEPARATOR : ItemViewType.TOPIC).ordinal();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // Separator rows need no binding. This check must match getItemViewType, or a
                // SeparatorViewHolder would be cast to TopicListItemHolder.
                if (!"separator".equals(((Topic) topics.get(position)).view.type)) {
                    ((TopicListItemHolder) holder).bind((Topic) topics.get(position),
                            scrollFraction);
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == ItemViewType.TOPIC.ordinal()) {
                    TopicListItemHolder holder = new TopicListItemHolder(parent);
                    // The holder is looked up from the clicked view at click time, so the listener
                    // still opens the right topic after the holder is rebound to another row.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TopicListItemHolder h = (TopicListItemHolder) getHolder(v);
                            MainActivity.getMainController().openTopic(h.getTopic());
                        }
                    });
                    return holder;
                }
                return new SeparatorViewHolder(parent, R.layout.list_item_separator_1);
            }
        };
        list.setAdapter(adapter);
    }

    private void loadTopics() {
        // A second call while loading returns at once; the spinner stays on until the running
        // request's onFinish clears it.
        if (loading)
            return;

        loading = true;

        Api.callFrom(host, endpoint, TopicListResult.class)
                .params(params)
                .callback(new Api.Callback<TopicListResult>() {
                    @Override
                    public void onFinish() {
                        // Clears the spinner and the guard when the request completes, apart from
                        // applying any result.
                        swipeRefreshLayout.setRefreshing(false);
                        loading = false;
                    }

                    @Override
                    public void onSuccess(TopicListResult result) {
                        applyTopics(result);
                    }
                })
                .execute();
    }

    private void applyTopics(TopicListResult result) {
        // Capitalizes each name in place, changing only the first character, for example "soups"
        // becomes "Soups". StringUtils.capitalize returns null and empty strings unchanged.
        for (Topic topic : result.topics) {
            topic.name = StringUtils.capitalize(topic.name);
        }

        // Returns to the top and zeroes the fraction before swapping the data, so rows bound for
        // the new list start with no parallax offset.
        list.scrollToPosition(0);
        scrollFraction = 0;
        topics = result.topics;
        adapter.notifyDataSetChanged();
    }

    private void updateScrollFraction() {
        // The scrollable distance is the content height minus the visible height. For example, a
        // range of 3000 with an extent of 1000 gives 2000, so an offset of 500 yields 0.25.
        int range = list.computeVerticalScrollRange() -
                list.computeVerticalScrollExtent();
        // Content no taller than the viewport gives a range of zero or less; using 0 avoids
        // dividing by it.
        if (range <= 0) {
            scrollFraction = 0;
        } else {
            scrollFraction = (float) list.computeVerticalScrollOffset() / range;
        }

        // Visible rows whose tag is a TopicListItemHolder get the new fraction immediately. Rows
        // bound later receive it in onBindViewHolder.
        for (int i = 0; i < list.getChildCount(); i++) {
            Object tag = list.getChildAt(i).getTag();
            if (tag instanceof TopicListItemHolder) {
                ((TopicListItemHolder) tag).setParallax(scrollFraction);
            }
        }
    }

    @Override
    public void startRefresh() {
        // Shows the spinner before loading, as the swipe gesture does itself.
        swipeRefreshLayout.setRefreshing(true);
        loadTopics();
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    @Override
    public void onRefresh() {
        // SwipeRefreshLayout calls this after the user's pull, with its spinner already showing,
        // so only the load is started here.
        loadTopics();
    }
}
