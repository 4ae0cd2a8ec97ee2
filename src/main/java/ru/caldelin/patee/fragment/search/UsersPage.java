/*
 * Searches users and shows them in a RecyclerView that loads more pages as the user scrolls.
 * search() clears the list and posts run() one second later. run() sends the request, with the
 * offset set to the number of users already held. Binding a row near the end requests the next
 * page. searchNumber, loading, hasMore and searching are shared by these calls and the request
 * callbacks, and updateInformer() uses them to choose the message shown with the list. Clicking a
 * row opens that user through the main controller.
 */
package ru.caldelin.patee.fragment.search;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import analytics.Analytics;
import app.events.AppUtils;
import app.events.BootstrapFragment;
import ru.caldelin.android.view.BasePage;

import java.util.ArrayList;
import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.User;
import ru.caldelin.patee.model.rpc.UserListResult;
import ru.caldelin.patee.view.UserListItemHolder;

public class UsersPage extends BasePage implements Runnable {

  private View.OnClickListener itemClickListener;
  private RecyclerView.Adapter adapter;
  /**
   * Users in display order. search() clears this list and replies append to it, so its size is the
   * offset for the next request.
   */
  private List users = new ArrayList();
  private BootstrapFragment host;
  private SearchInformerViewHolder informer;

  String query;

  /**
   * True while a request is pending, which stops a prefetch from the adapter from sending a second
   * one at the same time.
   */
  private boolean loading;
  /**
   * Counts search calls, so a reply to the request of an earlier one is dropped.
   */
  private int searchNumber;
  /**
   * Set to true when a request starts, and to false only by an empty reply, which stops further
   * paging.
   */
  private boolean hasMore;
  /**
   * True from a non-empty search() until a request finishes, while the informer shows the "looking
   * for" title with progress.
   */
  private boolean searching;

  @BindView(android.R.id.progress)
  ProgressBar progress;

  @BindView(android.R.id.list)
  RecyclerView list;

  public UsersPage(ViewGroup parent, BootstrapFragment host) {
    super(inflate(R.layout.list_recycler_1, parent));
    this.host = host;

    itemClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // Each UserListItemHolder is found from its row view, and the user it last bound gives the
        // id to open.
        UserListItemHolder holder = (UserListItemHolder) BasePage.getHolder(view);
        MainActivity.getMainController().openUser(holder.getUser().id);
      }
    };

    ViewGroup root = (ViewGroup) rootView;

    // The informer is created before the adapter, but it is added to the root only after the list
    // has been set up.
    informer = new SearchInformerViewHolder(root);

    setupLayoutManager();
    setupAdapter();

    root.addView(informer.rootView);

    updateInformer();
  }

  @Override
  public void applyWindowInsets(WindowInsetsCompat insets) {
    AppUtils.applyBottomInset(list, insets, false);
  }

  private void setupAdapter() {
    adapter = new RecyclerView.Adapter() {

      @Override
      public int getItemCount() {
        return users.size();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        UserListItemHolder userHolder = (UserListItemHolder) holder;
        userHolder.bind((User) users.get(position));
        // For example, with 30 users, binding position 18 or later asks for the next page because
        // 18 + 12 >= 30. A request that is already pending makes loadResults() return at once.
        if (hasMore && position + 12 >= users.size()) {
          loadResults();
        }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Each row holder gets the host's event bus along with the parent view.
        RecyclerView.ViewHolder holder = new UserListItemHolder(parent, host.getEventBus());
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
      }

    };
    list.setAdapter(adapter);
  }

  private void setupLayoutManager() {
    LinearLayoutManager llm = new LinearLayoutManager(host.getContext(), LinearLayoutManager.VERTICAL, false);
    list.setLayoutManager(llm);
  }

  @Override
  public void run() {
    loadResults();
  }

  private void loadResults() {
    // A null query means search() has not yet been called.
    if (query == null || loading) {
      return;
    }

    loading = true;
    // Compared with searchNumber in isCancelled(), so a reply that arrives after a newer search()
    // is dropped.
    final int search = searchNumber;
    // The bottom progress bar is shown only for later pages. The first page shows its progress in
    // the informer.
    if (!users.isEmpty()) {
      progress.setVisibility(View.VISIBLE);
    }
    hasMore = true;

    Analytics.logSearch(query, "user", users.size());

    // Parameter o is sent the number of users already held, and q is sent the query text.
    Api.callFrom(host, "users/search/", UserListResult.class)
    .param("o", users.size())
    .param("q", query)
    .callback(new Api.Callback() {

      @Override
      public boolean isCancelled() {
        // search() has cleared what an earlier query's request would finish.
        return search != searchNumber;
      }

      @Override
      public void onFinish() {
        // Clears loading so paging can continue, and ends searching so updateInformer() shows
        // either the results or an empty-state message.
        progress.setVisibility(View.GONE);
        searching = false;
        loading = false;
        updateInformer();
      }

      @Override
      public void onSuccess(Object data) {
        handleResult((UserListResult) data);
      }

      public void handleResult(UserListResult result) {
        // A missing or empty users list ends paging for this query.
        hasMore = result.users != null && !result.users.isEmpty();

        if (hasMore) {
          Analytics.logSearchResults(query, "user", users.size(), result.users.size());

          int pos = users.size();
          User.fit(result.users);
          users.addAll(result.users);
          // Only the new range is reported to the adapter, and pos is taken before addAll so the
          // range starts right after the existing rows.
          adapter.notifyItemRangeInserted(pos, result.users.size());
        }
      }

    })
    .execute();
  }

  private void updateInformer() {
    // Unlike the recipes page, there is no popular-list branch here, so the informer shows
    // whenever the user list is empty or a search is in progress.
    if (searching) {
      informer.show();
      informer.showProgress();
      informer.setTitle(getContext().getString(R.string.lookingFor) + " \"" + query + "\"");
    } else {
      informer.hideProgress();

      if (users.isEmpty()) {
        if (query != null && !query.isEmpty()) {
          informer.setTitle(getContext().getString(R.string.notFoundLong));
        } else {
          informer.setTitle(getContext().getString(R.string.usersSearchInformerMessage));
        }
        informer.show();
      } else {
        informer.hide();
      }
    }
  }

  public void search(String query) {
    this.query = query;

    // Removes a pending delayed run() left by the previous call.
    rootView.removeCallbacks(this);
    // A request of the previous query still running is dropped, so this query's can start.
    searchNumber++;
    // Clearing loading lets this query's request start even while the previous one is still
    // running. That earlier request is then treated as cancelled.
    loading = false;
    progress.setVisibility(View.GONE);

    users.clear();
    adapter.notifyDataSetChanged();

    if (this.query != null && !this.query.isEmpty()) {
      searching = true;
      // A one second delay means successive calls within that time request only the last query.
      rootView.postDelayed(this, 1000);
    } else {
      searching = false;
    }

    updateInformer();
  }

}
