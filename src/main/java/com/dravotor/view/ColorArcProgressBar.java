/*
 * Draws a circular progress ring: a faint gradient circle as the track and, over it, a
 * round-capped gradient arc whose sweep in degrees is the progress value. initPaints builds the
 * paints, bounds and center once from fixed dp sizes, and setProgress only stores the value and
 * requests a redraw.
 */
package com.dravotor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import unnamed.DensityUtil;

public class ColorArcProgressBar extends View {
    public Paint trackPaint;
    public Paint progressPaint;
    public int progress = 0;
    /**
     * The ring is drawn for a 216 dp square with a 24 dp stroke, whatever size the view is laid
     * out at.
     */
    public int strokeWidth = DensityUtil.dpToPx(24);
    public int arcSize = DensityUtil.dpToPx(216);
    /**
     * In Android's angles, which run clockwise from 3 o'clock, 90 degrees points straight down, so
     * the arc grows from the bottom.
     */
    public float startAngle = 90;
    public RectF arcBounds;

    public int centerX;
    public int centerY;

    public LinearGradient trackGradient;
    public LinearGradient progressGradient;

    public ColorArcProgressBar(Context context) {
        super(context, null);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attr) {
        super(context, attr, 0);
        initPaints();
    }

    public ColorArcProgressBar(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        initPaints();
    }

    public final void initPaints() {
        // Inset by half the stroke so the round caps stay inside the view
        arcBounds = new RectF(strokeWidth/2, strokeWidth/2, arcSize - strokeWidth/2, arcSize - strokeWidth/2);

        centerX = arcSize / 2;
        centerY = arcSize / 2;
        trackPaint = new Paint();
        trackPaint.setAntiAlias(true);
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setColor(Color.BLACK);
        trackPaint.setStrokeWidth(strokeWidth);
        trackPaint.setStrokeCap(Paint.Cap.ROUND);
        // Both gradients run from top to bottom across the ring; the track uses the same two hues
        // with a 0x33 alpha prefix, so it shows only faintly.
        trackGradient = new LinearGradient(0, 0,
                0, arcSize,
                Color.parseColor("#33304FFE"),  Color.parseColor("#3300E5FF"),
                Shader.TileMode.CLAMP);
        trackPaint.setShader(trackGradient);

        progressPaint = new Paint();
        progressPaint.setAntiAlias(true);
        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setStrokeCap(Paint.Cap.ROUND);
        progressGradient = new LinearGradient(0, 0,
                0, arcSize,
                Color.parseColor("#304FFE"),  Color.parseColor("#00E5FF"),
                Shader.TileMode.CLAMP);
        progressPaint.setShader(progressGradient);
    }

    public int getProgress() {
        return progress;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // The circle's radius is half the width of the inset bounds, so it follows the same path
        // as the arc: with 216 and 24 dp, that is a 96 dp radius around a 108 dp center.
        canvas.drawCircle(centerX,
                centerY, arcBounds.width() / 2, trackPaint);
        canvas.drawArc(arcBounds, startAngle, progress, false, progressPaint);
    }

    /**
     * The value is a sweep in degrees, not a percent: 90 draws a quarter ring and 360 a full one,
     * and no clamping is done.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }
}
