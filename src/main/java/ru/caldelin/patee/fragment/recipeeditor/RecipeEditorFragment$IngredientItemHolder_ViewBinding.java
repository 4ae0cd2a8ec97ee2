/*
 * Looks up the image, title, subtitle and checkbox views of one ingredient selector row by id,
 * casts each to its widget type and stores it in the holder's fields; unbind nulls those fields so
 * the holder no longer refers to the row's views.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeEditorFragment$IngredientItemHolder_ViewBinding implements Unbinder {
		private RecipeEditorFragment.IngredientItemHolder target;

		@Override
		public void unbind() {
			RecipeEditorFragment.IngredientItemHolder target = this.target;
			// A second unbind call fails here, because the first one already cleared target.
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			this.target = null;
			target.image = null;
			target.titleView = null;
			target.subtitleView = null;
			target.checkbox = null;
    }

		public RecipeEditorFragment$IngredientItemHolder_ViewBinding(RecipeEditorFragment.IngredientItemHolder target, View source) {
			this.target = target;
			target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
			target.titleView = Utils.findRequiredViewAsType(source, R.id.title, "field 'titleView'", TextView.class);
			target.subtitleView = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitleView'", TextView.class);
			target.checkbox = Utils.findRequiredViewAsType(source, R.id.checkbox, "field 'checkbox'", CheckBox.class);
    }
}
