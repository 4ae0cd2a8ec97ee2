/*
 * Binds NutrientViewHolder's name and quantity fields to the views with those ids under the source
 * view, and nulls them on unbind. findRequiredViewAsType throws when a view is missing or has
 * another type.
 */
package ru.caldelin.patee.page.nutrition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class NutrientViewHolder_ViewBinding implements Unbinder {
  private NutrientViewHolder target;

  public NutrientViewHolder_ViewBinding(NutrientViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
  }

  @Override
  public void unbind() {
    NutrientViewHolder target = this.target;
    // A second unbind throws instead of silently passing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.name = null;
    target.quantity = null;
  }
}
