/*
 * Binds RecipeTopicPage's list, swipe refresh layout and progress bar fields to the views with
 * matching ids in the source view, and all three are required. unbind nulls the fields and throws
 * if it is called a second time.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeTopicPage_ViewBinding implements Unbinder
{
   private RecipeTopicPage target;

   public RecipeTopicPage_ViewBinding(RecipeTopicPage target, View source)
   {
      this.target = target;

      target.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
      target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
      target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
   }

   @Override
   public void unbind()
   {
      RecipeTopicPage target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.list = null;
      target.swipeRefreshLayout = null;
      target.progress = null;
   }
}
