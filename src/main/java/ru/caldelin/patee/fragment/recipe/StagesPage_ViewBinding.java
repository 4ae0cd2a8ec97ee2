/*
 * Butter Knife view binding for StagesPage: the constructor looks up android.R.id.list in the
 * source view and assigns it to target.list, and unbind clears that field, throwing if called a
 * second time.
 */
package ru.caldelin.patee.fragment.recipe;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class StagesPage_ViewBinding implements Unbinder {
  private StagesPage target;

  @Override
  public void unbind() {
    StagesPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }

  public StagesPage_ViewBinding(StagesPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
  }
}
