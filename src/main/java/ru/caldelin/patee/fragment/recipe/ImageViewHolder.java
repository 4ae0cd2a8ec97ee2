/*
 * Binds one stage picture into a list row sized to the picture's aspect ratio, from the url built
 * as path plus pic. Unshielded pictures load straight into the view. Shielded ones are fetched as
 * a bitmap and blurred first, and the remembered item lets a late result for a recycled row be
 * dropped.
 */
package ru.caldelin.patee.fragment.recipe;

import android.graphics.Bitmap;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import app.imaging.BitmapUtils;

import ru.caldelin.android.app.Api;
import ru.caldelin.android.view.BasePage;
import ru.caldelin.android.widget.AspectRatioImageView;
import ru.caldelin.android.widget.ListItem;
import ru.caldelin.patee.R;
import ru.caldelin.patee.model.bean.Picture;

/**
 * A stage's picture at its own aspect ratio. A shielded picture (a paid stage the user has no
 * access to) is shown only blurred.
 */
class ImageViewHolder extends RecyclerView.ViewHolder {

	static class ImageItem extends ListItem {
		final Picture picture;
		boolean shielded;

		ImageItem(Picture picture, int type, int section) {
			super(picture, type, section);
			this.picture = picture;
		}
	}

	private final AspectRatioImageView image;
	private ImageItem item;

	ImageViewHolder(ViewGroup parent) {
		super(BasePage.inflate(R.layout.list_item_stage_image, parent));
		image = itemView.findViewById(R.id.image);
		// Tagging the row lets BasePage.getHolder find this holder from any view inside it.
		itemView.setTag(this);
	}

	void bind(final ImageItem item) {
		this.item = item;
		image.setAspectRatio(item.picture.aspectRatio);
		String url = item.picture.path + item.picture.pic;
		if (!item.shielded) {
			Api.loadImage(image, url, null);
			return;
		}
		// Clears the previous item's image so a recycled row shows nothing, not an unblurred
		// leftover, until the blurred bitmap arrives.
		image.setImageDrawable(null);
		Api.loadBitmap(image.getContext(), url, new SimpleTarget<Bitmap>() {
			@Override
			public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
				// A recycled holder may already show another item.
				if (ImageViewHolder.this.item == item) {
					image.setImageBitmap(BitmapUtils.blur(image.getContext(), resource, 14));
				}
			}
		});
	}
}
