/*
 * Sets the page's list field to the required RecyclerView found by id, and nulls it on unbind. A
 * second unbind throws IllegalStateException.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class FoodsPage_ViewBinding implements Unbinder {
  private FoodsPage target;

  public FoodsPage_ViewBinding(FoodsPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FoodsPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the target here is what makes a repeated unbind fail at the check above.
    this.target = null;

    target.list = null;
  }
}
