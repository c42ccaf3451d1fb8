package uk.co.tallevel.common.view.common.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A plain pie chart: each item is a slice in its own colour, sized by its share of the total and
 * drawn clockwise from twelve o'clock in the order added. Adding an item after the chart was last
 * drawn starts a new set of slices, and a colour added again replaces its value, so a row that is
 * bound again does not stack up slices.
 */
public class PieChart extends View {

    private final LinkedHashMap<Integer, Float> items = new LinkedHashMap<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private boolean drawn = false;

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addItem(float value, int colour) {
        if (drawn) {
            items.clear();
            drawn = false;
        }
        items.put(colour, value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawn = true;

        float total = 0;
        for (float value : items.values()) {
            total += Math.max(0, value);
        }
        if (total <= 0) {
            return;
        }

        // The largest centred square that fits inside the padding.
        float width = getWidth() - getPaddingLeft() - getPaddingRight();
        float height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        float left = getPaddingLeft() + (width - diameter) / 2;
        float top = getPaddingTop() + (height - diameter) / 2;
        bounds.set(left, top, left + diameter, top + diameter);

        float startAngle = -90;
        for (Map.Entry<Integer, Float> item : items.entrySet()) {
            float sweep = 360 * Math.max(0, item.getValue()) / total;
            paint.setColor(item.getKey());
            canvas.drawArc(bounds, startAngle, sweep, true, paint);
            startAngle += sweep;
        }
    }
}
