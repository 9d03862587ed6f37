/*
 * Draws a filled rounded bar from the left edge across the full view height, and the bar's width
 * in pixels is the progress value. An ObjectAnimator bound to the "progress" property calls
 * setProgress on each frame, and setProgress invalidates the view, so the bar grows while the
 * animation runs. Callers set the final width with setProgress and then call startAnimation.
 */
package com.dravotor.view.scan;

import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

public class ProgressView extends View {

  public Paint paint;

  public ObjectAnimator animator;

  public float progress = 0;

  public float radius = 0;

  public long duration = 1000;

  public int color = Color.BLACK;

  public ProgressView(Context context) {
    super(context);
    initialize();
  }

  public ProgressView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initialize();
  }

  public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initialize();
  }

  public final void initialize() {
    paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    animator = new ObjectAnimator();
    animator.setPropertyName("progress");
    animator.setTarget(this);
  }

  public void startAnimation() {
    // The target is read before end(), because ending a running animation jumps it to its old end
    // value through setProgress. If a 0-to-200 run is in flight and progress was set to 300, end()
    // writes 200, but the new run still goes to 300.
    float target = progress;
    if (animator.isRunning()) {
      animator.end();
    }
    animator.setFloatValues(0, target);
    animator.setDuration(duration);
    animator.start();
  }

  public ObjectAnimator getAnimator() {
    return animator;
  }

  public float getProgress() {
    return progress;
  }

  @Override
  @SuppressLint({"NewApi", "DrawAllocation"})
  public void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    paint.setAntiAlias(true);
    paint.setColor(color);
    paint.setStyle(Paint.Style.FILL);
    paint.setStrokeWidth(1);

    // The right edge is progress itself, not a fraction of the width: progress 150 on a view 40
    // pixels tall fills a 150 by 40 rectangle.
    RectF rect = new RectF(
        0f,
        0f,
        progress,
        getHeight());
    canvas.drawRoundRect(rect, radius, radius, paint);
  }

  /**
   * color and radius are read only in onDraw, so a change to either shows at the next redraw.
   */
  public void setColor(int color) {
    this.color = color;
  }

  public void setDuration(long drt) {
    duration = drt;
  }

  public void setProgress(float pr) {
    progress = pr;
    invalidate();
  }

  public void setRadius(float rd) {
    radius = rd;
  }
}
