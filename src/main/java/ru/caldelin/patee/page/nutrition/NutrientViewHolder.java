/*
 * Shows one nutrient row of the nutrition list: the constructor inflates the row layout and binds
 * its name and quantity text views, and bind fills them from a NutrientItem. The quantity text is
 * formatted on the first bind of an item and cached on it, so later binds of that item reuse the
 * string. The row background follows the item's alternate flag, and the name is bold when the
 * nutrient is accented.
 */
package ru.caldelin.patee.page.nutrition;

import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.text.DecimalFormat;

import ru.caldelin.android.widget.ListItem;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Nutrition;

public class NutrientViewHolder extends RecyclerView.ViewHolder {
  @BindView(R.id.name)
  TextView name;
  @BindView(R.id.quantity)
  TextView quantity;
  /**
   * With pattern "0.#" a zero fraction is dropped: numDec 1, quantity 2.0 and units "g" give "2
   * g".
   */
  private DecimalFormat quantityFormat = new DecimalFormat("0.#");

  public void bind(NutrientItem item) {
    if (item.formattedQuantity == null) {
      // This format object is shared by every item this holder binds, so the digit limit is set
      // again for each item before formatting.
      quantityFormat.setMaximumFractionDigits(item.data.numDec);
      item.formattedQuantity = quantityFormat.format(item.data.quantity) + " " + item.data.units;
    }
    itemView.setBackgroundResource(item.alternate ? R.color.bg_list_item_alter : android.R.color.white);
    // The base typeface comes from the quantity view, whose style is never changed, so a recycled
    // row that was bold turns normal again.
    name.setTypeface(quantity.getTypeface(), item.data.accented ? Typeface.BOLD : Typeface.NORMAL);
    name.setText(item.data.name);
    quantity.setText(item.formattedQuantity);
  }

  public NutrientViewHolder(ViewGroup parent) {
    super(BasePage.inflate(R.layout.list_item_nutrient, parent));
    ButterKnife.bind(this, itemView);
    // The tag lets code holding only the row view get this holder back.
    itemView.setTag(this);
  }

  /**
   * List entry for one nutrient; formattedQuantity stays null until the first bind fills it.
   */
  static class NutrientItem extends ListItem<Nutrition.Nutrient> {
    boolean alternate;
    String formattedQuantity;

    public NutrientItem(Nutrition.Nutrient data, int type, int position, boolean alternate) {
      super(data, type, position);
      this.alternate = alternate;
    }
  }
}
