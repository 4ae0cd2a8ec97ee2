/*
 * Finds the RecyclerView with id authors in source and stores it in the holder's authorsView,
 * failing if the layout lacks it. unbind clears that field.
 */
package ru.caldelin.patee.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecommendedAuthorsViewHolder_ViewBinding implements Unbinder {
  private RecommendedAuthorsViewHolder target;

  public RecommendedAuthorsViewHolder_ViewBinding(RecommendedAuthorsViewHolder target, View source) {
    this.target = target;

    target.authorsView = Utils.findRequiredViewAsType(source, R.id.authors, "field 'authorsView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RecommendedAuthorsViewHolder target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.authorsView = null;
  }
}
