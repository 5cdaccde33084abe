// Stand-in for the MPAndroidChart library (com.github.mikephil.charting): the pie chart view.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;

import java.util.List;

/**
 * Draws the data set's entries as slices of a circle, each in proportion to its value, clockwise
 * from the rotation angle (0 = three o'clock), with an optional hole in the middle and the values
 * written on the slices in the data set's value colour. Touch rotation and highlighting are not
 * done; the legend, description and centre text are not drawn.
 */
public class PieChart extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Legend legend = new Legend();
    private PieData data;
    private boolean drawHole = true;
    private float holeRadius = 50f;
    private boolean holeTransparent;
    private float transparentCircleRadius = 55f;
    private float rotationAngle = 270f;
    private boolean usePercentValues;
    private float phase = 1f;

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(PieData data) {
        this.data = data;
        invalidate();
    }

    public Legend getLegend() {
        return legend;
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
    }

    /** Hole radius in percent of the chart's radius. */
    public void setHoleRadius(float percent) {
        holeRadius = percent;
    }

    public void setHoleColorTransparent(boolean transparent) {
        holeTransparent = transparent;
    }

    /** Radius, in percent of the chart's radius, of the half-transparent ring around the hole. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadius = percent;
    }

    /** The text in the corner of the chart; not drawn here. */
    public void setDescription(String description) {
    }

    /** Whether the centre text is drawn; no centre text is drawn here. */
    public void setDrawCenterText(boolean enabled) {
    }

    public void setRotationAngle(float angle) {
        rotationAngle = angle;
    }

    /** Whether the chart can be turned by touch; it never is here. */
    public void setRotationEnabled(boolean enabled) {
    }

    /** Write the values on the slices as percentages of the total rather than as given. */
    public void setUsePercentValues(boolean enabled) {
        usePercentValues = enabled;
    }

    /** Grows the slices around the circle over durationY milliseconds. */
    public void animateXY(int durationX, int durationY) {
        // durationX is not used in this stub, while MPAndroidChart animates a separate x phase
        // over it.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationY);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                phase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.start();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Without data this stub draws nothing, while MPAndroidChart writes its no-data text
        // instead.
        if (data == null || data.getDataSet() == null) {
            return;
        }
        PieDataSet set = data.getDataSet();
        List<Entry> entries = set.getEntries();
        float total = 0;
        for (Entry entry : entries) {
            total += entry.getVal();
        }
        if (total <= 0) {
            return;
        }
        float radius = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float inner = drawHole ? radius * holeRadius / 100f : 0f;

        // With a hole, each slice is a thick arc around it, so a transparent hole shows what is
        // behind the chart.
        float sliceRadius = (radius + inner) / 2f;
        oval.set(cx - sliceRadius, cy - sliceRadius, cx + sliceRadius, cy + sliceRadius);
        paint.setStyle(drawHole ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(radius - inner);
        float angle = rotationAngle;
        for (int i = 0; i < entries.size(); i++) {
            float sweep = entries.get(i).getVal() / total * 360f * phase;
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle + set.getSliceSpace() / 2f, Math.max(0f, sweep - set.getSliceSpace()), !drawHole, paint);
            angle += sweep;
        }
        if (drawHole) {
            float ring = radius * transparentCircleRadius / 100f;
            if (ring > inner) {
                paint.setColor(Color.argb(100, 255, 255, 255));
                paint.setStrokeWidth(ring - inner);
                canvas.drawCircle(cx, cy, (ring + inner) / 2f, paint);
            }
            if (!holeTransparent) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(cx, cy, inner, paint);
            }
        }

        paint.setStyle(Paint.Style.FILL);
        paint.setColor(set.getValueTextColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(12f * getResources().getDisplayMetrics().scaledDensity);
        float textRadius = drawHole ? sliceRadius : radius * 0.6f;
        angle = rotationAngle;
        for (Entry entry : entries) {
            float sweep = entry.getVal() / total * 360f * phase;
            double middle = Math.toRadians(angle + sweep / 2f);
            float value = usePercentValues ? entry.getVal() / total * 100f : entry.getVal();
            canvas.drawText(String.format("%.1f", value) + (usePercentValues ? " %" : ""),
                    cx + (float) (textRadius * Math.cos(middle)), cy + (float) (textRadius * Math.sin(middle)), paint);
            angle += sweep;
        }
    }
}
