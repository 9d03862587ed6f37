/*
 * Draws a stroked ring whose arc grows with progress/max; setMax redraws at once, and onDraw
 * recomputes centred square bounds from the view size on each frame.
 */
package com.dravotor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring: a faint track with an arc for progress out of max, from the top clockwise.
 */
public class CircularView extends View {
    public final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final RectF arcBounds = new RectF();
    public int max = 100;
    public int progress;

    public CircularView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 4 dp converted to pixels, so the ring keeps the same thickness on any screen density.
        float stroke = 4 * getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(stroke);
        trackPaint.setColor(0x33ffffff);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(stroke);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressPaint.setColor(0xffffffff);
    }

    public void setMax(int max) {
        this.max = max;
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The stroke is centred on the oval edge, so insetting by half its width keeps the whole
        // stroke inside the view.
        float inset = trackPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        arcBounds.set((getWidth() - size) / 2 + inset, (getHeight() - size) / 2 + inset,
                (getWidth() + size) / 2 - inset, (getHeight() + size) / 2 - inset);
        canvas.drawOval(arcBounds, trackPaint);
        // Starts at -90 degrees, the top; the sweep is 360*progress/max, so progress 25 of 100
        // gives 90 degrees, a quarter ring.
        canvas.drawArc(arcBounds, -90, 360f * progress / max, false, progressPaint);
    }
}
