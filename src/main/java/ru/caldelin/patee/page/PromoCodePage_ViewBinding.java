/*
 * Binds PromoCodePage's promoCode field to the view with id inviteCode and routes clicks on the
 * activate view to onActivate through a debouncing listener. unbind clears the field, detaches the
 * listener and throws if called twice.
 */
package ru.caldelin.patee.page;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class PromoCodePage_ViewBinding implements Unbinder
{
   private PromoCodePage target;
   private View activateView;

   public PromoCodePage_ViewBinding(final PromoCodePage target, View source)
   {
      this.target = target;

      View view;
      // The field name and the view id differ; the description string names the field in the error
      // thrown when the view is missing.
      target.promoCode = (TextView) Utils.findRequiredViewAsType(source, R.id.inviteCode, "field 'promoCode'", TextView.class);
      view = Utils.findRequiredView(source, R.id.activate, "method 'onActivate'");
      activateView = view;
      view.setOnClickListener(new DebouncingOnClickListener()
      {
         @Override
         public void doClick(View v)
         {
            target.onActivate();
         }
      });
   }

   @Override
   public void unbind()
   {
      PromoCodePage target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;

      target.promoCode = null;

      activateView.setOnClickListener(null);
      activateView = null;
   }
}
