/*
 * Image view that, given a positive aspect ratio from the AspectRatio attribute or setAspectRatio,
 * sizes itself as the incoming width and width divided by the ratio. Otherwise it measures as a
 * normal ImageView.
 */
package ru.caldelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.ImageView;

import ru.caldelin.patee.R;

public class AspectRatioImageView extends ImageView {
    private double aspectRatio;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatio, defStyle, 0);
        aspectRatio = a.getFloat(R.styleable.AspectRatio_aspectRatio, 0);
        a.recycle();
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec ) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Truncated: width 300 with ratio 1.5 gives height 200. The drawable's own size plays
            // no part here, since super.onMeasure is skipped.
            int height = (int) (width / aspectRatio);
            setMeasuredDimension(width, height);
        } else {
            // A ratio of zero or less falls back to ImageView's drawable-based measurement.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    public void setAspectRatio(double aspectRatio) {
        // Layout is requested only when the value changes.
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
