/*
 * Draws a circle centred in a ScaningProgressView whose radius an ObjectAnimator sweeps from
 * startRadius to endRadius every 1500 ms, restarting forever. The animator writes the radius
 * through setCurrentWidth, which stores it and asks the host view to redraw. draw then paints the
 * circle with a stroke that widens as the radius grows. The running flag behind start, stop and
 * isRunning is tracked apart from the animator's own state.
 */
package com.dravotor.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import androidx.annotation.Keep;

import free.clean.phone.turbo.cleaner.R;

public class RoundDrawable extends Drawable implements Animatable {
    public float startRadius;
    public float endRadius;
    public float centerX = 0;
    public float centerY = 0;
    public float currentRadius;
    public ObjectAnimator animator;
    public Paint paint;
    public boolean running;
    public ScaningProgressView scaningView;

    public RoundDrawable(ScaningProgressView scaningView, float startRadius, float endRadius) {
        this.scaningView = scaningView;
        this.startRadius = startRadius;
        this.endRadius = endRadius;
        currentRadius = startRadius;
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        // The colour comes from R.color.scaning_color in the host view's resources.
        paint.setColor(scaningView.getResources().getColor(R.color.scaning_color));
    }

    public void startAnimation(ValueAnimator.AnimatorUpdateListener updateListener) {
        // A second call while the animator runs is ignored, so the update listener is not added
        // twice.
        if (animator != null && animator.isRunning()) {
            return;
        }
        // The animator finds its setter by the property name currentWidth, so setCurrentWidth must
        // keep that name; @Keep stops code shrinking from removing it.
        animator = ObjectAnimator.ofFloat(this, "currentWidth", startRadius, endRadius);
        animator.setDuration(1500);
        animator.setRepeatMode(ValueAnimator.RESTART);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(updateListener);
        animator.start();

    }

    @Override
    public void draw(Canvas canvas) {
        // Integer division: a 301 px wide view gives a centre at 150.
        centerX = scaningView.getWidth() / 2;
        centerY = scaningView.getHeight() / 2;
        // With FILL_AND_STROKE the stroke straddles the edge; at startRadius 50 and currentRadius
        // 80 the stroke is 30 px and the painted circle reaches radius 95.
        paint.setStrokeWidth(currentRadius - startRadius);
        canvas.drawCircle(centerX, centerY, currentRadius, paint);

    }

    @Override
    public void setAlpha(int alpha) {
        paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void start() {
        if (isRunning()) {
            return;
        }
        running = true;
        // Expects startAnimation to have created the animator already.
        animator.start();
        invalidateSelf();
    }

    @Override
    public void stop() {
        // Proceeds if either the flag or the animator reports running, so an animator started only
        // through startAnimation can still be cancelled.
        if (!isRunning() && (animator == null || !animator.isRunning())) {
            return;
        }
        running = false;
        animator.cancel();
        invalidateSelf();
    }

    @Override
    public boolean isRunning() {
        return running;
    }

    @Keep
    public void setCurrentWidth(float currentRadius) {
        this.currentRadius = currentRadius;
        scaningView.postInvalidate();
    }
}
