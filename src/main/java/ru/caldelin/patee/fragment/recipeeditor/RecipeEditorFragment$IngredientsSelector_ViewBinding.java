/*
 * Binds the selector's food RecyclerView, found by id inside the given source view, to the
 * IngredientsSelector's list field, and clears that field again on unbind.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeEditorFragment$IngredientsSelector_ViewBinding implements Unbinder {
		private RecipeEditorFragment.IngredientsSelector target;

		@Override
		public void unbind() {
			RecipeEditorFragment.IngredientsSelector target = this.target;
			// Unbinding twice throws, since the first call already set target to null.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			this.target = null;
			target.list = null;
    }

		public RecipeEditorFragment$IngredientsSelector_ViewBinding(RecipeEditorFragment.IngredientsSelector target, View source) {
			this.target = target;
			target.list = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'list'", RecyclerView.class);
    }
}
