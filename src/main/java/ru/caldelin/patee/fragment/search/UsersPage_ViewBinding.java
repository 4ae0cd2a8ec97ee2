/*
 * Sets the page's list and progress fields by looking up views by id in the page's root view, and
 * throws if either view is missing or has another type. unbind() sets both fields back to null
 * once, and a repeat call throws because target has been cleared.
 */
package ru.caldelin.patee.fragment.search;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class UsersPage_ViewBinding implements Unbinder {
  private UsersPage target;

  public UsersPage_ViewBinding(UsersPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UsersPage target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.progress = null;
  }
}
