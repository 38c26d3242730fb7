/*
 * Custom view that draws a circular progress ring inside its padded area. setProgress and
 * setCricleColor store a value and request a redraw, and onDraw centres the largest square that
 * fits and strokes the track and the arc within it.
 */
package cn.lorvotra.app.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring that shows a progress from 0 to 100. The full ring is drawn faint in the circle colour,
 * and the progress arc is drawn over it in the same colour, clockwise from the top.
 */
public class RoundProgressBar extends View {
    private static final int MAX = 100;
    private static final float RING_WIDTH_DP = 8f;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int cricleColor = Color.parseColor("#3CB371");
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        // The stroke width is in pixels, so 8dp at density 2 gives 16px.
        paint.setStrokeWidth(RING_WIDTH_DP * context.getResources().getDisplayMetrics().density);
    }

    public void setCricleColor(int colorValue) {
        cricleColor = colorValue;
        postInvalidate();
    }

    /** Values outside 0..100 are drawn as 0 or 100. */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        postInvalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        // The area is too small to hold a ring of this width, so nothing is drawn.
        if (size <= 2 * half) {
            return;
        }
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        // The oval is inset by half the stroke because a stroke is centred on its path. For
        // example, a 200x100 view with no padding and a 16px stroke gives size 100, left 50 and an
        // oval from (58, 8) to (142, 92).
        oval.set(left + half, top + half, left + size - half, top + size - half);

        // setColor resets the alpha, so the alpha is set after it.
        paint.setColor(cricleColor);
        paint.setAlpha(60);
        canvas.drawArc(oval, 0, 360, false, paint);
        if (progress > 0) {
            paint.setAlpha(255);
            // -90 degrees is the top, so progress 25 sweeps 90 degrees and ends at the right.
            canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
        }
    }
}
