/*
 * Abstract RecyclerView holder type that only subclasses can construct, through its protected
 * constructor.
 */
package ru.caldelin.patee.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecipePackItemHolder extends RecyclerView.ViewHolder {
    protected RecipePackItemHolder() {
        super(null);
    }
}
