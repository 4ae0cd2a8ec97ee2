package ru.caldelin.patee.fragment.recipe;

import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.widget.ListItem;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Recipe;
import ru.caldelin.patee.view.RecipeToolboxViewHolder;

/**
 * A stage's description. The last stage's row also carries the recipe toolbox, which is rebound
 * whenever the row is, so likes and cookbook state stay current.
 */
class DescriptionViewHolder extends RecyclerView.ViewHolder {

	static class DescriptionItem extends ListItem {
		final String description;
		boolean toolboxVisible;
		Recipe recipe;

		DescriptionItem(String description, int type, int section) {
			super(description, type, section);
			this.description = description;
		}
	}

	private final RecipeFragment recipeFragment;
	private final TextView description;
	private RecipeToolboxViewHolder toolbox;

	DescriptionViewHolder(ViewGroup parent, RecipeFragment recipeFragment) {
		super(BasePage.inflate(R.layout.list_item_stage_description, parent));
		this.recipeFragment = recipeFragment;
		description = itemView.findViewById(R.id.description);
		itemView.setTag(this);
	}

	void bind(DescriptionItem item) {
		description.setText(item.description);
		if (item.toolboxVisible) {
			// Made on first need and appended below the text; the root must be a ViewGroup.
			if (toolbox == null) {
				toolbox = new RecipeToolboxViewHolder((ViewGroup) itemView, recipeFragment);
				((ViewGroup) itemView).addView(toolbox.rootView);
			}
			toolbox.bind(item.recipe);
		}
	}
}
