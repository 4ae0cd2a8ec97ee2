/*
 * Binds UsersPage's list, swipeRefreshLayout and progress fields to views in the source tree,
 * failing with a message naming the field if one is missing or of the wrong type. unbind nulls the
 * three fields and throws if called again after the target was cleared.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class UsersPage_ViewBinding implements Unbinder {
  private UsersPage target;

  public UsersPage_ViewBinding(UsersPage target, View source) {
    this.target = target;

    target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    UsersPage target = this.target;
    // Because target is nulled on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.swipeRefreshLayout = null;
    target.progress = null;
  }
}
