/*
 * Displays a recipe header row with the recipe name, its current servings count and a thumbnail.
 * Tapping the image opens the recipe. The plus and minus buttons hand the holder itself to the
 * RecipeCountListener given at construction, and that listener reads getRecipe, changes the
 * servings and calls updateServings to redraw the count. bind must run before any of this, because
 * every handler reads the stored recipe.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ShoppingList;

public class RecipeItemHolder extends RecyclerView.ViewHolder {

	@BindView(R.id.image) ImageView image;
	@BindView(R.id.name) TextView name;
	@BindView(R.id.servings) TextView servings;
	
	/**
	 * Package-private because ShoppingListPage reads it directly when the whole row is clicked.
	 */
	ShoppingList.Recipe recipe;
	private RecipeCountListener listener;
	
	public ShoppingList.Recipe getRecipe() {
		return recipe;
	}
	
	public void bind(ShoppingList.Recipe recipe) {
		this.recipe = recipe;
		name.setText(recipe.name);
		updateServings();
		Api.loadImage(image, recipe.picture.path + recipe.picture.thumb, null);
	}
	
	public void updateServings() {
		// servingsCalc is the adjusted servings count that the listener changes, and it is shown
		// rather than the recipe's base servings.
		servings.setText(String.valueOf(recipe.servingsCalc));
	}
	
	public RecipeItemHolder(ViewGroup parent, RecipeCountListener listener) {
		super(BasePage.inflate(R.layout.list_item_shopping_list_recipe, parent));
		ButterKnife.bind(this, itemView);
		itemView.setTag(this);
		this.listener = listener;
	}
	
	@OnClick(R.id.image) void onImage() {
		MainActivity.getMainController().openRecipe(recipe.id);
	}
	
	@OnClick(R.id.plus) void onPlus() {
		listener.increase(this);
	}
	
	@OnClick(R.id.minus) void onMinus() {
		listener.decrease(this);
	}
	
	public interface RecipeCountListener {
		void increase(RecipeItemHolder holder);
		void decrease(RecipeItemHolder holder);
	}
}
