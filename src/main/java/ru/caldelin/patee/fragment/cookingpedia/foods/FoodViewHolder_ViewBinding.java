/*
 * Sets the holder's image, name and group fields to the required views found by id in the source
 * view, and fails if any is missing or has another type. Unbind nulls all three fields and throws
 * if called again.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class FoodViewHolder_ViewBinding implements Unbinder {
  private FoodViewHolder target;

  public FoodViewHolder_ViewBinding(FoodViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.group = Utils.findRequiredViewAsType(source, R.id.group, "field 'group'", TextView.class);
  }

  @Override
  public void unbind() {
    FoodViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Because the target is dropped before the fields are cleared, a repeated unbind stops at the
    // check instead of touching the holder.
    this.target = null;

    target.image = null;
    target.name = null;
    target.group = null;
  }
}
