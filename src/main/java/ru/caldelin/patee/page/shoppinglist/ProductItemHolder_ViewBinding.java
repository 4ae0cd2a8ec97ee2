/*
 * Connects the five view fields of a ProductItemHolder to views looked up by id in the inflated
 * row, and clears them again on unbind. Each lookup requires the id to exist with the expected
 * type, so a layout lacking one fails at construction rather than later on a null field.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class ProductItemHolder_ViewBinding implements Unbinder {
	private ProductItemHolder h;

	@Override
	public void unbind() {
		ProductItemHolder h = this.h;
		// h is nulled below, so a second unbind reaches this throw instead of silently doing
		// nothing.
		if(h == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.h = null;
		h.image = null;
		h.title = null;
		h.subtitle = null;
		h.quantity = null;
		h.tick = null;
	}

	public ProductItemHolder_ViewBinding(ProductItemHolder h, View source) {
		this.h = h;
		h.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
		h.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
		h.subtitle = Utils.findRequiredViewAsType(source, R.id.subtitle, "field 'subtitle'", TextView.class);
		h.quantity = Utils.findRequiredViewAsType(source, R.id.quantity, "field 'quantity'", TextView.class);
		// tick is used only for visibility, so it is looked up as a plain View with no type cast.
		h.tick = Utils.findRequiredView(source, R.id.tick, "field 'tick'");
	}
}
