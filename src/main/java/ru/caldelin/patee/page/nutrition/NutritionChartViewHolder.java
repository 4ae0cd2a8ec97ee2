/*
 * Shows the nutrition summary: percentages of proteins, fats and carbohydrates, bread units,
 * rounded energy with a plural unit label, and a ring chart of the three macronutrients. The
 * constructor binds the views, tints the legend marks with resource colours and configures the
 * chart once. bind refreshes the texts only when given a different item than last time, builds the
 * chart data once per item and caches it there, and puts data into the chart only after the item's
 * loaded flag is set. The first loaded bind of an item also starts a one-second animation and
 * records it, so it runs once per item.
 */
package ru.caldelin.patee.page.nutrition;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieEntry;

import java.text.NumberFormat;
import java.util.Arrays;
import java.util.Collections;

import ru.caldelin.android.widget.ListItem;

import ru.caldelin.android.view.BasePage;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Nutrition;

public class NutritionChartViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.markProteins)
  View markProteins;
  @BindView(R.id.markFats)
  View markFats;
  @BindView(R.id.markCarbohydrates)
  View markCarbohydrates;
  @BindView(R.id.markBreadUnits)
  View markBreadUnits;
  @BindView(R.id.valProteins)
  TextView valProteins;
  @BindView(R.id.valFats)
  TextView valFats;
  @BindView(R.id.valCarbohydrates)
  TextView valCarbohydrates;
  @BindView(R.id.valBreadUnits)
  TextView valBreadUnits;
  @BindView(R.id.valEnergy)
  TextView valEnergy;
  @BindView(R.id.energyUnits)
  TextView energyUnits;
  @BindView(R.id.chart)
  PieChart chart;

  /**
   * Percent format multiplies by 100, so the summary values are fractions of one; with one
   * fraction digit, 0.1234 shows as 12.3%.
   */
  private NumberFormat percentFormat = NumberFormat.getPercentInstance();
  private NumberFormat numberFormat = NumberFormat.getNumberInstance();

  private int proteinColor;
  private int fatColor;
  private int carbohydrateColor;
  private int breadUnitColor;

  /**
   * Identity of the item shown last, used to skip rewriting the texts when the same item is bound
   * again.
   */
  private ChartItem lastItem;

  public void bind(ChartItem item) {
    // A rebind of the same item, such as after the page marks it loaded, goes straight to the
    // chart step.
    if (item != lastItem) {
      Nutrition.Summary summary = item.data;
      valProteins.setText(percentFormat.format(summary.proteins));
      valFats.setText(percentFormat.format(summary.fats));
      valCarbohydrates.setText(percentFormat.format(summary.carbohydrates));
      valBreadUnits.setText(numberFormat.format(summary.breadUnits));
      // Energy is rounded once so the number and its plural label agree: 249.6 gives 250 and the
      // plural form for 250.
      int e = Math.round(summary.energy);
      valEnergy.setText(String.valueOf(e));
      energyUnits.setText(itemView.getContext().getResources().getQuantityString(R.plurals.KILOCALORIES, e));
      if (item.chartData == null) {
        PieDataSet dataSet;
        PieData data;
        // When all three values are zero, a single gray slice of value 1 is drawn so the ring
        // still shows.
        if (summary.proteins + summary.fats + summary.carbohydrates == 0) {
          dataSet = new PieDataSet(Collections.singletonList(new PieEntry(1, 0)), null);
          dataSet.setColors(Collections.singletonList(itemView.getContext().getResources().getColor(R.color.bg_gray1)));
          data = new PieData(dataSet);
        } else {
          // Slice order is proteins, carbohydrates, fats; the colour list below must keep the same
          // order.
          dataSet = new PieDataSet(
              Arrays.asList(
                  new PieEntry(summary.proteins, 0),
                  new PieEntry(summary.carbohydrates, 1),
                  new PieEntry(summary.fats, 2)
              ),
              null
          );
          dataSet.setColors(Arrays.asList(proteinColor, carbohydrateColor, fatColor));
          data = new PieData(dataSet);
        }
        // No enlargement on selection, no gaps between slices and no value labels on them.
        dataSet.setSelectionShift(0f);
        dataSet.setSliceSpace(0f);
        data.setDrawValues(false);
        item.chartData = data;
      }
    }
    // Until the item is loaded the chart keeps no data and shows the empty no-data text.
    if (item.loaded) {
      // Data is set again when the chart shows none or another item's data.
      if (chart.getData() != item.chartData) {
        chart.setData(item.chartData);
      }
      // The animated flag lives on the item, so rebinding it in this or another holder does not
      // replay the animation.
      if (!item.animated) {
        chart.animateY(1000);
        item.animated = true;
      }
    }
    lastItem = item;
  }

  /**
   * Colours are read once per holder; bread units only tint their mark because they are not a
   * chart slice.
   */
  public NutritionChartViewHolder(ViewGroup parent) {
    super(BasePage.inflate(R.layout.list_item_nutrition_chart, parent));
    ButterKnife.bind(this, itemView);
    itemView.setTag(this);
    proteinColor = itemView.getContext().getResources().getColor(R.color.protein);
    fatColor = itemView.getContext().getResources().getColor(R.color.fat);
    carbohydrateColor = itemView.getContext().getResources().getColor(R.color.carbohydrate);
    breadUnitColor = itemView.getContext().getResources().getColor(R.color.breadUnit);
    // The background drawable is wrapped before tinting so the tint applies on older platform
    // versions too.
    DrawableCompat.setTint(DrawableCompat.wrap(markProteins.getBackground()), proteinColor);
    DrawableCompat.setTint(DrawableCompat.wrap(markFats.getBackground()), fatColor);
    DrawableCompat.setTint(DrawableCompat.wrap(markCarbohydrates.getBackground()), carbohydrateColor);
    DrawableCompat.setTint(DrawableCompat.wrap(markBreadUnits.getBackground()), breadUnitColor);
    chart.setDrawHoleEnabled(true);
    chart.setHoleColor(Color.TRANSPARENT);
    // A hole of 85 percent of the radius leaves a thin ring.
    chart.setHoleRadius(85);
    chart.setNoDataText("");
    chart.setDescription(null);
    // With percent values on, slices are sized by their share of the total, so any positive values
    // give a full ring.
    chart.setUsePercentValues(true);
    chart.setRotationAngle(180);
    chart.getLegend().setEnabled(false);
    percentFormat.setMaximumFractionDigits(1);
    numberFormat.setMaximumFractionDigits(1);
  }

  /**
   * Chart entry; chartData is built on first bind, loaded is set by the page when the chart may
   * show, and animated records the one-time animation.
   */
  public static class ChartItem extends ListItem<Nutrition.Summary> {
    PieData chartData;
    boolean loaded;
    boolean animated;

    public ChartItem(Nutrition.Summary data, int type, int position) {
      super(data, type, position);
    }
  }
}
