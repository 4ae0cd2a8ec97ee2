/*
 * Abstract RecyclerView holder type that only subclasses can construct, through its protected
 * no-argument constructor.
 */
package ru.caldelin.patee.view;

import androidx.recyclerview.widget.RecyclerView;

public abstract class RecipePackHeaderHolder extends RecyclerView.ViewHolder {
    protected RecipePackHeaderHolder() {
        super(null);
    }
}
