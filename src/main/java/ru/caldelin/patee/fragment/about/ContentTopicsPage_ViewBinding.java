/*
 * Binds the page's RecyclerView from the android list id and clears it on unbind.
 */
package ru.caldelin.patee.fragment.about;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ContentTopicsPage_ViewBinding implements Unbinder {
  private ContentTopicsPage target;

  public ContentTopicsPage_ViewBinding(ContentTopicsPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'",
        RecyclerView.class);
  }

  @Override
  public void unbind() {
    ContentTopicsPage target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
  }
}
