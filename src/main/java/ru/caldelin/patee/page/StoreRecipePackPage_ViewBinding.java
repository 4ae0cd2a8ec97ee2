/*
 * Binding class for StoreRecipePackPage that looks up a required RecyclerView under the android
 * list id in the source view.
 */
package ru.caldelin.patee.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class StoreRecipePackPage_ViewBinding implements Unbinder {

  public StoreRecipePackPage_ViewBinding(StoreRecipePackPage target, View source) {
    RecyclerView list;
    // findRequiredViewAsType fails if the view is missing or is not a RecyclerView.
    list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    throw null;
  }

  @Override
  public void unbind() {
    throw new IllegalStateException("Bindings already cleared.");
  }
}
