/*
 * Frame layout that, given a positive aspect ratio from the AspectRatio styleable attribute or
 * from setAspectRatio, derives its height from the incoming width and measures its children
 * against that exact height. With a ratio of zero or less it measures like a plain FrameLayout.
 */
package ru.caldelin.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import ru.caldelin.patee.R;

public class AspectRatioFrameLayout extends FrameLayout {
    private double aspectRatio;

    public AspectRatioFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioFrameLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatio, defStyle, 0);
        // Read as a float and widened to double; 0 when the attribute is absent, which turns the
        // ratio logic off.
        aspectRatio = a.getFloat(R.styleable.AspectRatio_aspectRatio, 0);
        a.recycle();
    }

    public double getAspectRatio() {
        return aspectRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (aspectRatio > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Truncated width over ratio: a width of 300 with ratio 1.5 gives 200, a width of 100
            // with ratio 1.78 gives 56.
            int height = (int) (width / aspectRatio);
            setMeasuredDimension(width, height);
            // Rewriting the height spec as EXACTLY makes super.onMeasure measure children with,
            // and settle on, the derived height.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setAspectRatio(double aspectRatio) {
        // Layout is requested only when the value actually changes.
        if (aspectRatio != this.aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }
}
