/*
 * Page that lists a Nutrition object in a RecyclerView laid out in sections by SuperSLiM: one
 * chart row, then for each nutrient group a header and its nutrients, then an optional note
 * footer. The constructor sets the layout manager and adapter before refresh builds the items,
 * because refresh notifies the adapter. The chart row stays empty until showChart marks its item
 * loaded, which happens at most once per page.
 */
package ru.caldelin.patee.page.nutrition;

import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import app.events.AppUtils;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.ListItem;

import java.util.ArrayList;
import java.util.List;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Nutrition;
import ru.caldelin.patee.view.TitleListItemHolder;

public class NutritionPage extends BasePage {
  @BindView(android.R.id.list)
  RecyclerView list;
  /**
   * Raw list mixing list items of all row types; index 0 holds the chart item whenever the
   * nutrition has a summary.
   */
  private List items;
  private Nutrition nutrition;
  private RecyclerView.Adapter adapter;

  private void buildItems() {
    items = new ArrayList();
    // Without nutrition or its summary the list stays empty, even if groups exist.
    if (nutrition != null && nutrition.summary != null) {
      items.add(new NutritionChartViewHolder.ChartItem(nutrition.summary, ItemType.CHART.ordinal(), 0));
      int position = 1;
      for (Nutrition.NutrientGroup group : nutrition.nutrientGroups) {
        // Each header's own index becomes the section start for it and its nutrients: chart 0, a
        // header at 1 with three nutrients at 2 to 4, the next header at 5.
        position = items.size();
        items.add(new ListItem<>(group.name, ItemType.HEADER.ordinal(), position));
        boolean alternate = false;
        for (Nutrition.Nutrient nutrient : group.nutrients) {
          // The flag flips before use, so the first nutrient of each group is alternate, the
          // second not, and so on.
          items.add(new NutrientViewHolder.NutrientItem(nutrient, ItemType.NUTRIENT.ordinal(), position, alternate = !alternate));
        }
      }
      if (nutrition.note != null) {
        // The footer joins the last group's section; with no groups position is 1, the footer's
        // own index.
        items.add(new ListItem<>(nutrition.note, ItemType.FOOTER.ordinal(), position));
      }
    }
  }

  private void setupAdapter() {
    adapter = new RecyclerView.Adapter() {
      @Override
      public int getItemCount() {
        return items.size();
      }

      @Override
      public int getItemViewType(int position) {
        return ((ListItem) items.get(position)).type;
      }

      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListItem item = (ListItem) items.get(position);
        // Header and footer rows share one holder type and show only their string.
        if (item.type == ItemType.NUTRIENT.ordinal()) {
          ((NutrientViewHolder) holder).bind((NutrientViewHolder.NutrientItem) item);
        } else if (item.type == ItemType.HEADER.ordinal() || item.type == ItemType.FOOTER.ordinal()) {
          ((TitleListItemHolder) holder).setTitle((String) item.data);
        }
        if (item.type == ItemType.CHART.ordinal()) {
          ((NutritionChartViewHolder) holder).bind((NutritionChartViewHolder.ChartItem) item);
        }
        // Every row tells the layout manager to use linear section layout and which item starts
        // its section.
        LayoutManager.LayoutParams lp = (LayoutManager.LayoutParams) holder.itemView.getLayoutParams();
        lp.setSlm(LinearSLM.ID);
        lp.setFirstPosition(item.position);
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == ItemType.NUTRIENT.ordinal()) {
          return new NutrientViewHolder(parent);
        } else if (viewType == ItemType.HEADER.ordinal()) {
          return new TitleListItemHolder(parent, R.layout.list_item_group_header_2);
        } else if (viewType == ItemType.CHART.ordinal()) {
          return new NutritionChartViewHolder(parent);
        } else if (viewType == ItemType.FOOTER.ordinal()) {
          return new TitleListItemHolder(parent, R.layout.list_item_footer_1);
        } else {
          return null;
        }
      }
    };
    list.setAdapter(adapter);
  }

  private void setupLayoutManager() {
    list.setLayoutManager(new LayoutManager(getContext()));
  }

  private void refresh() {
    buildItems();
    adapter.notifyDataSetChanged();
  }

  @Override
  public void applyWindowInsets(WindowInsetsCompat insets) {
    // Pads the list by the bottom window inset so its last rows are not hidden behind system bars.
    AppUtils.applyBottomInset(list, insets, false);
  }

  /**
   * Ensures the chart is marked loaded only on the first showChart call.
   */
  private boolean chartShown;

  public void showChart() {
    if (!chartShown) {
      // The summary check matches buildItems, so index 0 is a chart item here.
      if (nutrition != null && nutrition.summary != null) {
        ((NutritionChartViewHolder.ChartItem) items.get(0)).loaded = true;
        // Rebinding the same item skips the texts and only sets the chart data and starts the
        // animation.
        adapter.notifyItemChanged(0);
      }
      chartShown = true;
    }
  }

  /**
   * Ordinals serve as view types, so each constant's place must match in buildItems, binding and
   * holder creation.
   */
  enum ItemType {
    HEADER, CHART, NUTRIENT, FOOTER
  }

  public NutritionPage(ViewGroup parent, Nutrition nutrition) {
    super(BasePage.inflate(R.layout.list_recycler_1, parent));
    this.nutrition = nutrition;
    setupLayoutManager();
    setupAdapter();
    refresh();
  }
}
