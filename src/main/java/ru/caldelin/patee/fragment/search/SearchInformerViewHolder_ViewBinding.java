/*
 * Sets the informer's progress and titleView fields by looking up views by id in its root, and
 * throws if either view is missing or has the wrong type. unbind() sets the fields back to null
 * and may run only once; a second call throws IllegalStateException.
 */
package ru.caldelin.patee.fragment.search;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class SearchInformerViewHolder_ViewBinding implements Unbinder {
  private SearchInformerViewHolder target;

  public SearchInformerViewHolder_ViewBinding(SearchInformerViewHolder target, View source) {
    this.target = target;

    target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
    target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchInformerViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progress = null;
    target.titleView = null;
  }
}
