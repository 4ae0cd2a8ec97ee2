/*
 * Sets the holder's image and name fields by looking up views by id in the row view, and throws if
 * either view is missing or has another type. unbind() sets the fields back to null. It works only
 * once, because target is cleared and a second call throws IllegalStateException.
 */
package ru.caldelin.patee.fragment.search;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeSearchResultItemHolder_ViewBinding implements Unbinder {
  private RecipeSearchResultItemHolder target;

  public RecipeSearchResultItemHolder_ViewBinding(RecipeSearchResultItemHolder target,
      View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    RecipeSearchResultItemHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
  }
}
