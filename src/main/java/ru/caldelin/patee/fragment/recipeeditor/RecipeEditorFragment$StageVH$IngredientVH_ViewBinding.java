/*
 * Wires one ingredient row of a stage page: it looks up the name, quantity and measure views by id
 * and routes clicks on the measure button and on the remove view to the holder's onMeasure and
 * onRemove. Both clicked views are kept in fields so that unbind can detach their listeners and
 * drop the references along with the holder's fields.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class RecipeEditorFragment$StageVH$IngredientVH_ViewBinding implements Unbinder {
			private RecipeEditorFragment.StageVH.IngredientVH target;

			private View measureClick;
    private View removeClick;

			@Override
			public void unbind() {
				RecipeEditorFragment.StageVH.IngredientVH target = this.target;
				if (target == null) throw new IllegalStateException("Bindings already cleared.");
				this.target = null;
				target.nameView = null;
				target.quantityView = null;
				target.measureBtn = null;

        measureClick.setOnClickListener(null);
        measureClick = null;
        removeClick.setOnClickListener(null);
        removeClick = null;
      }

			public RecipeEditorFragment$StageVH$IngredientVH_ViewBinding(RecipeEditorFragment.StageVH.IngredientVH target, View source) {
        this.target = target;

        View view;
        target.nameView = Utils.findRequiredViewAsType(source, R.id.name, "field 'nameView'", TextView.class);
        target.quantityView = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantityView'", TextView.class);
        // The measure view is looked up once and used twice, as the measureBtn field and as the
        // click source; castView fails if it is not a Button.
        view = Utils.findRequiredView(source, R.id.measure, "field 'measureBtn' and method 'onMeasure'");
				target.measureBtn = Utils.castView(view, R.id.measure, "field 'measureBtn'", Button.class);
        measureClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onMeasure();
          }
        });
        // The remove view has no field in the holder, so removeClick is its only reference here.
        view = Utils.findRequiredView(source, R.id.remove, "method 'onRemove'");
        removeClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onRemove();
          }
        });
      }
    }
