/*
 * Displays one product row of the shopping list. bind keeps the ProductItem and fills the name, a
 * subtitle, the crossed-out look, the quantity and a thumbnail. The quantity text comes from the
 * QuantityFormatter given to the constructor, so the owner decides how amounts read.
 * updateCrossedState and updateQuantity redraw only their part and read the item stored by bind,
 * so bind must run before either of them.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.ListItem;

import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.ShoppingList;

public class ProductItemHolder extends RecyclerView.ViewHolder {

	
	@BindView(R.id.image) ImageView image;
	@BindView(R.id.title) TextView title;
	@BindView(R.id.subtitle) TextView subtitle;
	@BindView(R.id.quantity) TextView quantity;
	@BindView(R.id.tick) View tick;
	
	/**
	 * Set by bind and read by both update methods and by the page's click handler through getItem.
	 */
	private ProductItem item;
	private QuantityFormatter formatter;
	
	public ProductItem getItem() {
		return item;
	}
	
	public void bind(ProductItem item) {
		this.item = item;
		title.setText(item.data.name);
		// The subtitle shows the attribute that the section header does not show. Rows under a
		// recipe header get their category, and rows under a category header get their recipe
		// name.
		switch(item.groupBy) {
			case RECIPE:
				subtitle.setText(item.data.category);
				break;
			case CATEGORY:
				subtitle.setText(item.recipe.name);
				break;
			default:
				subtitle.setText(null);
				break;
		}
		
		updateCrossedState();
		updateQuantity();
		
		Api.loadImage(image, item.data.picture.path + item.data.picture.thumb, null);
	}
	
	public void updateCrossedState() {
		// A crossed product stays in the list, faded, with the tick shown; INVISIBLE rather than
		// GONE keeps the row layout from shifting when the state flips.
		if(item.data.crossed) {
			image.setAlpha(0.1f);
			title.setAlpha(0.3f);
			subtitle.setAlpha(0.3f);
			quantity.setAlpha(0.3f);
			tick.setVisibility(View.VISIBLE);
		} else {
			image.setAlpha(1f);
			title.setAlpha(1f);
			subtitle.setAlpha(1f);
			quantity.setAlpha(1f);
			tick.setVisibility(View.INVISIBLE);
		}
	}
	
	public void updateQuantity() {
		quantity.setText(formatter.formatQuantity(item));
	}
	
	public ProductItemHolder(ViewGroup parent, QuantityFormatter formatter) {
		super(BasePage.inflate(R.layout.list_item_shopping_list_product, parent));
		ButterKnife.bind(this, itemView);
		// Storing the holder as the view's tag lets a click listener that only receives the view
		// reach the holder and its item.
		itemView.setTag(this);
		this.formatter = formatter;
	}

	public static interface QuantityFormatter {
		CharSequence formatQuantity(ProductItem item);
	}
	
	public static class ProductItem extends ListItem<ShoppingList.Product> {

		public ShoppingList.Recipe recipe;
		public ShoppingList.GroupBy groupBy;
		public String quantityText;
		
		public ProductItem(ShoppingList.Product value, int type, int position) {
			super(value, type, position);
		}
	}
}
