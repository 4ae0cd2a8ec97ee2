/*
 * Holds one row of the recipe search list. It inflates the teaser layout, binds the image and name
 * views, and keeps the item last passed to bind() so a click handler can read it back through
 * getItem(). The holder stores itself as its row view's tag, which lets code that has only the
 * view find the holder.
 */
package ru.caldelin.patee.fragment.search;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.app.Api;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.rpc.RecipeSearchResult;

public class RecipeSearchResultItemHolder extends RecyclerView.ViewHolder {

  private RecipeSearchResult.Item item;

  @BindView(R.id.image)
  ImageView image;

  @BindView(R.id.name)
  TextView name;

  public RecipeSearchResultItemHolder(ViewGroup parent) {
    super(BasePage.inflate(R.layout.list_item_recipe_teaser3, parent));
    ButterKnife.bind(this, itemView);
    itemView.setTag(this);
  }

  public RecipeSearchResult.Item getItem() {
    return item;
  }

  public void bind(RecipeSearchResult.Item item) {
    this.item = item;
    name.setText(item.name);
    // The image address is the picture's path followed directly by its thumb name, so item.picture
    // must be non-null.
    Api.loadImage(image, item.picture.path + item.picture.thumb, null);
  }

}
