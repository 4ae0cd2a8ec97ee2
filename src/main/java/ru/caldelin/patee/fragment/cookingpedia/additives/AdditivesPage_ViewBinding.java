/*
 * Binds the additives page's RecyclerView from the android list id with a type check, and clears
 * it on unbind.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class AdditivesPage_ViewBinding implements Unbinder {
  private AdditivesPage target;

  public AdditivesPage_ViewBinding(AdditivesPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    AdditivesPage target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
