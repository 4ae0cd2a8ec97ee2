// Stand-in for MPAndroidChart's PieChart (not served by any registry): a plain View that keeps its
// PieData and draws each slice as an arc of a ring (a full disc without a hole), starting at the
// rotation angle, with the values as text when the data asks for them. No touch, no legend.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private Description description = new Description();
    private PieData data;
    private String noDataText = "No chart data available.";
    private boolean drawHole = true;
    private int holeColor = Color.WHITE;
    private float holeRadius = 50f;
    private boolean usePercentValues;
    private float rotationAngle = 270f;
    private float phase = 1f;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public PieData getData() {
        return data;
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDescription(Description description) {
        this.description = description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    public void setHoleColor(int color) {
        holeColor = color;
    }

    /** In percent of the pie's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Grows the slices from nothing to their full sweep over the given time. */
    public void animateY(int durationMillis) {
        // With no interpolator set, ValueAnimator eases in and out, while MPAndroidChart's
        // animateY(int) grows the slices at a linear pace.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(animation -> {
            phase = (Float) animation.getAnimatedValue();
            invalidate();
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float total = data != null ? data.getYValueSum() : 0f;
        if (total <= 0f) {
            if (noDataText != null && !noDataText.isEmpty()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.BLACK);
                paint.setTextAlign(Paint.Align.CENTER);
                canvas.drawText(noDataText, cx, cy, paint);
            }
            return;
        }
        float radius = Math.min(width, height) / 2f;
        float ring = drawHole ? radius * (1f - holeRadius / 100f) : radius;
        float arcRadius = radius - ring / 2f;
        oval.set(cx - arcRadius, cy - arcRadius, cx + arcRadius, cy + arcRadius);
        PieDataSet dataSet = data.getDataSet();
        // The slice space is used as raw pixels of arc length at the ring's middle. For example, 2
        // at an arcRadius of 100 gives about 1.15 degrees. MPAndroidChart's PieDataSet converts
        // the value from dp and clamps it to 0..20.
        float gap = arcRadius > 0f ? (float) Math.toDegrees(dataSet.getSliceSpace() / arcRadius) : 0f;
        float angle = rotationAngle;
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ring);
        for (int i = 0; i < dataSet.getEntryCount(); i++) {
            float sweep = dataSet.getEntryForIndex(i).getValue() / total * 360f * phase;
            paint.setColor(dataSet.getColor(i));
            canvas.drawArc(oval, angle + gap / 2f, Math.max(0f, sweep - gap), false, paint);
            angle += sweep;
        }
        if (drawHole && Color.alpha(holeColor) != 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(holeColor);
            canvas.drawCircle(cx, cy, radius - ring, paint);
        }
        if (data.isDrawValuesEnabled()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.BLACK);
            paint.setTextAlign(Paint.Align.CENTER);
            angle = rotationAngle;
            for (int i = 0; i < dataSet.getEntryCount(); i++) {
                float value = dataSet.getEntryForIndex(i).getValue();
                float sweep = value / total * 360f * phase;
                double middle = Math.toRadians(angle + sweep / 2f);
                String text = usePercentValues ? Math.round(value / total * 1000f) / 10f + " %" : String.valueOf(value);
                canvas.drawText(text, cx + arcRadius * (float) Math.cos(middle), cy + arcRadius * (float) Math.sin(middle), paint);
                angle += sweep;
            }
        }
    }
}
