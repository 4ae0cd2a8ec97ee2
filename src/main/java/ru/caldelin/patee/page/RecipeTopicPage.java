/*
 * Shows the recipes of one topic in a two-column staggered grid, with pull to refresh and paging
 * as the user scrolls. Every load goes through loadPage, which either restarts at offset 0 while
 * the swipe layout is refreshing or appends the next page; the loading flag keeps one request in
 * flight at a time. Each response updates the paging cursor and sorting, then replaces or extends
 * the recipes list behind the adapter, shows or hides an optional empty view and notifies the
 * loaded listener. Binding an item near the end of the list asks for the next page, and tapping an
 * item opens that recipe.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import app.events.AppUtils;
import app.events.BootstrapFragment;
import app.events.PageController;

import ru.caldelin.android.view.BasePage;

import java.util.List;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.model.bean.Sorting;
import ru.caldelin.patee.model.bean.Topic;
import ru.caldelin.patee.model.rpc.RecipeListResult;
import ru.caldelin.patee.view.RecipeTeaser2ViewHolder;

public class RecipeTopicPage extends BasePage
   implements SwipeRefreshLayout.OnRefreshListener, PageController
{
   /**
    * Called after each response that carries a recipe list has been applied, whether it was a
    * refresh or an appended page.
    */
   public interface OnLoadedListener
   {
      void onLoaded();
   }

   @BindView(android.R.id.list)
   RecyclerView list;
   @BindView(R.id.swipeRefreshLayout)
   SwipeRefreshLayout swipeRefreshLayout;
   @BindView(android.R.id.progress)
   ProgressBar progress;

   private BootstrapFragment host;
   private Topic topic;
   private OnLoadedListener loadedListener;
   private BasePage.ViewFactory emptyViewFactory;
   /**
    * Created from emptyViewFactory the first time showEmptyView needs it, then reused.
    */
   private BasePage emptyView;
   private RecyclerView.Adapter adapter;
   /**
    * Null before the first response and after a response with no recipes; the adapter reports zero
    * items then.
    */
   private List recipes;
   /**
    * True while a request is in flight; set in loadPage and cleared in the callback's onFinish.
    */
   private boolean loading;
   /**
    * Null until a response provides sorting; only after that is the sort parameter sent and
    * setSorting honoured.
    */
   private Sorting sorting;
   /**
    * Sent back with each page request as the last response gave it; reset to 0 for a refresh.
    */
   private long timestamp;
   /**
    * Offset of the next page as the server gave it. It is 0 when a refresh starts or when no
    * response has set it, and while it is 0 onBindViewHolder asks for no more pages.
    */
   private int offset;
   private View.OnClickListener clickListener;

   public RecipeTopicPage(ViewGroup parent,
      BootstrapFragment host, Topic topic, OnLoadedListener loadedListener)
   {
      super(inflate(R.layout.list_staggered_swipe_refresh_1, parent));

      this.host=host;
      this.topic=topic;
      this.loadedListener=loadedListener;

      swipeRefreshLayout.setOnRefreshListener(this);
      AppUtils.setRefreshColors(getContext(), swipeRefreshLayout);

      // One listener is shared by all items; the cast holds because onCreateViewHolder creates
      // only RecipeTeaser2ViewHolder.
      clickListener=new View.OnClickListener()
      {
         @Override
         public void onClick(View view)
         {
            RecipeTeaser2ViewHolder holder=(RecipeTeaser2ViewHolder) BasePage.getHolder(view);
            MainActivity.getMainController().openRecipe(
               holder.getRecipe().id);
         }
      };

      setupLayoutManager();
      setupAdapter();

      // Posted so the first load runs after the constructor has returned.
      rootView.post(new Runnable()
      {
         @Override
         public void run()
         {
            onRefresh();
         }
      });
   }

   @Override
   public void onRefresh()
   {
      startRefresh();
   }

   @Override
   public void applyWindowInsets(WindowInsetsCompat windowInsets)
   {
      AppUtils.applyBottomInset(list, windowInsets, false);
   }

   @Override
   public void startRefresh()
   {
      // Setting the refreshing state first is what makes loadPage treat this as a refresh. If a
      // load is already running, loadPage returns at once and that load's onFinish starts it
      // again.
      swipeRefreshLayout.setRefreshing(true);
      loadPage();
   }

   private void loadPage()
   {
      if (loading)
         return;

      loading=true;
      // Captured once so the callback knows which kind of load it belongs to, even if the swipe
      // state changes while the request runs.
      final boolean refresh=swipeRefreshLayout.isRefreshing();
      // When isRefreshing() is true the load restarts at offset 0, as of now, and replaces the list.
      // Otherwise it appends, and the bottom spinner shows.
      if (refresh)
      {
         offset=0;
         timestamp=0;
      }
      else
      {
         progress.setVisibility(View.VISIBLE);
      }

      // Topic params come first, then timestamp and offset; sort is added below only once a
      // response has supplied sorting.
      Api.Call builder=Api.callFrom(host,
         topic.view.url, RecipeListResult.class).
         params(topic.view.params).
         param("timestamp", timestamp).
         param("offset", offset).
      callback(new Api.Callback<RecipeListResult>()
      {
         @Override
         public void onFinish()
         {
            // A pull to refresh that came while this next page loaded runs now.
            if (!refresh && swipeRefreshLayout.isRefreshing())
            {
               loading=false;
               loadPage();
               return;
            }
            swipeRefreshLayout.setRefreshing(false);
            progress.setVisibility(View.GONE);
            loading=false;
         }

         @Override
         public void onSuccess(RecipeListResult result)
         {
            // A next page that comes back after a pull to refresh is dropped.
            if (refresh || !swipeRefreshLayout.isRefreshing())
               handleResult(result);
         }

         public void handleResult(RecipeListResult result)
         {
            onPageLoaded(result);
         }
      });

      if (sorting!=null)
         builder.param("sort", sorting.current);

      builder.execute();
   }

   private void onPageLoaded(RecipeListResult result)
   {
      // Without paging, timestamp and offset keep their previous values.
      if (result.paging!=null)
      {
         timestamp=result.paging.timestamp;
         offset=result.paging.nextOffset;
      }

      // Sorting is replaced on every response, even by null, which makes setSorting ignore calls
      // again.
      sorting=result.sorting;

      // A null list clears the grid and shows the empty view, and the loaded listener is not
      // called in this case.
      if (result.recipes==null)
      {
         recipes=null;
         adapter.notifyDataSetChanged();
         showEmptyView();
         return;
      }

      Recipe.fit(result.recipes);

      // Here isRefreshing tells a refresh from an append; onSuccess has already dropped appends
      // that ran into a refresh.
      if (swipeRefreshLayout.isRefreshing())
      {
         // Scrolls back to the top so the replaced list is seen from its first item.
         list.scrollToPosition(0);
         recipes=result.recipes;
         adapter.notifyDataSetChanged();
      }
      else
      {
         // Example: with 20 recipes and 10 new ones, items 20 to 29 are reported as inserted, so
         // the existing items keep their views.
         int position=recipes.size();
         recipes.addAll(result.recipes);
         adapter.notifyItemRangeInserted(position, result.recipes.size());
      }

      // Checked after either branch, so an empty refresh shows the empty view and a later
      // non-empty page hides it.
      if (recipes.isEmpty())
         showEmptyView();
      else
         hideEmptyView();

      if (loadedListener!=null)
         loadedListener.onLoaded();
   }

   private void showEmptyView()
   {
      // Without a factory, nothing is shown for an empty list.
      if (emptyViewFactory!=null)
      {
         if (emptyView==null)
         {
            // rootView must be a ViewGroup for the empty view to go into it; the view is added
            // once and is only made visible after that.
            ViewGroup viewGroup=(ViewGroup) rootView;
            emptyView=emptyViewFactory.create(viewGroup);
            viewGroup.addView(emptyView.rootView);
         }

         emptyView.rootView.setVisibility(View.VISIBLE);
      }
   }

   private void hideEmptyView()
   {
      if (emptyView!=null)
         emptyView.rootView.setVisibility(View.GONE);
   }

   private void setupLayoutManager()
   {
      // Two vertical columns; GAP_HANDLING_NONE keeps the manager from moving items to close gaps
      // between the columns.
      StaggeredGridLayoutManager layoutManager=
         new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
      layoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
      list.setLayoutManager(layoutManager);
   }

   private void setupAdapter()
   {
      adapter=new RecyclerView.Adapter()
      {
         @Override
         public long getItemId(int position)
         {
            // Stable ids are recipe ids, so each recipe id should appear only once in the list for
            // RecyclerView to tell the items apart.
            return ((Recipe) recipes.get(position)).id;
         }

         @Override
         public int getItemCount()
         {
            return recipes==null? 0: recipes.size();
         }

         @Override
         public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
         {
            RecipeTeaser2ViewHolder holder=new RecipeTeaser2ViewHolder(
               parent, host.getEventBus());
            holder.itemView.setOnClickListener(clickListener);

            return holder;
         }

         @Override
         public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
         {
            ((RecipeTeaser2ViewHolder) holder).bind((Recipe) recipes.get(position));
            // load the next page when nearing the end of the list
            if (offset>0 && position+12>=recipes.size())
               loadPage();
         }

         @Override
         public int getItemViewType(int position)
         {
            // There is a single item type, so every holder is a RecipeTeaser2ViewHolder.
            return 0;
         }
      };

      // Stable ids come from getItemId above and let RecyclerView keep item views across
      // notifyDataSetChanged.
      adapter.setHasStableIds(true);

      list.setAdapter(adapter);
   }

   /**
    * Ignored until a response has provided sorting. After that it stores the new value and calls
    * startRefresh.
    */
   public void setSorting(String sort)
   {
      if (sorting!=null)
      {
         sorting.current=sort;
         startRefresh();
      }
   }

   public Sorting getSorting()
   {
      return sorting;
   }

   /**
    * Takes effect at the next empty result; an empty view that was already created is kept.
    */
   public void setEmptyViewFactory(BasePage.ViewFactory emptyViewFactory)
   {
      this.emptyViewFactory=emptyViewFactory;
   }
}
