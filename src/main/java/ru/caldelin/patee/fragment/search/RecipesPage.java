/*
 * Shows recipe search results in a RecyclerView, or a list of popular queries while no query is
 * entered. search() clears the list and posts run() one second later; run() calls loadResults().
 * Binding rows near the end requests the next page, with the offset set to the number of items
 * already held. searchNumber, loading, hasMore and searching are shared by these calls and the
 * request callbacks, and updateInformer() turns them into the message shown with the list.
 * Clicking a row opens a recipe or a topic, or runs a popular query through the SearchPage host.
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
import ru.caldelin.patee.model.rpc.PopularSearchQueriesResult;
import ru.caldelin.patee.model.rpc.RecipeSearchResult;
import ru.caldelin.patee.view.TitleListItemHolder;

public class RecipesPage extends BasePage implements Runnable {

  /**
   * The ordinals serve as the RecyclerView view types. TOPIC and RECIPE use the same holder class
   * and differ only in what a click opens.
   */
  private enum ItemType {
    TOPIC,
    RECIPE,
    HEADER,
    QUERY,
  }

  /**
   * callbacks and host refer to the same SearchPage object. callbacks is used for switching tabs,
   * and host for context, strings and requests.
   */
  private SearchPage callbacks;
  private SearchInformerViewHolder informer;
  private BootstrapFragment host;

  private View.OnClickListener itemClickListener;
  private RecyclerView.Adapter adapter;
  /**
   * Search results in display order. search() clears this list and each reply appends to it, so
   * its size is the offset for the next request.
   */
  private List items = new ArrayList();
  /**
   * Popular queries with the localized header title inserted at index 0, so row 0 is the header.
   * The field stays null until its request succeeds.
   */
  List popularQueries;

  String query;

  /**
   * True while a results request is pending. It stops scroll-triggered loads from sending a second
   * request at the same time.
   */
  private boolean loading;
  /**
   * Counts search calls, so a reply to the request of an earlier one is dropped.
   */
  private int searchNumber;
  /**
   * Set to true when a request starts, and to false only when a reply brings no items. A failed
   * request therefore leaves paging enabled.
   */
  private boolean hasMore;
  /**
   * True from a non-empty search() until a request finishes, so that during this time the informer
   * shows the "looking for" message.
   */
  private boolean searching;

  @BindView(android.R.id.progress)
  ProgressBar progress;

  @BindView(android.R.id.list)
  RecyclerView list;

  public RecipesPage(ViewGroup parent, SearchPage host) {
    super(inflate(R.layout.list_recycler_1, parent));
    this.callbacks = host;
    this.host = host;

    ViewGroup root = (ViewGroup) rootView;

    // The listener is created before the adapter so that it is already set when onCreateViewHolder
    // attaches it to the first rows.
    setupItemClickListener();
    setupLayoutManager();
    setupAdapter();

    // The informer is added to the same root as the list, and updateInformer() shows or hides it.
    informer = new SearchInformerViewHolder(root);
    root.addView(informer.rootView);

    updateInformer();
    // Requested once, in the constructor. Until it succeeds, an empty query shows the recipes
    // informer message instead.
    loadPopularQueries();
  }

  @Override
  public void applyWindowInsets(WindowInsetsCompat insets) {
    AppUtils.applyBottomInset(list, insets, false);
  }

  private void setupAdapter() {
    adapter = new RecyclerView.Adapter() {

      @Override
      public int getItemCount() {
        // While popular queries are shown they replace the results completely, so every position
        // indexes whichever list is active.
        return isShowingPopular() ? popularQueries.size() : items.size();
      }

      @Override
      public int getItemViewType(int position) {
        if (isShowingPopular()) {
          // Row 0 is the "popular" title inserted by loadPopularQueries(), and every other row is
          // a query.
          return position == 0 ? ItemType.HEADER.ordinal() : ItemType.QUERY.ordinal();
        }

        RecipeSearchResult.Item item = (RecipeSearchResult.Item) items.get(position);
        // Only an item whose type is "topic" gets the TOPIC view type. Any other value, including
        // null, counts as a recipe.
        return "topic".equals(item.type) ? ItemType.TOPIC.ordinal() : ItemType.RECIPE.ordinal();
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();
        if (viewType == ItemType.RECIPE.ordinal()) {
          RecipeSearchResultItemHolder itemHolder = (RecipeSearchResultItemHolder) holder;
          itemHolder.bind((RecipeSearchResult.Item) items.get(position));
          // Binding a row within 12 of the end asks for the next page. For example, with 40 items,
          // binding position 28 triggers it because 28 + 12 >= 40. loadResults() ignores the call
          // while a request is pending.
          if (hasMore && position + 12 >= items.size()) {
            loadResults();
          }
        } else if (viewType == ItemType.TOPIC.ordinal()) {
          RecipeSearchResultItemHolder itemHolder = (RecipeSearchResultItemHolder) holder;
          itemHolder.bind((RecipeSearchResult.Item) items.get(position));
          if (hasMore && position + 12 >= items.size()) {
            loadResults();
          }
        } else if (viewType == ItemType.QUERY.ordinal() || viewType == ItemType.HEADER.ordinal()) {
          ((TitleListItemHolder) holder).setTitle((String) popularQueries.get(position));
        }
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        RecyclerView.ViewHolder holder;
        if (type == ItemType.RECIPE.ordinal()) {
          holder = new RecipeSearchResultItemHolder(parent);
        } else if (type == ItemType.TOPIC.ordinal()) {
          holder = new RecipeSearchResultItemHolder(parent);
        } else if (type == ItemType.HEADER.ordinal()) {
          holder = new TitleListItemHolder(parent, R.layout.list_item_title_header_1);
        } else {
          holder = new TitleListItemHolder(parent, R.layout.list_item_title_1);
        }

        // All rows share one listener, which finds the row's holder again from the clicked view.
        holder.itemView.setOnClickListener(itemClickListener);
        return holder;
      }

    };
    list.setAdapter(adapter);
  }

  private void setupItemClickListener() {
    itemClickListener = new View.OnClickListener() {

      @Override
      public void onClick(View view) {
        // getHolder looks up the holder from the view; RecipeSearchResultItemHolder stores itself
        // as its row's tag for this lookup.
        RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) BasePage.getHolder(view);
        int type = holder.getItemViewType();
        if (type == ItemType.RECIPE.ordinal()) {
          MainActivity.getMainController().openRecipe(((RecipeSearchResultItemHolder) holder).getItem().id);
        } else if (type == ItemType.TOPIC.ordinal()) {
          MainActivity.getMainController().openTopic(((RecipeSearchResultItemHolder) holder).getItem().toTopic());
        } else if (type == ItemType.QUERY.ordinal()) {
          // A popular query is passed to the host as the text shown in the row. A click on the
          // HEADER row matches no branch and does nothing.
          callbacks.showTab(((TitleListItemHolder) holder).getText().toString(), null);
        }
      }
    };
  }

  private void setupLayoutManager() {
    LinearLayoutManager llm = new LinearLayoutManager(host.getContext(), LinearLayoutManager.VERTICAL, false);
    list.setLayoutManager(llm);
  }

  /**
   * search() posts this with a one second delay and removes any pending post first, so quick
   * successive calls send a request only for the last query.
   */
  @Override
  public void run() {
    loadResults();
  }

  private void loadResults() {
    // A null query means no search has started yet. The loading check stops a second page request
    // while one is still pending.
    if (query == null || loading) {
      return;
    }

    loading = true;
    // Holds the search number at send time. The callback compares it with the current one to tell
    // whether search() has been called since the request was sent.
    final int search = searchNumber;
    // The progress bar at the bottom appears only for later pages. For the first page, the
    // informer shows its own progress while searching is true.
    if (!items.isEmpty()) {
      progress.setVisibility(View.VISIBLE);
    }
    // Set here and cleared only by an empty reply, so a failed request leaves paging enabled and a
    // later bind near the end tries again.
    hasMore = true;

    Analytics.logSearch(query, "recipe", items.size());

    // Parameter o is sent the number of items already held, and q is sent the query text.
    Api.callFrom(host, "recipes/search/", RecipeSearchResult.class)
    .param("o", items.size())
    .param("q", query)
    .callback(new Api.Callback() {

      @Override
      public boolean isCancelled() {
        // search() has cleared what an earlier query's request would finish.
        return search != searchNumber;
      }

      @Override
      public void onFinish() {
        // Clearing loading allows the next page request. Clearing searching makes updateInformer()
        // show either the results or the not-found message.
        progress.setVisibility(View.GONE);
        searching = false;
        loading = false;
        updateInformer();
      }

      @Override
      public void onSuccess(Object data) {
        handleResult((RecipeSearchResult) data);
      }

      public void handleResult(RecipeSearchResult recipes) {
        // A missing or empty list means there are no more results for this query, and this stops
        // the prefetch in onBindViewHolder.
        hasMore = recipes.items != null && !recipes.items.isEmpty();

        if (hasMore) {
          Analytics.logSearchResults(query, "recipe", items.size(), recipes.items.size());

          int pos = items.size();
          recipes.fit();
          items.addAll(recipes.items);
          // Only the appended range is reported to the adapter, so existing rows keep their
          // positions. pos is read before addAll for this reason.
          adapter.notifyItemRangeInserted(pos, recipes.items.size());
        }
      }

    })
    .execute();
  }

  private void loadPopularQueries() {
    Api.callFrom(host, "recipes/search/popular/", PopularSearchQueriesResult.class)
    .param("o", items.size())
    .param("q", query)
    .callback(new Api.Callback() {

      @Override
      public void onFinish() {
        updateInformer();
      }

      @Override
      public void onSuccess(Object data) {
        handleResult((PopularSearchQueriesResult) data);
      }

      public void handleResult(PopularSearchQueriesResult queries) {
        // The reply's own list is used, and the title is added as element 0 so that
        // getItemViewType can treat position 0 as the header.
        popularQueries = queries.items;
        popularQueries.add(0, host.getString(R.string.popular));
        // The whole data set is reported as changed because the adapter may switch from showing
        // results to showing popular queries.
        adapter.notifyDataSetChanged();
      }

    })
    .execute();
  }

  private boolean isShowingPopular() {
    // Popular queries are shown only when the query is null or empty and a list has loaded. The
    // added header alone already makes that list non-empty.
    return (query == null || query.isEmpty()) && popularQueries != null && !popularQueries.isEmpty();
  }

  private void updateInformer() {
    // The checks run in priority order: the popular list first, then a search in progress, then
    // empty or filled results.
    if (isShowingPopular()) {
      informer.hide();
    } else if (searching) {
      informer.show();
      informer.showProgress();
      // For example, for the query soup the title is the lookingFor text followed by "soup" in
      // quotes.
      informer.setTitle(getContext().getString(R.string.lookingFor) + " \"" + query + "\"");
    } else {
      informer.hideProgress();

      if (items.isEmpty()) {
        if (query != null && !query.isEmpty()) {
          informer.setTitle(getContext().getString(R.string.notFoundLong));
        } else {
          informer.setTitle(getContext().getString(R.string.recipesSearchInformerMessage));
        }
        informer.show();
      } else {
        informer.hide();
      }
    }
  }

  public void search(String query) {
    this.query = query;

    // Removes a delayed run() that the previous query posted and that has not yet run.
    rootView.removeCallbacks(this);
    // A request of the previous query still running is dropped, so this query's can start.
    searchNumber++;
    // Clearing loading lets the new query's first request start even while the old one is still
    // running. Because searchNumber has changed, the old request's isCancelled() then returns
    // true.
    loading = false;
    progress.setVisibility(View.GONE);

    items.clear();
    // The adapter is notified after clearing, so the list becomes empty, or switches to popular
    // queries when the new query is empty.
    adapter.notifyDataSetChanged();

    if (this.query != null && !this.query.isEmpty()) {
      searching = true;
      // Waits one second before sending the request, so successive calls within that time request
      // only the last query.
      rootView.postDelayed(this, 1000);
    } else {
      searching = false;
    }

    updateInformer();
  }

}
