/*
 * Row holder for one food. It shows the food's name, its group's name and a thumbnail image, and
 * keeps the bound food for click handlers.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Food;

public class FoodViewHolder extends RecyclerView.ViewHolder {
	
	@BindView(R.id.image)
	ImageView image;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.group)
	TextView group;
	
	private Food food;
	
	public Food getFood() {
		return food;
	}
	
	public void bind(Food food) {
		this.food = food;
		name.setText(food.name);
		group.setText(food.group.name);
		// The image address is the picture's path followed by its thumb, joined with no separator,
		// so "img/" and "apple.jpg" give "img/apple.jpg". Both group and picture must be non-null.
		String picture = food.picture.path + food.picture.thumb;
		Api.loadImage(image, picture, null);
	}
	
	public FoodViewHolder(ViewGroup parent) {
		super(BasePage.inflate(R.layout.list_item_food, parent));
		ButterKnife.bind(this, itemView);
		// The tag lets click listeners get from the row view back to this holder.
		itemView.setTag(this);
	}
}
