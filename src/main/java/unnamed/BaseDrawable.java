/*
 * Spins a loading ring on a host view. setDimensions and setColors configure the inner
 * CirclePainter. start builds an endless ValueAnimator: each update stores the angle in rotation
 * and redraws the host view through callback, and each repeat moves the painter to its next
 * colour. draw turns the canvas by rotation about the bounds' centre and lets the painter draw the
 * arc. stop cancels the animator, sets the angle back to 0 and redraws.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.LinearInterpolator;

/**
 * Loading wheel drawn on a host view: a ring arc that spins while started and takes the next of
 * its colours on each turn.
 */
public class BaseDrawable extends Drawable implements Animatable {
    public final Context context;
    public final View view;
    /** Redraws the host view; painters call it when their content changes. */
    public final Callback callback = new Callback() {
        @Override
        public void invalidateDrawable(Drawable who) {
            view.invalidate();
        }

        @Override
        public void scheduleDrawable(Drawable who, Runnable what, long when) {
            // postDelayed takes a delay, but when is an absolute uptime, so the current uptime is
            // subtracted; a time already passed gives a delay of zero or less.
            view.postDelayed(what, when - android.os.SystemClock.uptimeMillis());
        }

        @Override
        public void unscheduleDrawable(Drawable who, Runnable what) {
            view.removeCallbacks(what);
        }
    };
    public final CirclePainter circlePainter = new CirclePainter();
    public ValueAnimator animator;
    public float rotation;
    public int width;
    public int height;

    public BaseDrawable(Context context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Sizes in dp: the drawable's width and height, the ring radius and the stroke width.
     */
    public void setDimensions(double width, double height, double radius, double strokeWidth) {
        float density = context.getResources().getDisplayMetrics().density;
        // Sizes are dp times density, truncated to whole pixels; for example, 40 dp at density
        // 2.625 gives 105 px.
        this.width = (int) (width * density);
        this.height = (int) (height * density);
        circlePainter.radius = (float) (radius * density);
        circlePainter.paint.setStrokeWidth((float) (strokeWidth * density));
    }

    public void setColors(int[] colors) {
        circlePainter.colors = colors;
        // colors needs at least one entry, since nextColor takes the index modulo its length and
        // drawBitmap indexes into it. Resetting to 0 keeps the index inside the new array.
        circlePainter.colorIndex = 0;
    }

    @Override
    public int getIntrinsicWidth() {
        return width;
    }

    @Override
    public int getIntrinsicHeight() {
        return height;
    }

    @Override
    public void start() {
        // A second start while the wheel spins keeps the running animator instead of stacking
        // another on top.
        if (isRunning()) {
            return;
        }
        // One turn a second; each new turn moves on to the next colour.
        animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(1000);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The angle grows linearly from 0 to 360 each second, so 250 ms into a turn it is
                // 90 degrees.
                rotation = (Float) animation.getAnimatedValue();
                callback.invalidateDrawable(BaseDrawable.this);
            }
        });
        animator.addListener(new android.animation.AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(android.animation.Animator animation) {
                circlePainter.nextColor();
            }
        });
        animator.start();
        onStart();
    }

    /**
     * Runs once each time the wheel starts.
     */
    public void onStart() {
    }

    @Override
    public void stop() {
        if (animator != null) {
            animator.cancel();
            // Clearing the field makes isRunning report false and lets the next start build a
            // fresh animator. The colour index is not reset here.
            animator = null;
        }
        rotation = 0;
        callback.invalidateDrawable(this);
    }

    @Override
    public boolean isRunning() {
        return animator != null && animator.isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Saving first and restoring after the arc keeps the rotation from affecting anything
        // drawn later on the same canvas.
        int restoreCount = canvas.save();
        canvas.rotate(rotation, bounds.exactCenterX(), bounds.exactCenterY());
        circlePainter.drawBitmap(canvas, bounds);
        canvas.restoreToCount(restoreCount);
    }

    @Override
    public void setAlpha(int alpha) {
        circlePainter.paint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        circlePainter.paint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        // The arc covers only part of the bounds and has antialiased edges, so the drawable is
        // never opaque.
        return PixelFormat.TRANSLUCENT;
    }

    /**
     * Paints the ring arc, centred in the bounds, in the current colour.
     */
    public static class CirclePainter {
        public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        public final RectF arcBounds = new RectF();
        public int[] colors = {0xff3592ed};
        public int colorIndex;
        /** 0 fits the ring to the bounds. */
        public float radius;
        public float sweepAngle = 270f;

        public CirclePainter() {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeCap(Paint.Cap.ROUND);
            paint.setStrokeWidth(4f);
        }

        public void nextColor() {
            // The index wraps: with three colours, index 2 goes back to 0.
            colorIndex = (colorIndex + 1) % colors.length;
        }

        public void drawBitmap(Canvas canvas, Rect bounds) {
            // For example, bounds of 100 x 80 with a 4 px stroke give r = 40 - 2 = 38, so the
            // stroke's outer edge just touches the shorter side.
            float r = radius > 0 ? radius : Math.min(bounds.width(), bounds.height()) / 2f - paint.getStrokeWidth() / 2;
            arcBounds.set(bounds.exactCenterX() - r, bounds.exactCenterY() - r, bounds.exactCenterX() + r, bounds.exactCenterY() + r);
            int alpha = paint.getAlpha();
            // setColor also sets the alpha, so the alpha set on the drawable is put back.
            paint.setColor(colors[colorIndex]);
            paint.setAlpha(alpha);
            // The arc starts at 12 o'clock (-90 degrees) and sweeps 270 degrees clockwise, leaving
            // a quarter-circle gap.
            canvas.drawArc(arcBounds, -90f, sweepAngle, false, paint);
        }
    }
}
