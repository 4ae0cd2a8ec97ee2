/*
 * Connects ArticlePage's five view fields to the views with matching ids in a source view, and
 * clears them again on unbind. Each lookup fails with an error naming the field if the id is
 * missing or the view has the wrong type, so the layout must contain all five.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class ArticlePage_ViewBinding implements Unbinder
{
   private ArticlePage target;

   public ArticlePage_ViewBinding(ArticlePage target, View source)
   {
      this.target = target;

      target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
      target.imagePlace = Utils.findRequiredView(source, R.id.imagePlace, "field 'imagePlace'");
      target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
      target.progress = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'progress'", ProgressBar.class);
      target.webView = Utils.findRequiredViewAsType(source, R.id.webView, "field 'webView'", WebView.class);
   }

   @Override
   public void unbind()
   {
      ArticlePage target = this.target;
      // unbind may run only once per binding; a second call throws because the first one set
      // target to null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.titleView = null;
      target.imagePlace = null;
      target.image = null;
      target.progress = null;
      target.webView = null;
   }
}
