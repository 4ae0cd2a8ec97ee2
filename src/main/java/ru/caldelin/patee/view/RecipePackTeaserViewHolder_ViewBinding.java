/*
 * The constructor requires an AspectRatioImageView with id image in the source, keeps it only in a
 * local variable, and ends by throwing; unbind always throws.
 */
package ru.caldelin.patee.view;

import android.view.View;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.patee.R;

public class RecipePackTeaserViewHolder_ViewBinding implements Unbinder {
  public RecipePackTeaserViewHolder_ViewBinding(RecipePackTeaserViewHolder target, View source) {
    AspectRatioImageView image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", AspectRatioImageView.class);
    throw null;
  }

  @Override
  public void unbind() {
    // The class stores no views, so unbind has nothing to clear and reports the bindings as
    // already cleared.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
