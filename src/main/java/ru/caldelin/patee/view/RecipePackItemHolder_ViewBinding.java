/*
 * The constructor requires a TextView with id index in the source, keeps it only in a local
 * variable, and ends by throwing; unbind always throws.
 */
package ru.caldelin.patee.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipePackItemHolder_ViewBinding implements Unbinder {
  public RecipePackItemHolder_ViewBinding(RecipePackItemHolder target, View source) {
    TextView index = Utils.findRequiredViewAsType(source, R.id.index, "field 'index'", TextView.class);
    throw null;
  }

  @Override
  public void unbind() {
    // No views are stored, so unbind reports the bindings as already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
