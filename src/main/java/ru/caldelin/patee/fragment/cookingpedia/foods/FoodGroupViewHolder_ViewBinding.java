/*
 * Sets the holder's name field to the required TextView found by id, and nulls it on unbind.
 * Unbinding twice throws IllegalStateException.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class FoodGroupViewHolder_ViewBinding implements Unbinder {
  private FoodGroupViewHolder target;

  public FoodGroupViewHolder_ViewBinding(FoodGroupViewHolder target, View source) {
    this.target = target;

    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodGroupViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first makes any later unbind hit the check above.
    this.target = null;

    target.name = null;
  }
}
