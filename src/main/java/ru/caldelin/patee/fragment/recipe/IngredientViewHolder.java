package ru.caldelin.patee.fragment.recipe;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.DecimalFormat;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.widget.ListItem;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Recipe;

/**
 * One ingredient row: picture, name, category and quantity with its measure. Used by the
 * ingredients page and the stages page.
 */
class IngredientViewHolder extends RecyclerView.ViewHolder {

	static class IngredientItem extends ListItem {
		final Recipe.Ingredient ingredient;

		IngredientItem(Recipe.Ingredient ingredient, int type, int section) {
			super(ingredient, type, section);
			this.ingredient = ingredient;
		}
	}

	private final ImageView image;
	private final TextView title;
	private final TextView subtitle;
	private final TextView quantity;
	private final DecimalFormat quantityFormat = new DecimalFormat("0.##");

	IngredientViewHolder(ViewGroup parent) {
		super(BasePage.inflate(R.layout.list_item_shopping_list_product, parent));
		image = itemView.findViewById(R.id.image);
		title = itemView.findViewById(R.id.title);
		subtitle = itemView.findViewById(R.id.subtitle);
		quantity = itemView.findViewById(R.id.quantity);
		// The row layout is the shopping list's; an ingredient is never ticked off.
		itemView.findViewById(R.id.tick).setVisibility(View.INVISIBLE);
		itemView.setTag(this);
	}

	/**
	 * An abstract quantity (e.g. "to taste") shows only its measure.
	 */
	void bind(IngredientItem item) {
		Recipe.Ingredient ingredient = item.ingredient;
		title.setText(ingredient.name);
		subtitle.setText(ingredient.category);
		quantity.setText(ingredient.abstractive ? ingredient.measure :
				quantityFormat.format(ingredient.quantity) + " " + ingredient.measure);
		if (ingredient.picture != null) {
			Api.loadImage(image, ingredient.picture.path + ingredient.picture.thumb, null);
		} else {
			image.setImageDrawable(null);
		}
	}
}
