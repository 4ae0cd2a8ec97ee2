/*
 * Shows the user's notifications in a paged list with pull to refresh. The constructor sets up the
 * layout manager and adapter, starts a repeating 10-second timer for the time labels, and posts an
 * initial refresh. loadNotifications requests a page older than the timeTo cursor. handleResult
 * lowers that cursor to the oldest timeUpdated it received, then replaces the list on refresh or
 * appends the page otherwise. The adapter asks for the next page when it binds a row within 12 of
 * the end. The loading flag allows one request at a time. The page also serves as each holder's
 * Notification.Helper, formatting and caching time-ago labels.
 */
package ru.caldelin.patee.page.notifications;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.PageController;
import org.ocpsoft.prettytime.PrettyTime;

import analytics.Analytics;

import ru.caldelin.android.view.BasePage;

import java.util.Date;
import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Notification;
import ru.caldelin.patee.model.rpc.NotificationListResult;

import app.state.NotificationManager;

public class NotificationsPage extends BasePage
        implements SwipeRefreshLayout.OnRefreshListener, PageController, Notification.Helper, NotificationManager.UnreadListener {

    @BindView(android.R.id.list) RecyclerView list;
    @BindView(R.id.swipeRefreshLayout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(android.R.id.progress) ProgressBar progress;

    private BootstrapFragment    fragment;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager          layoutManager;
    /**
     * True while a request is in flight; loadNotifications returns at once while it is set, so
     * scrolling cannot start duplicate page loads.
     */
    private boolean loading;
    /**
     * True when the last page had at least one item; an empty or null page stops onBindViewHolder
     * from asking for more.
     */
    private boolean hasMore;
    private List<Notification> notifications;
    /**
     * Paging cursor sent as the timeTo parameter. Zero means no cursor yet: a refresh resets it,
     * and handleResult then takes the first item's timeUpdated as its start.
     */
    private long                         timeTo;
    private View.OnClickListener         itemClickListener;
    private MessageViewHolder            emptyMessage;
    private PrettyTime dateFormatter;
    private Runnable updateTimeRunnable;

    public NotificationsPage(ViewGroup parent, BootstrapFragment fragment) {
        super(inflate(R.layout.list_recycler_swipe_refresh_1, parent));
        this.fragment = fragment;

        swipeRefreshLayout.setOnRefreshListener(this);
        AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

        dateFormatter = new PrettyTime();
        itemClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NotificationListItemHolder holder = (NotificationListItemHolder) getHolder(view);
                // Marks the item read locally by stamping the current time, so updateBackground
                // switches it to white; no request is sent from here.
                holder.getNotification().timeReceived = System.currentTimeMillis();
                holder.updateBackground();
                onNotificationClick(holder.getNotification());
            }
        };

        setupLayoutManager();
        setupAdapter();

        startTimeAgoUpdates();

        // Deferred to a later pass of the UI thread so the first load starts after the constructor
        // has returned.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                onRefresh();
            }
        });
    }

    // refreshes the "time ago" labels of the visible items every 10 seconds
    private void startTimeAgoUpdates() {
        updateTimeRunnable = new Runnable() {
            @Override
            public void run() {

                if (notifications != null && notifications.size() > 0) {

                    for (Notification notification : notifications) {
                        // Clears every cached label so getTimeAgo recomputes it; rows off screen
                        // pick up fresh labels when they are next bound.
                        notification.timeAgo = null;
                    }

                    int firstVisible = layoutManager.findFirstVisibleItemPosition();
                    int lastVisible = layoutManager.findLastVisibleItemPosition();

                    for (int i = firstVisible; i <= lastVisible; i++) {
                        NotificationListItemHolder holder = (NotificationListItemHolder) getHolder(layoutManager.findViewByPosition(i));
                        holder.updateTimeAgo();
                    }
                }

                // Reschedules itself, so labels of items loaded later are refreshed too.
                rootView.postDelayed(updateTimeRunnable, 10 * 1000);
            }
        };
        rootView.postDelayed(updateTimeRunnable, 10 * 1000);
    }

    /**
     * Returns whether a destination was opened. Subject types other than the four listed leave it
     * false. With no subject, it falls back to the actor's profile, and with neither a subject nor
     * an actor, it returns false.
     */
    private boolean openNotification(Notification notification) {
        boolean handled = false;

        Notification.Subject subject = notification.subject;
        if (subject != null) {

            switch (subject.type) {
                case RECIPE:
                    MainActivity.getMainController().openRecipe(notification.subject.id);
                    handled = true;
                    break;

                case URL:
                    // URL and PRODUCTS subjects log an analytics event with the subject's id, name
                    // and data before opening the link or store.
                    Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("notification", String.valueOf(notification.subject.id), notification.subject.name, notification.subject.data, true));
                    MainActivity.getMainController().openUrl(notification.subject.data, null, false);
                    handled = true;
                    break;

                case PRODUCTS:
                    Analytics.logPaywallTrigger(new Analytics.AnalyticsEvent("notification", String.valueOf(notification.subject.id), notification.subject.name, notification.subject.data, true));
                    MainActivity.getMainController().openStore(notification.subject.data);
                    handled = true;
                    break;

                case ACCEPT_SUBSCRIPTION:
                    MainActivity.getMainController().openStore(null);
                    handled = true;
                    break;
            }

        } else if (notification.actor != null) {
            MainActivity.getMainController().openUser(notification.actor.id);
            handled = true;
        }

        return handled;
    }

    private void loadNotifications() {
        if (loading) {
            return;
        }

        loading = true;
        // Captured when the call is made, because the same value later decides in the callbacks
        // whether this response is kept.
        final boolean refresh = swipeRefreshLayout.isRefreshing();

        if (refresh) {
            // When isRefreshing() is true, the paging cursor starts over, so handleResult takes the minimum
            // from the new page alone.
            timeTo = 0;
        } else {
            // A next-page load shows the page's progress bar instead of the swipe spinner.
            progress.setVisibility(View.VISIBLE);
        }

        Api.callFrom(fragment, "notifications/list/", NotificationListResult.class)
                .param("timeTo", timeTo)
                .callback(new Api.Callback<NotificationListResult>() {

                    @Override
                    public void onSuccess(NotificationListResult result) {
                        // A next page that comes back after a pull to refresh is dropped.
                        if (refresh || !swipeRefreshLayout.isRefreshing()) {
                            handleResult(result);
                        }
                    }

                    @Override
                    public void onFinish() {
                        // A pull to refresh that came while this next page loaded runs now.
                        if (!refresh && rootView != null && swipeRefreshLayout.isRefreshing()) {
                            // The flag is cleared first, since loadNotifications would otherwise
                            // return at once.
                            loading = false;
                            loadNotifications();
                            return;
                        }
                        // UI updates are skipped when rootView is null.
                        if (rootView != null) {
                            swipeRefreshLayout.setRefreshing(false);
                            progress.setVisibility(View.GONE);
                        }

                        loading = false;
                    }
                })
                .execute();
    }

    private void onNotificationClick(Notification notification) {
        // Analytics records the notification together with whether openNotification found
        // somewhere to go.
        Analytics.trackNotificationClick(notification, openNotification(notification));
    }

    private void handleResult(NotificationListResult result) {
        // Passes the server's unread summary to NotificationManager with this page as the
        // listener; onUnreadChanged here does nothing.
        NotificationManager.getInstance().applySummary(getContext(), result.summary, this);

        hasMore = result.notifications != null && !result.notifications.isEmpty();

        if (hasMore) {
            for (Notification notification : result.notifications) {
                // Example: with timeTo at 0 and items whose timeUpdated is 500, 300 and 400, the
                // cursor becomes 500, then 300, and stays 300. The next request then sends
                // timeTo=300.
                timeTo = timeTo == 0 ? notification.timeUpdated : Math.min(
                        notification.timeUpdated, timeTo);
            }
        }

        // correctTime runs after the cursor is computed, so timeTo uses the timeUpdated values as
        // received.
        result.correctTime();

        // On the isRefreshing() branch the list is replaced and scrolled to the top. Otherwise the page is
        // appended and only the new range is announced.
        if (swipeRefreshLayout.isRefreshing()) {
            list.scrollToPosition(0);
            notifications = result.notifications;
            adapter.notifyDataSetChanged();

        } else if (hasMore) {
            // Example: with 20 items shown and a page of 15, the new items go in at 20 and a range
            // of 15 is announced.
            int insertPosition = notifications.size();
            notifications.addAll(result.notifications);
            adapter.notifyItemRangeInserted(insertPosition, result.notifications.size());
        }

        updateEmptyView();
    }

    /**
     * Creates the empty message view at most once and adds it to the page root. It is shown while
     * the adapter has no items and hidden otherwise.
     */
    private void updateEmptyView() {
        if (adapter.getItemCount() == 0) {
            if (emptyMessage == null) {
                ViewGroup root = (ViewGroup) rootView;
                emptyMessage = new MessageViewHolder(root, R.layout.view_message_1);
                emptyMessage.setMessageText(getContext().getString(R.string.noNotifications));
                root.addView(emptyMessage.rootView);
            }
            emptyMessage.rootView.setVisibility(View.VISIBLE);

        } else if (emptyMessage != null) {
            emptyMessage.rootView.setVisibility(View.GONE);
        }
    }

    private void setupAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // Counts 0 before the first page arrives, when notifications is still null.
                return notifications == null ? 0 : notifications.size();
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((NotificationListItemHolder) holder).bind(notifications.get(position));

                // load the next page when the list is close to its end
                if (hasMore && position + 12 >= notifications.size()) {
                    // Example: with 30 items loaded, binding position 18 or later triggers a load,
                    // since 18 + 12 >= 30; the loading flag stops repeats while it runs.
                    loadNotifications();
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                NotificationListItemHolder holder = new NotificationListItemHolder(parent,
                        NotificationsPage.this);
                // One shared listener serves every row; it finds the holder through the view's
                // tag.
                holder.itemView.setOnClickListener(itemClickListener);

                return holder;
            }
        };
        list.setAdapter(adapter);
    }

    private void setupLayoutManager() {
        layoutManager = new LinearLayoutManager(fragment.getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(layoutManager);
    }

    @Override
    public void onUnreadChanged(int count) {
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    //region SwipeRefreshLayout.OnRefreshListener

    @Override
    public void onRefresh() {
        // Sets the refreshing state itself so that loadNotifications resets the cursor and
        // replaces the list. This matters when the call comes from the posted start-up runnable
        // rather than a swipe.
        swipeRefreshLayout.setRefreshing(true);
        loadNotifications();
    }

    @Override
    public void startRefresh() {
        // Does not set the refreshing state, so unless a pull to refresh is already showing, this
        // loads the page after the current cursor and shows the progress bar.
        loadNotifications();
    }

    @Override
    public CharSequence getTimeAgo(Notification notification) {
        // Formats the label once and caches it on the notification until the timer clears it.
        if (notification.timeAgo == null) {
            notification.timeAgo = dateFormatter.format(new Date(notification.timeUpdated));
        }

        return notification.timeAgo;
    }
}
