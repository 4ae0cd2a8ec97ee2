/*
 * Shows a paged, pull-to-refresh list of users from a configurable endpoint, adding an offset
 * parameter to each request. A refresh restarts at offset 0 and replaces the list; any other load
 * fetches the next page, appends it and shows the progress bar. Binding a row near the end asks
 * for the next page while offset is positive. The loading flag and the swipe state, checked again
 * in the callbacks, decide whether a result is applied and whether a pending refresh runs. An
 * optional empty view, built from a factory on first need, appears when there are no rows.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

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
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.UserListResult;
import ru.caldelin.patee.view.UserListItemHolder;

public class UsersPage extends BasePage
    implements SwipeRefreshLayout.OnRefreshListener, PageController
{
    @BindView(android.R.id.list) RecyclerView list;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(android.R.id.progress) ProgressBar progress;

    private boolean loading;
    private String endpoint;
    private JsonObject params;
    private BootstrapFragment host;
    private View.OnClickListener itemClickListener;
    /**
     * Position to request next. For example, a refresh of 20 users sets it to 20 and a further
     * page of 20 sets it to 40; an empty page resets it to 0, which stops paging.
     */
    private int offset;
    private RecyclerView.Adapter adapter;
    /**
     * Raw list of User objects, null until the first result is applied; the adapter counts null as
     * zero rows.
     */
    private List users;
    private BasePage.ViewFactory emptyViewFactory;
    /**
     * Built once from emptyViewFactory on first need, then only shown or hidden.
     */
    private BasePage emptyView;

    public UsersPage(ViewGroup parentView, BootstrapFragment host, String endpoint, JsonObject params) {
        super(inflate(R.layout.list_recycler_swipe_refresh_1, parentView));
        this.host = host;
        this.endpoint = endpoint;
        this.params = params;

        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

        // Static method reference. The user is found from the clicked view's holder at click time,
        // so one listener serves every row.
        itemClickListener = UsersPage::openUser;
        setupLayoutManager();
        setupAdapter();
        rootView.post(this::startRefresh);
    }

    private static void openUser(View view) {
        UserListItemHolder holder = (UserListItemHolder) getHolder(view);
        MainActivity.getMainController().openUser(holder.getUser().id);
    }

    private void loadUsers() {
        if (loading)
            return;

        loading = true;
        // The swipe state at call time marks this request as a refresh or a next page. It is
        // captured so the callbacks can compare it with the state when they run.
        final boolean refresh = swipeRefreshLayout.isRefreshing();
        if (refresh) {
            // A refresh restarts from the first page; a next page shows the bottom progress bar
            // instead of the spinner.
            offset = 0;
        } else {
            progress.setVisibility(View.VISIBLE);
        }

        Api.callFrom(host, endpoint, UserListResult.class)
                .params(params)
                .param("offset", offset)
                .callback(new Api.Callback<UserListResult>() {
                    @Override public void onFinish() {
                        // A pull to refresh that came while this next page loaded runs now.
                        if (!refresh && swipeRefreshLayout.isRefreshing()) {
                            // Clearing the flag first lets the recursive loadUsers pass its guard.
                            // The spinner is still on, so that call runs as a refresh.
                            loading = false;
                            loadUsers();
                            return;
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        progress.setVisibility(View.GONE);
                        loading = false;
                    }

                    @Override
                    public void onSuccess(UserListResult result) {
                        // A next page that comes back after a pull to refresh is dropped.
                        if (refresh || !swipeRefreshLayout.isRefreshing()) {
                            applyUsers(result);
                        }
                    }
                })
                .execute();
    }

    private void applyUsers(UserListResult result) {
        User.fit(result.users);

        // The spinner state at apply time decides whether the list is replaced or appended to.
        if (swipeRefreshLayout.isRefreshing()) {
            list.scrollToPosition(0);
            users = result.users;
            adapter.notifyDataSetChanged();
        } else {
            // Appending notifies only the inserted range, so existing rows are not rebound. For
            // example, 20 existing users plus 20 new ones inserts positions 20 to 39.
            int oldPos = users.size();
            users.addAll(result.users);

            adapter.notifyItemRangeInserted(oldPos, result.users.size());
        }

        updateEmptyState();

        offset = result.users.isEmpty() ? 0 : users.size();
    }

    private void showEmptyView() {
        if (emptyViewFactory != null) {
            // The empty view is created and added only once. rootView is cast to ViewGroup, so the
            // layout root must be one.
            if (emptyView == null) {
                ViewGroup parent = (ViewGroup) rootView;
                emptyView = emptyViewFactory.create(parent);
                parent.addView(emptyView.rootView);
            }
            emptyView.rootView.setVisibility(View.VISIBLE);
        }
    }

    private void updateEmptyState() {
        // Uses the adapter's count, which also treats a null list as empty.
        if (adapter.getItemCount() == 0) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return users == null ? 0 : users.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((UserListItemHolder) holder).bind((User) users.get(position));
                // load the next page once the list comes close to its end
                if ((offset > 0) && (position + 12 >= users.size())) {
                    // With 40 users, binding any position from 28 upward (28 + 12 >= 40) requests
                    // the next page. Repeat calls while loading return at the guard.
                    loadUsers();
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // Each row holder gets the host's event bus.
                RecyclerView.ViewHolder holder = new UserListItemHolder(parent, host.getEventBus());
                holder.itemView.setOnClickListener(itemClickListener);
                return holder;
            }
        };
        list.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(host.getContext(),
                RecyclerView.VERTICAL, false);
        list.setLayoutManager(layoutManager);
    }

    private void hideEmptyView() {
        if (emptyView != null) {
            emptyView.rootView.setVisibility(View.GONE);
        }
    }

    public void setEmptyViewFactory(BasePage.ViewFactory emptyViewFactory) {
        this.emptyViewFactory = emptyViewFactory;
    }

    @Override
    public void startRefresh() {
        // Turning the spinner on first makes loadUsers treat this call as a refresh.
        swipeRefreshLayout.setRefreshing(true);
        loadUsers();
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    @Override
    public void onRefresh() {
        // The swipe gesture has already turned the spinner on, so this is a refresh. If a next
        // page is in flight, the guard returns and that request's onFinish starts the refresh.
        loadUsers();
    }
}
