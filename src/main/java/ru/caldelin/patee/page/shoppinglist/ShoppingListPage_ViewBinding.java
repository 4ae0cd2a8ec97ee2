/*
 * Connects ShoppingListPage's list field to the RecyclerView with the platform list id and clears
 * it on unbind. The lookup requires that id with a RecyclerView type, and a second unbind throws
 * because the page reference is nulled.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class ShoppingListPage_ViewBinding implements Unbinder {
	private ShoppingListPage p;

	@Override
	public void unbind() {
		ShoppingListPage p = this.p;
		if(p == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.p = null;
		p.list = null;
	}

	public ShoppingListPage_ViewBinding(ShoppingListPage p, View source) {
		this.p = p;
		p.list = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'list'", RecyclerView.class);
	}
}
