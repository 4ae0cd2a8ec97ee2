/*
 * Lists a cooking dictionary in one vertical list, either as its food groups or as its foods. When
 * the dictionary has exactly one group or a filter is set, the rows are the filtered foods;
 * otherwise each row is a group. setDictionary and filterFoods change the data, refresh the
 * adapter and show or hide a not-found message when the list is empty. Tapping a food opens it,
 * and tapping a group opens a dictionary that holds a clone of that group.
 */
package ru.caldelin.patee.fragment.cookingpedia.foods;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.WindowInsetsCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import app.events.AppUtils;

import ru.caldelin.android.widget.MessageViewHolder;
import ru.caldelin.patee.R;
import ru.caldelin.patee.activity.MainActivity;
import ru.caldelin.patee.model.bean.CookingDictionary;
import ru.caldelin.patee.model.bean.Food;
import ru.caldelin.android.view.BasePage;

public class FoodsPage extends BasePage {

    private CookingDictionary dictionary;
    private RecyclerView.Adapter adapter;
    @BindView(android.R.id.list)
    RecyclerView list;
    /**
     * These are references to static handlers that read everything from the tapped view, so they
     * keep no page state.
     */
    private View.OnClickListener foodClickListener = FoodsPage::onFoodClick;
    private MessageViewHolder messageView;
    private View.OnClickListener groupClickListener = FoodsPage::onGroupClick;

    private void initAdapter() {
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // The row count uses the same mode test as the view type. With 3 groups and no
                // filter it is 3; with one group or a filter it is the size of getFilteredFoods.
                // With no dictionary it is zero.
                return dictionary == null ? 0
                        : (dictionary.foodGroups.size() == 1 || dictionary.isFoodsFiltered()
                        ? dictionary.getFilteredFoods() : dictionary.foodGroups).size();
            }

            @Override
            public int getItemViewType(int position) {
                // The type depends only on the mode and not on the position, so all rows in one
                // list share a type.
                return dictionary == null ? 0
                        : dictionary.foodGroups.size() == 1 || dictionary.isFoodsFiltered()
                        ? ItemType.FOOD.ordinal() : ItemType.GROUP.ordinal();
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                RecyclerView.ViewHolder holder;
                if (viewType == ItemType.FOOD.ordinal()) {
                    holder = new FoodViewHolder(parent);
                    holder.itemView.setOnClickListener(foodClickListener);
                } else if (viewType == ItemType.GROUP.ordinal()) {
                    holder = new FoodGroupViewHolder(parent);
                    holder.itemView.setOnClickListener(groupClickListener);
                } else {
                    return null;
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // A null dictionary gives zero rows, so nothing is bound in that case. Filtered
                // entries are Food.Relevance wrappers, and the food inside each one is shown.
                if (dictionary.foodGroups.size() == 1 || dictionary.isFoodsFiltered()) {
                    ((FoodViewHolder) holder).bind(((Food.Relevance) dictionary.getFilteredFoods().get(position)).food);
                } else {
                    ((FoodGroupViewHolder) holder).bind(dictionary.foodGroups.get(position));
                }
            }
        };

        list.setAdapter(adapter);
    }

    private static void onFoodClick(View v) {
        FoodViewHolder holder =
                (FoodViewHolder) getHolder(v);
        MainActivity.getMainController().openFood(holder.getFood().id);
    }

    private static void onGroupClick(View v) {
        FoodGroupViewHolder holder =
                (FoodGroupViewHolder) getHolder(v);
        // The group is cloned into a new dictionary before it is opened. This page shows a
        // one-group dictionary as its list of foods.
        MainActivity.getMainController().openFoodDictionary(CookingDictionary.cloneFoodGroup(holder.getFoodGroup()));
    }

    @Override
    public void applyWindowInsets(WindowInsetsCompat insets) {
        AppUtils.applyBottomInset(list, insets, false);
    }

    /**
     * A dictionary must be set before this is called. Scrolling to the top stops the view from
     * being left past the end of a shorter filtered list.
     */
    public void filterFoods(String query) {
        dictionary.setFoodsFilter(query);
        adapter.notifyDataSetChanged();
        list.scrollToPosition(0);
        updateEmptyMessage();
    }

    public void setDictionary(CookingDictionary dictionary) {
        this.dictionary = dictionary;
        adapter.notifyDataSetChanged();
        updateEmptyMessage();
    }

    void updateEmptyMessage() {
        // The message view is built and added to the page's root only the first time the list is
        // empty, and later calls just change its visibility. The root view must be a ViewGroup.
        if (adapter.getItemCount() == 0) {
            if (messageView == null) {
                ViewGroup root = (ViewGroup) this.rootView;
                messageView = new MessageViewHolder(root, R.layout.view_message_1);
                messageView.setMessageText(getContext().getString(R.string.notFoundLong));
                root.addView(messageView.rootView);
            }
            messageView.rootView.setVisibility(View.VISIBLE);
        } else if (messageView != null) {
            messageView.rootView.setVisibility(View.GONE);
        }
    }

    public FoodsPage(ViewGroup parent) {
        super(inflate(R.layout.list_recycler_1, parent));
        // The layout manager is set before the adapter is created and attached.
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        list.setLayoutManager(lm);
        initAdapter();
    }

    /**
     * The ordinals serve as view types: FOOD is 0 and GROUP is 1.
     */
    enum ItemType {
        FOOD,
        GROUP
    }

}
