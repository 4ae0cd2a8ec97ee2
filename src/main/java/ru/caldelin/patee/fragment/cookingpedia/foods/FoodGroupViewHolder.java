/*
 * Row holder for one food group. It shows the group's name and keeps the bound group so a click
 * handler can read it back.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.FoodGroup;

public class FoodGroupViewHolder extends RecyclerView.ViewHolder {
	
	private FoodGroup foodGroup;
	@BindView(R.id.name)
	TextView name;
	
	public FoodGroup getFoodGroup() {
		return foodGroup;
	}
	
	public void bind(FoodGroup foodGroup) {
		this.foodGroup = foodGroup;
		name.setText(foodGroup.name);
	}
	
	public FoodGroupViewHolder(ViewGroup parent) {
		super(BasePage.inflate(R.layout.list_item_food_group, parent));
		ButterKnife.bind(this, itemView);
		// Storing the holder as the item view's tag lets click listeners get from a tapped view
		// back to this holder and its group.
		itemView.setTag(this);
	}
}
