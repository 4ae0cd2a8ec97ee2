package app.imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;

import java.io.InputStream;

/**
 * Bitmap helpers: soft (blurred) copies for covers and avatars, and decoding and fitting of picked
 * images.
 */
public final class BitmapUtils {
	/**
	 * How much a cover is softened, as for the large avatar that stands in for missing covers.
	 */
	private static final double COVER_FACTOR = 3.0;

	private BitmapUtils() {}

	/**
	 * A copy of the same size, shrunk by the factor and stretched back, so detail smaller than
	 * about factor pixels is smoothed away. Factors of 1 or less give the bitmap itself.
	 */
	public static Bitmap scale(Context context, Bitmap bitmap, double factor) {
		if (bitmap == null || factor <= 1) {
			return bitmap;
		}
		int width = Math.max(1, (int) (bitmap.getWidth() / factor));
		int height = Math.max(1, (int) (bitmap.getHeight() / factor));
		Bitmap small = Bitmap.createScaledBitmap(bitmap, width, height, true);
		return Bitmap.createScaledBitmap(small, bitmap.getWidth(), bitmap.getHeight(), true);
	}

	/**
	 * Blurs by about radius pixels (see scale).
	 */
	public static Bitmap blur(Context context, Bitmap bitmap, double radius) {
		return scale(context, bitmap, radius);
	}

	/**
	 * The softened copy that screens show behind their toolbar.
	 */
	public static Bitmap createCover(Context context, Bitmap bitmap) {
		return scale(context, bitmap, COVER_FACTOR);
	}

	/**
	 * Null when the uri cannot be read or decoded.
	 */
	public static Bitmap loadBitmap(Context context, Uri uri) {
		try (InputStream in = context.getContentResolver().openInputStream(uri)) {
			return in == null ? null : BitmapFactory.decodeStream(in);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The factor that fits the bitmap into the view's laid-out size; a side the view has not laid
	 * out yet (0) sets no limit, and 1 is returned when neither is known.
	 */
	public static double getFitScale(Bitmap bitmap, View view) {
		double scale = Double.MAX_VALUE;
		if (view.getWidth() > 0) {
			scale = (double) view.getWidth() / bitmap.getWidth();
		}
		if (view.getHeight() > 0) {
			scale = Math.min(scale, (double) view.getHeight() / bitmap.getHeight());
		}
		return scale == Double.MAX_VALUE ? 1 : scale;
	}

	public static Bitmap scaleBitmap(Bitmap bitmap, double scale) {
		int width = Math.max(1, (int) Math.round(bitmap.getWidth() * scale));
		int height = Math.max(1, (int) Math.round(bitmap.getHeight() * scale));
		return Bitmap.createScaledBitmap(bitmap, width, height, true);
	}
}
