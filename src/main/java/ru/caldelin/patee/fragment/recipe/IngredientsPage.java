/*
 * Shows the ingredients of the recipe held by the recipe fragment as a vertical list of ingredient
 * rows. The adapter reads recipeFragment.recipe on every count and bind instead of keeping its own
 * copy, so the rows follow whatever recipe the fragment holds at the next layout.
 */
package ru.caldelin.patee.fragment.recipe;

import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.events.AppUtils;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Recipe;

/**
 * The recipe's ingredient list.
 */
class IngredientsPage extends BasePage {
	private final RecipeFragment recipeFragment;
	private final RecyclerView list;

	IngredientsPage(ViewGroup container, RecipeFragment f) {
		super(BasePage.inflate(R.layout.list_recycler_1, container));
		this.recipeFragment = f;

		list = rootView.findViewById(android.R.id.list);
		list.setLayoutManager(new LinearLayoutManager(getContext()));
		list.setAdapter(new RecyclerView.Adapter<IngredientViewHolder>() {
			@Override
			public int getItemCount() {
				// A null ingredient list counts as zero rows, so onBindViewHolder is not asked for
				// a position of a null list.
				return recipeFragment.recipe.ingredients == null ? 0 : recipeFragment.recipe.ingredients.size();
			}

			@Override
			public IngredientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				return new IngredientViewHolder(parent);
			}

			@Override
			public void onBindViewHolder(IngredientViewHolder holder, int position) {
				Recipe.Ingredient ingredient = recipeFragment.recipe.ingredients.get(position);
				// Type and section are both 0 because this page has a single kind of row and no
				// sections.
				holder.bind(new IngredientViewHolder.IngredientItem(ingredient, 0, 0));
			}
		});
	}

	@Override
	public void applyWindowInsets(WindowInsetsCompat insets) {
		AppUtils.applyBottomInset(list, insets, false);
	}
}
