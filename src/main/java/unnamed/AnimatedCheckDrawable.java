/*
 * Drawable that shows a rotated circle image until onStart, then switches to a check-mark bitmap
 * that fades in. onStart sets the started flag and runs a 300 ms accelerating animator from 0 to
 * 255. Each animated value becomes CheckPainter's paint alpha, and every alpha change asks the
 * drawable callback to redraw, so draw paints the new alpha. circlePainter, context and callback
 * come from BaseDrawable.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.animation.AccelerateInterpolator;

import com.quanenia.mobilesafe.common.R;

public class AnimatedCheckDrawable extends BaseDrawable {
    private final CheckPainter checkPainter;
    /**
     * Selects which painter draw uses; onStart sets it and nothing here clears it.
     */
    private boolean started = false;

    public AnimatedCheckDrawable(Context context, View view) {
        super(context, view);
        checkPainter = new CheckPainter(callback);
    }

    @Override
    public void onStart() {
        super.onStart();
        started = true;
        startAnimation();
    }

    @Override
    public void draw(Canvas canvas) {
        final Rect drawBounds = getBounds();

        // Saving and restoring the canvas keeps the 270-degree rotation from carrying over into
        // later drawing on the same canvas.
        final int restoreCount = canvas.save();

        if (started) {
            checkPainter.drawBitmap(canvas, drawBounds);
        } else {
            // Rotates 270 degrees about the exact center of the bounds before the circle is drawn.
            canvas.rotate(270f, drawBounds.exactCenterX(), drawBounds.exactCenterY());
            circlePainter.drawBitmap(canvas, drawBounds);
        }
        canvas.restoreToCount(restoreCount);
    }

    private void startAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(0, 255);
        // The bitmap is decoded on every start and handed to the painter before the animator runs,
        // so the first redraw already has an image.
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.common_icon_list_ok);
        checkPainter.setBitmap(bitmap);
        valueAnimator.setInterpolator(new AccelerateInterpolator());
        valueAnimator.setDuration(300);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator2) {
                // Values run from 0 to 255, the Paint alpha range. With the accelerating curve, at
                // 150 ms the fraction is 0.25 and the alpha is about 63.
                Integer num = (Integer) valueAnimator2.getAnimatedValue();
                AnimatedCheckDrawable checkDrawable = AnimatedCheckDrawable.this;
                checkDrawable.getCheckPainter(checkDrawable).setAlpha(num);
            }
        });
        valueAnimator.start();
    }

    /**
     * Holds the check bitmap and the paint whose alpha the animator changes.
     */
    private class CheckPainter {
        private final Drawable.Callback callback;
        private RectF bounds = new RectF();
        private Bitmap bitmap;
        private Paint paint;

        CheckPainter(Drawable.Callback callback) {
            this.callback = callback;
            paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setStrokeCap(Paint.Cap.SQUARE);
            paint.setAntiAlias(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setStrokeWidth(2f);
        }

        void drawBitmap(Canvas canvas, Rect drawBounds) {
            bounds.set(drawBounds);
            // Draws the bitmap at its own size with its top-left corner at the bounds' corner; the
            // bitmap is not scaled to fit the bounds.
            canvas.drawBitmap(bitmap, drawBounds.left, drawBounds.top, paint);
        }

        void setAlpha(int alpha) {
            paint.setAlpha(alpha);
            invalidate();
        }

        void setBitmap(Bitmap bitmap) {
            this.bitmap = bitmap;
            invalidate();
        }

        private void invalidate() {
            callback.invalidateDrawable(null);
        }
    }

    /**
     * Accessor that the anonymous update listener uses to reach the painter.
     */
    private CheckPainter getCheckPainter(AnimatedCheckDrawable animatedCheckDrawable) {
        return animatedCheckDrawable.checkPainter;
    }
}
