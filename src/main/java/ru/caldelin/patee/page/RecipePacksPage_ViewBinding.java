package ru.caldelin.patee.page;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import butterknife.internal.Utils;

public class RecipePacksPage_ViewBinding implements Unbinder
{
   public RecipePacksPage_ViewBinding(RecipePacksPage target, View source)
   {
      RecyclerView list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
      // the page has no field to receive the list, so binding always fails
      throw null;
   }

   @Override
   public void unbind()
   {
      // Nothing is ever bound, so unbinding always reports the bindings as cleared.
      throw new IllegalStateException("Bindings already cleared.");
   }
}
