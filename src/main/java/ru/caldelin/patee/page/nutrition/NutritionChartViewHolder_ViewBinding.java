/*
 * Binds all eleven NutritionChartViewHolder view fields to the views with matching ids under the
 * source view, and nulls them again on unbind. Each lookup throws when its view is missing, so a
 * layout without one of these ids fails at holder creation rather than at bind.
 */
package ru.caldelin.patee.page.nutrition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import com.github.mikephil.charting.charts.PieChart;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class NutritionChartViewHolder_ViewBinding implements Unbinder {
  private NutritionChartViewHolder target;

  /**
   * The target is kept only so unbind can clear the same holder's fields later.
   */
  public NutritionChartViewHolder_ViewBinding(NutritionChartViewHolder target, View source) {
    this.target = target;

    // The four colour marks are plain views, so they need no type check, only presence.
    target.markProteins = Utils.findRequiredView(source, R.id.markProteins, "field 'markProteins'");
    target.markFats = Utils.findRequiredView(source, R.id.markFats, "field 'markFats'");
    target.markCarbohydrates = Utils.findRequiredView(source, R.id.markCarbohydrates, "field 'markCarbohydrates'");
    target.markBreadUnits = Utils.findRequiredView(source, R.id.markBreadUnits, "field 'markBreadUnits'");
    // Text fields are checked to be TextView; a view of another type under the same id throws.
    target.valProteins = Utils.findRequiredViewAsType(source, R.id.valProteins, "field 'valProteins'", TextView.class);
    target.valFats = Utils.findRequiredViewAsType(source, R.id.valFats, "field 'valFats'", TextView.class);
    target.valCarbohydrates = Utils.findRequiredViewAsType(source, R.id.valCarbohydrates, "field 'valCarbohydrates'", TextView.class);
    target.valBreadUnits = Utils.findRequiredViewAsType(source, R.id.valBreadUnits, "field 'valBreadUnits'", TextView.class);
    target.valEnergy = Utils.findRequiredViewAsType(source, R.id.valEnergy, "field 'valEnergy'", TextView.class);
    target.energyUnits = Utils.findRequiredViewAsType(source, R.id.energyUnits, "field 'energyUnits'", TextView.class);
    // The chart view must be a PieChart for the holder's chart calls to work.
    target.chart = Utils.findRequiredViewAsType(source, R.id.chart, "field 'chart'", PieChart.class);
  }

  @Override
  public void unbind() {
    NutritionChartViewHolder target = this.target;
    // Unbind works once; a second call throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so the holder no longer holds the row's views.
    target.markProteins = null;
    target.markFats = null;
    target.markCarbohydrates = null;
    target.markBreadUnits = null;
    target.valProteins = null;
    target.valFats = null;
    target.valCarbohydrates = null;
    target.valBreadUnits = null;
    target.valEnergy = null;
    target.energyUnits = null;
    target.chart = null;
  }
}
