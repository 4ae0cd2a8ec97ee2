/*
 * Fills the page's list and fab fields with the views found by id in the source view, and clears
 * them on unbind. A lookup fails if a view is missing or has another type.
 */
package ru.caldelin.patee.fragment.cookingpedia.food;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import ru.caldelin.patee.R;

public class RecipesPage_ViewBinding implements Unbinder {
  private RecipesPage target;

  public RecipesPage_ViewBinding(RecipesPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.fab = Utils.findRequiredViewAsType(source, R.id.fab, "field 'fab'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    RecipesPage target = this.target;
    // A second unbind throws, because the first one drops the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.fab = null;
  }
}
