/*
 * Binds the recipe title page to its holder: text fields for the name and description, the image
 * area with its stub and image view, and five value views for cooking time, servings, category,
 * cuisine and method. Each value view and its matching label view call the same holder handler, so
 * tapping either the label or the value opens the same picker. The image area's click goes to
 * onImagePlace. Every clicked view is held in a field here so that unbind can detach all eleven
 * listeners.
 */
package ru.caldelin.patee.fragment.recipeeditor;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;
import butterknife.internal.DebouncingOnClickListener;

import ru.caldelin.patee.R;

public class RecipeEditorFragment$TitleViewHolder_ViewBinding implements Unbinder {
		private RecipeEditorFragment.TitleViewHolder target;

		/**
		 * The six views that carry a click listener and also back a holder field.
		 */
		private View imagePlaceClick;
    private View cookingTimeClick;
    private View servingsClick;
    private View categoryClick;
    private View cuisineClick;
    private View methodClick;

    /**
     * Label views get a click listener but no holder field; these fields are their only
     * references, kept for unbind.
     */
    private View cookingTimeLabelClick;
    private View servingsLabelClick;
    private View categoryLabelClick;
    private View cuisineLabelClick;
    private View methodLabelClick;

    @Override
		public void unbind() {
      RecipeEditorFragment.TitleViewHolder target = this.target;
      // A repeated unbind throws, because target is cleared on the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      this.target = null;
      target.title = null;
      target.description = null;
      target.imagePlace = null;
      target.imageStubView = null;
      target.imageView = null;
      target.cookingTimeView = null;
      target.servingsView = null;
      target.categoryView = null;
      target.cuisineView = null;
      target.methodView = null;

      // Each listener captured target, so it is removed from its view before the reference is
      // dropped; otherwise a click after unbind would still reach the holder.
      imagePlaceClick.setOnClickListener(null);
      imagePlaceClick = null;
      cookingTimeClick.setOnClickListener(null);
      cookingTimeClick = null;
      servingsClick.setOnClickListener(null);
      servingsClick = null;
      categoryClick.setOnClickListener(null);
      categoryClick = null;
      cuisineClick.setOnClickListener(null);
      cuisineClick = null;
      methodClick.setOnClickListener(null);
      methodClick = null;

      cookingTimeLabelClick.setOnClickListener(null);
      cookingTimeLabelClick = null;
      servingsLabelClick.setOnClickListener(null);
      servingsLabelClick = null;
      categoryLabelClick.setOnClickListener(null);
      categoryLabelClick = null;
      cuisineLabelClick.setOnClickListener(null);
      cuisineLabelClick = null;
      methodLabelClick.setOnClickListener(null);
      methodLabelClick = null;
    }

		/**
		 * Fifteen lookups run in order and each fails with the quoted field or method name if its
		 * id is missing from source, so the constructor completes only when all ten fields and
		 * five labels exist.
		 */
		public RecipeEditorFragment$TitleViewHolder_ViewBinding(RecipeEditorFragment.TitleViewHolder target, View source) {
      this.target = target;

      View view;
      target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
      target.description = Utils.findRequiredViewAsType(source, R.id.description, "field 'description'", TextView.class);
      // The image area needs no cast, since the holder field is a plain View.
      view = Utils.findRequiredView(source, R.id.imagePlace, "field 'imagePlace' and method 'onImagePlace'");
      target.imagePlace = view;
      imagePlaceClick = view;
      // DebouncingOnClickListener collapses rapid repeated taps, so a quick double tap does not
      // run the handler twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onImagePlace();
        }
      });
      target.imageStubView = Utils.findRequiredViewAsType(source, R.id.imageStub, "field 'imageStubView'", TextView.class);
      target.imageView = Utils.findRequiredViewAsType(source, R.id.image, "field 'imageView'", ImageView.class);
      // The cooking time view is found once, cast to TextView for the field and reused as the
      // click source; castView fails on any other widget type.
      view = Utils.findRequiredView(source, R.id.cookingTime, "field 'cookingTimeView' and method 'onCookingTime'");
      target.cookingTimeView = Utils.castView(view, R.id.cookingTime, "field 'cookingTimeView'", TextView.class);
      cookingTimeClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCookingTime();
        }
      });
      view = Utils.findRequiredView(source, R.id.servings, "field 'servingsView' and method 'onServings'");
      target.servingsView = Utils.castView(view, R.id.servings, "field 'servingsView'", TextView.class);
      servingsClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServings();
        }
      });
      view = Utils.findRequiredView(source, R.id.category, "field 'categoryView' and method 'onCategory'");
      target.categoryView = Utils.castView(view, R.id.category, "field 'categoryView'", TextView.class);
      categoryClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCategory();
        }
      });
      view = Utils.findRequiredView(source, R.id.cuisine, "field 'cuisineView' and method 'onCuisine'");
      target.cuisineView = Utils.castView(view, R.id.cuisine, "field 'cuisineView'", TextView.class);
      cuisineClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCuisine();
        }
      });
      view = Utils.findRequiredView(source, R.id.method, "field 'methodView' and method 'onMethod'");
      target.methodView = Utils.castView(view, R.id.method, "field 'methodView'", TextView.class);
      methodClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMethod();
        }
      });

      // The label views below repeat the value views' handlers: cookingTimeLabel calls
      // onCookingTime just as cookingTime does, and likewise for servings, category, cuisine and
      // method.
      view = Utils.findRequiredView(source, R.id.cookingTimeLabel, "method 'onCookingTime'");
      cookingTimeLabelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCookingTime();
        }
      });
      view = Utils.findRequiredView(source, R.id.servingsLabel, "method 'onServings'");
      servingsLabelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onServings();
        }
      });
      view = Utils.findRequiredView(source, R.id.categoryLabel, "method 'onCategory'");
      categoryLabelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCategory();
        }
      });
      view = Utils.findRequiredView(source, R.id.cuisineLabel, "method 'onCuisine'");
      cuisineLabelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCuisine();
        }
      });
      view = Utils.findRequiredView(source, R.id.methodLabel, "method 'onMethod'");
      methodLabelClick = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onMethod();
        }
      });
    }
}
