/*
 * Displays the shopping list as a sectioned RecyclerView under a SuperSLiM LayoutManager. Data
 * comes from ShoppingListManager as a list copy at construction and then through onListChanged.
 * setData turns products into ProductItems, and rebuildItems sorts them and places recipe or
 * category header rows into items, the adapter's only source. The page also formats quantities for
 * product rows and caches the text in each item. It handles the servings buttons by telling the
 * manager, clearing the affected cache entries and redrawing the visible rows. The chosen grouping
 * is kept in shared preferences.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.tonicartos.superslim.LayoutManager;
import com.tonicartos.superslim.LinearSLM;

import app.events.AppUtils;
import app.events.BootstrapFragment;

import app.state.ShoppingListManager;
import app.state.ShoppingListManager.ListListener;

import ru.caldelin.android.view.BasePage;

import ru.caldelin.android.widget.ListItem;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.patee.App;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.ShoppingList;
import ru.caldelin.patee.model.bean.ShoppingList.GroupBy;
import ru.caldelin.patee.page.shoppinglist.ProductItemHolder.ProductItem;
import ru.caldelin.patee.page.shoppinglist.ProductItemHolder.QuantityFormatter;
import ru.caldelin.patee.page.shoppinglist.RecipeItemHolder.RecipeCountListener;
import ru.caldelin.patee.view.TitleListItemHolder;

public class ShoppingListPage extends BasePage implements ListListener, QuantityFormatter, RecipeCountListener {

	@BindView(android.R.id.list) RecyclerView list;
	
	private GroupBy groupBy;
	private BootstrapFragment host;
	private RecyclerView.Adapter adapter;
	private LayoutManager layoutManager;
	
	/**
	 * Header ListItems and ProductItems in display order; each ListItem's type is an ItemType
	 * ordinal, which the adapter uses as the view type.
	 */
	private List items = new ArrayList();
	/**
	 * Only products whose recipe is present in the current data; rebuildItems re-sorts this list
	 * in place.
	 */
	private List<ProductItem> productItems = new ArrayList<ProductItem>();
	/**
	 * The pattern's fraction digit limit is overridden on every formatQuantity call, so the
	 * instance is shared state reused across rows.
	 */
	private DecimalFormat quantityFormat = new DecimalFormat("0.##");
	private MessageViewHolder emptyMessage;
	
	private OnClickListener recipeClickListener;
	private OnClickListener productClickListener;
	
	public ShoppingListPage(ViewGroup parent, BootstrapFragment host) {
		super(BasePage.inflate(R.layout.list_recycler_1, parent));
		
		this.host = host;
		try {
			// An unknown stored name makes valueOf throw, and the catch then falls back to
			// grouping by recipe.
			groupBy = GroupBy.valueOf(App.getInstance().getSharedPreferences("ShoppingListPage", Context.MODE_PRIVATE).getString("groupBy", GroupBy.RECIPE.name()));
		} catch(Exception ex) {
			groupBy = GroupBy.RECIPE;
		}
		
		// One listener per row kind is created here and shared by every holder the adapter makes.
		productClickListener = v -> onProductClick(v);
		recipeClickListener = v -> onRecipeClick(v);
		
		// The adapter must exist before setData, because rebuildItems calls notifyDataSetChanged
		// and updateEmptyMessage reads the adapter's item count.
		setupLayoutManager();
		setupAdapter();
		setData(ShoppingListManager.getListCopy());
		
		ShoppingListManager.addListener(this, true);
	}
	
	private static void onRecipeClick(View v) {
	    MainActivity.getMainController().openRecipe(((RecipeItemHolder)getHolder(v)).recipe.id);
	}
	
	private void saveGroupBy() {
		// Same preferences file and key that the constructor reads.
		getContext().getSharedPreferences("ShoppingListPage", Context.MODE_PRIVATE).edit().putString("groupBy", groupBy.name()).apply();
	}
	
	private void setData(ShoppingList data) {
		productItems.clear();
		
		// With no products the map is skipped, but rebuildItems still runs so old rows and the
		// empty message are updated.
		if(data.products.size() > 0) {
			
			// Maps recipe id to recipe; if two recipes share an id, the later one wins.
			Map recipes = new HashMap(data.recipes.size());
			for(ShoppingList.Recipe recipe : data.recipes) {
				recipes.put(recipe.id, recipe);
			}
			
			for(ShoppingList.Product product : data.products) {
				// Position 0 is a placeholder; rebuildItems sets the real section start.
				ProductItem item = new ProductItem(product, ItemType.PRODUCT.ordinal(), 0);
				item.recipe = (ShoppingList.Recipe)recipes.get(product.recipeId);
				
				// Products whose recipeId matches no recipe in this data are dropped and never
				// shown.
				if(item.recipe != null) {
					productItems.add(item);
				}
			}
		}

		rebuildItems();
	}
	
	private void rebuildItems() {
		items.clear();
		if(!productItems.isEmpty()) {
			if(groupBy == GroupBy.RECIPE) {
				
				Collections.sort(productItems, new Comparator<ProductItem>() {
					@Override
					public int compare(ProductItem a, ProductItem b) {
						return compareItems(a, b);
					}

					public int compareItems(ProductItem a, ProductItem b) {
						int compValue = a.recipe.name.compareToIgnoreCase(b.recipe.name);
						if(compValue == 0) {
							compValue = a.data.name.compareToIgnoreCase(b.data.name);
						}
						return compValue;
					}

				});
				
				ShoppingList.Recipe previousRecipe = null;
				int position = 0;
				// A header is added each time the recipe object changes in sorted order, and every
				// row stores its header's index in items. Example: recipe A with two products and
				// B with one gives items [A, p, p, B, p] with positions 0, 0, 0, 3, 3.
				for(ProductItem itemObject : productItems) {
					itemObject.groupBy = groupBy;
					ShoppingList.Recipe recipe = itemObject.recipe;
					if(previousRecipe != recipe) {
						previousRecipe = recipe;
						position = items.size();
						items.add(new ListItem(recipe, ItemType.RECIPE.ordinal(), position));
					}
					itemObject.position = position;
					items.add(itemObject);
				}
			} else { // group by category

				Collections.sort(productItems, new Comparator<ProductItem>() {
					@Override
					public int compare(ProductItem a, ProductItem b) {
						return compareItems(a, b);
					}

					public int compareItems(ProductItem a, ProductItem b) {
						int compValue = a.data.category.compareToIgnoreCase(b.data.category);
						if(compValue == 0) {
							compValue = a.data.name.compareToIgnoreCase(b.data.name);
						}
						return compValue;
					}

				});
				
				// Same scheme as above, with the category string as the header data; a new header
				// starts whenever the category text differs from the previous one.
				String previousCategory = null;
				int position = 0;
				for(ProductItem itemObject : productItems) {
					itemObject.groupBy = groupBy;
					if(!itemObject.data.category.equals(previousCategory)) {
						previousCategory = itemObject.data.category;
						position = items.size();
						items.add(new ListItem(previousCategory, ItemType.CATEGORY.ordinal(), position));
					}
					
					itemObject.position = position;
					items.add(itemObject);
				}
			}
		}
		
		// getItemCount reads items directly, so the empty check already sees the new contents
		// before the adapter is notified.
		updateEmptyMessage();
		adapter.notifyDataSetChanged();
	}
	
	private void updateEmptyMessage() {
		
		// The message view is created once, added to the page's root view, and after that only
		// shown or hidden.
		if(adapter.getItemCount() == 0) {
			if(emptyMessage == null) {
				ViewGroup parent = (ViewGroup)rootView;
				emptyMessage = new MessageViewHolder(parent, R.layout.view_message_1);
				emptyMessage.setMessageText(getContext().getString(R.string.shoppingListEmpty));
				parent.addView(emptyMessage.rootView);
			}
			emptyMessage.rootView.setVisibility(View.VISIBLE);
		} else if(emptyMessage != null) {
			emptyMessage.rootView.setVisibility(View.GONE);
		}
	}
	
	private void clearList() {
		// Local rows are cleared at once instead of waiting for a list change callback from the
		// manager.
		ShoppingListManager.clearList(this);
		productItems.clear();
		rebuildItems();
	}
	
	private void setupAdapter() {
		adapter = new RecyclerView.Adapter() {

			@Override
			public int getItemCount() {
				return items.size();
			}

			@Override
			public int getItemViewType(int position) {
				return ((ListItem)items.get(position)).type;
			}

			@Override
			public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
				ListItem result = (ListItem)items.get(position);
				
				if(result.type == ItemType.PRODUCT.ordinal()) {
					((ProductItemHolder)holder).bind((ProductItem)result);
				} else if(result.type == ItemType.CATEGORY.ordinal()) {
					((TitleListItemHolder)holder).setTitle((String)result.data);
				} else if(result.type == ItemType.RECIPE.ordinal()) {
					((RecipeItemHolder)holder).bind((ShoppingList.Recipe)result.data);
				}
				
				// Every row, header or product, must carry its section's linear layout id and the
				// index of its section header, or SuperSLiM cannot group the rows.
				LayoutManager.LayoutParams layoutParams = (LayoutManager.LayoutParams)holder.itemView.getLayoutParams();
				layoutParams.setSlm(LinearSLM.ID);
				layoutParams.setFirstPosition(result.position);
			}

			@Override
			public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				if(viewType == ItemType.PRODUCT.ordinal()) {
					ProductItemHolder result = new ProductItemHolder(parent, ShoppingListPage.this);
					result.itemView.setOnClickListener(productClickListener);
					return result;
				} else if(viewType == ItemType.CATEGORY.ordinal()) {
					return new TitleListItemHolder(parent, R.layout.list_item_group_header_1);
				} else if(viewType == ItemType.RECIPE.ordinal()) {
					RecipeItemHolder result = new RecipeItemHolder(parent, ShoppingListPage.this);
					result.itemView.setOnClickListener(recipeClickListener);
					return result;
				} else {
					// Only the three ItemType ordinals are produced by getItemViewType, so other
					// view types do not arise from items.
					return null;
				}
			}
		};
		
		list.setAdapter(adapter);
	}
	
	private void setupLayoutManager() {
		layoutManager = new LayoutManager(getContext());
		list.setLayoutManager(layoutManager);
	}
	
	private void onProductClick(View v) {
		ProductItemHolder holder = (ProductItemHolder)getHolder(v);
		ProductItem item = holder.getItem();
		// The product object is toggled in place, the manager is informed, and only this row is
		// restyled with no rebuild.
		item.data.crossed = !item.data.crossed;
		ShoppingListManager.setProductCrossed(item.data, item.data.crossed, this);
		holder.updateCrossedState();
	}
	
	public void confirmClearAll() {
		// Counts products still to buy. Clearing goes ahead at once when every product is crossed
		// or there are none, and otherwise waits for a confirmation.
		int count = 0;
		for(ProductItem item : productItems) {
			if(!item.data.crossed) {
				count++;
			}
		}
		
		if(count == 0) {
			clearList();
		} else {
			AlertDialog dialog = new AlertDialog.Builder(getContext()).setTitle(R.string.clearAll).
				setMessage(R.string.shoppingListIsNotEmpty_ClearItAnywayQ).
				setNegativeButton(R.string.no, null).
				setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							clearList();
						}
				}).create();
			
			dialog.show();
		}
	}
	
	public void setGroupBy(GroupBy groupBy) {
		// Rebuilds before saving, so the displayed grouping and the stored one match once this
		// returns.
		this.groupBy = groupBy;
		rebuildItems();
		saveGroupBy();
	}

	public void refreshQuantities(RecipeItemHolder holder) {
		
		holder.updateServings();
		
		ShoppingList.Recipe updatedRecipe = holder.getRecipe();
		
		// cancel cache
		for(ProductItem item : productItems) {
			if(item.recipe == updatedRecipe) {
				item.quantityText = null;
			}
		}
		
		// refresh current visible
		int from = layoutManager.findFirstVisibleItemPosition();
		int to = layoutManager.findLastVisibleItemPosition();
		for(int i = from; i <= to; i++) {
			RecyclerView.ViewHolder itemHolder = (RecyclerView.ViewHolder)getHolder(layoutManager.findViewByPosition(i));
			if(itemHolder instanceof ProductItemHolder) {
				((ProductItemHolder)itemHolder).updateQuantity();
			}
		}
	}
	
	/*
	 **** ListListener
	 */
	
	@Override
	public void onListChanged(ShoppingList data) {
		setData(data);
	}
	
	/*
	 **** RecipeCountListener
	 */
	
	@Override
	public void increase(RecipeItemHolder holder) {
		// Stops at Integer.MAX_VALUE so the increment cannot overflow into a negative servings
		// count.
		ShoppingList.Recipe updatedRecipe = holder.getRecipe();
		int newServings = updatedRecipe.servingsCalc;
		if(newServings == Integer.MAX_VALUE) {
			return;
		}
		newServings++;
		ShoppingListManager.setRecipeServings(updatedRecipe, newServings, this);
		refreshQuantities(holder);
	}
	
	@Override
	public void applyWindowInsets(WindowInsetsCompat insets) {
		AppUtils.applyBottomInset(list, insets , false);
	}
	
	@Override
	public void decrease(RecipeItemHolder holder) {
		ShoppingList.Recipe updatedRecipe = holder.getRecipe();
		int newServings = updatedRecipe.servingsCalc;
		// Servings never go below 1, which also keeps the scaling factor in formatQuantity above
		// zero.
		if(newServings <= 1) {
			return;
		}
		
		newServings--;
		ShoppingListManager.setRecipeServings(updatedRecipe, newServings, this);
		refreshQuantities(holder);
	}
	
	/*
	 **** QuantityFormatter
	 */
	
	@Override
	public CharSequence formatQuantity(ProductItem item) {
		
		// The cached text is returned until refreshQuantities clears it after a servings change.
		String result = item.quantityText;
		if(result != null) {
			return result;
		}
		
		// An abstractive product shows only its measure text, with no number and no scaling.
		if(item.data.abstractive) {
			result = item.data.measure;
		} else {
			// Scales by adjusted over base servings. Example: base 4, adjusted 6, quantity 250
			// gives 375, which is at least 200, so round(375 / 20) = 19 and 19 * 20 = 380.
			double k = (double)item.recipe.servingsCalc / item.recipe.servings;
			double quantity = item.data.quantity * k;
            
            // Coarser rounding steps for larger amounts apply only when scaled; unscaled
            // quantities and those under 5 keep their value here.
            if(k != 1.0) {
                
                if(quantity >= 1000.0) {
                    quantity = Math.round(quantity / 100.0) * 100;
                } else if(quantity >= 500.0) {
                    quantity = Math.round(quantity / 50.0) * 50;
                } else if(quantity >= 200.0) {
                    quantity = Math.round(quantity / 20.0) * 20;
                } else if(quantity >= 100.0) {
                    quantity = Math.round(quantity / 10.0) * 10;
                } else if(quantity >= 20.0) {
                    quantity = Math.round(quantity / 5.0) * 5;
                } else if(quantity >= 10.0) {
                    quantity = Math.round(quantity);
                } else if(quantity >= 5.0) {
                    quantity = Math.round(quantity * 2.0) / 2.0;
                }
            }
            
            // 10 and above shows no decimals, 1 to 10 shows one, and below 1 shows two. For
            // example 3.27 shows as 3.3, with the decimal separator of the default locale.
            quantityFormat.setMaximumFractionDigits(quantity >= 10.0 ? 0 : (quantity >= 1.0 ? 1 : 2));
            
			result = quantityFormat.format(quantity) + " " + item.data.measure;
		}
		
		item.quantityText = result;
		return result;
	}
	
	public boolean isListEmpty() {
		// Header rows exist only alongside products, so this is empty exactly when no product is
		// shown.
		return items.isEmpty();
	}
	
	enum ItemType {
		PRODUCT, RECIPE, CATEGORY
	}
}
