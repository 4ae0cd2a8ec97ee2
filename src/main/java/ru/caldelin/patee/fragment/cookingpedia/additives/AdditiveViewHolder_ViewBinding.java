/*
 * Binds the additive row's image, name and code views by id with type checks, and nulls all three
 * on unbind.
 */
package ru.caldelin.patee.fragment.cookingpedia.additives;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class AdditiveViewHolder_ViewBinding implements Unbinder {
  private AdditiveViewHolder target;

  public AdditiveViewHolder_ViewBinding(AdditiveViewHolder target, View source) {
    this.target = target;

    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
    target.code = Utils.findRequiredViewAsType(source, R.id.code, "field 'code'", TextView.class);
  }

  @Override
  public void unbind() {
    AdditiveViewHolder target = this.target;
    // Unbind runs once. A second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.name = null;
    target.code = null;
  }
}
