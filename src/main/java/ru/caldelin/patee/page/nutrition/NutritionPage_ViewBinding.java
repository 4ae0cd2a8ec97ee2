package ru.caldelin.patee.page.nutrition;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

/**
 * Binds NutritionPage's list field to the RecyclerView with the platform list id under the source
 * view, throwing if it is missing or of another type, and nulls it on unbind.
 */
public class NutritionPage_ViewBinding implements Unbinder {
  private NutritionPage target;

  public NutritionPage_ViewBinding(NutritionPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    NutritionPage target = this.target;
    // A second unbind throws because the target is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
