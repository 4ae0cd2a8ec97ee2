/*
 * Connects a recipe stage page to its holder: the ingredients container, description text, image
 * area, image stub and image view are found by id, a click on the image area calls onImagePlace
 * and a click on the add-ingredients view calls onAddIngredients. The two clicked views are
 * remembered so that unbind can remove both listeners after clearing the holder's fields.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class RecipeEditorFragment$StageVH_ViewBinding implements Unbinder {
		private RecipeEditorFragment.StageVH target;

		private View imagePlaceClick;
    private View addIngredientsClick;

		@Override
		public void unbind() {
			RecipeEditorFragment.StageVH target = this.target;
			if (target == null) throw new IllegalStateException("Bindings already cleared.");
			this.target = null;
			target.ingredientsView = null;
			target.descriptionView = null;
			target.imagePlace = null;
			target.imageStubView = null;
			target.imageView = null;

      imagePlaceClick.setOnClickListener(null);
      imagePlaceClick = null;
      addIngredientsClick.setOnClickListener(null);
      addIngredientsClick = null;
    }

		public RecipeEditorFragment$StageVH_ViewBinding(RecipeEditorFragment.StageVH target, View source) {
      this.target = target;

      View view;
			target.ingredientsView = Utils.findRequiredViewAsType(source, R.id.ingredients, "field 'ingredientsView'", ViewGroup.class);
			target.descriptionView = Utils.findRequiredViewAsType(source, R.id.description, "field 'descriptionView'", TextView.class);
        // imagePlace is stored as a plain View, so no cast is needed; the same view also receives
        // the click listener.
        view = Utils.findRequiredView(source, R.id.imagePlace, "field 'imagePlace' and method 'onImagePlace'");
				target.imagePlace = view;
        imagePlaceClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onImagePlace();
          }
        });
			target.imageStubView = Utils.findRequiredViewAsType(source, R.id.imageStub, "field 'imageStubView'", TextView.class);
			target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
        // addIngredients only takes a click listener; the holder has no field for it, so
        // addIngredientsClick is its only reference.
        view = Utils.findRequiredView(source, R.id.addIngredients, "method 'onAddIngredients'");
        addIngredientsClick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
          @Override
          public void doClick(View p0) {
            target.onAddIngredients();
          }
        });
      }
    }
