/*
 * Connects RecipeTopicsPage's list and swipeRefreshLayout fields to views in the given source
 * tree, and clears them again on unbind. findRequiredViewAsType fails with a message naming the
 * field if a view is missing or of the wrong type.
 */
package ru.caldelin.patee.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeTopicsPage_ViewBinding implements Unbinder {
  private RecipeTopicsPage target;

  public RecipeTopicsPage_ViewBinding(RecipeTopicsPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    RecipeTopicsPage target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.swipeRefreshLayout = null;
  }
}
