/*
 * Connects RecipeItemHolder's three view fields and its three click handlers to views in the
 * inflated recipe row. The image, minus and plus views are kept in fields so unbind can detach
 * their listeners, which drops the listeners' references to the holder. Each listener is a
 * DebouncingOnClickListener, which ignores a click that comes right after another one, so a fast
 * double tap on plus counts once.
 */
package ru.caldelin.patee.page.shoppinglist;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import ru.caldelin.patee.R;

public class RecipeItemHolder_ViewBinding implements Unbinder {
	/**
	 * Non-null between construction and unbind, which is how unbind detects a repeated call.
	 */
	private RecipeItemHolder h;
	private View imageView;
	private View minusView;
	private View plusView;

	@Override
	public void unbind() {
		RecipeItemHolder h = this.h;
		if(h == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		
		this.h = null;
		h.image = null;
		h.name = null;
		h.servings = null;
		
		// Removing the listeners matters here because each anonymous listener captures the holder
		// h.
		imageView.setOnClickListener(null);
		imageView = null;
		minusView.setOnClickListener(null);
		minusView = null;
		plusView.setOnClickListener(null);
		plusView = null;
	}

	public RecipeItemHolder_ViewBinding(final RecipeItemHolder h, View source) {
		this.h = h;
		// One lookup serves both the image field and its onImage click handler, which is why its
		// error text names both.
		View imageView = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onImage'");
		h.image = Utils.castView(imageView, R.id.image, "field 'image'", ImageView.class);
		this.imageView = imageView;
		imageView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) { h.onImage(); }
		});
		
		h.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", TextView.class);
		h.servings = Utils.findRequiredViewAsType(source, R.id.servings, "field 'servings'", TextView.class);
		
		// minus and plus have no fields on the holder, so they are only looked up for their click
		// handlers.
		View minusView = Utils.findRequiredView(source, R.id.minus, "method 'onMinus'");
		this.minusView = minusView;
		minusView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) { h.onMinus(); }
		});
		
		View plusView = Utils.findRequiredView(source, R.id.plus, "method 'onPlus'");
		this.plusView = plusView;
		plusView.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View v) { h.onPlus(); }
		});
	}
}
