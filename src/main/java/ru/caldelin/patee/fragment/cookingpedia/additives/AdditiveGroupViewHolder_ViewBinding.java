/*
 * Finds the group row's code and name labels by id, checking that both are TextViews, and nulls
 * them on unbind.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class AdditiveGroupViewHolder_ViewBinding implements Unbinder {
  private AdditiveGroupViewHolder target;

  public AdditiveGroupViewHolder_ViewBinding(AdditiveGroupViewHolder target, View source) {
    this.target = target;

    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
  }

  @Override
  public void unbind() {
    AdditiveGroupViewHolder target = this.target;
    // A second unbind throws, since the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.code = null;
    target.name = null;
  }
}
