/*
 * Top panel with an inner ring, an outer ring, a center number with a percent sign and a scan
 * progress circle, all inflated from a layout. init draws the rings with CircleRingDrawable and
 * registers this view as the scan's CircleListener. When the scan reports its end, the outer ring
 * and the remaining-space text are hidden, and a ValueAnimator runs from the current height to
 * targetHeight. Each frame sets the scale and translation fields, which onDraw applies to the
 * canvas. setTargetHeight and setAdaptr must be called before the scan ends to affect that run.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.CircleListener;
import unnamed.CircleRingDrawable;
import unnamed.DensityUtils;

public class CommonTopViewScanCircle extends LinearLayout implements CircleListener {
    /**
     * Static and in milliseconds, so changing it changes the shrink time of every instance.
     */
    public static int animationDuration = 600;

    public CommonCenterSizeView centerSizeView;
    public CommonCircleScanProgress scanProgress;

    public AnimatorListenerAdapter listener;
    public ImageView innerCircle;
    public ImageView outCircle;
    public ValueAnimator animator;
    public float endX;
    public float endY;

    public float scale = 1.0F;
    public float startX;
    public float startY;
    public int targetHeight = 0;
    public float translateX = 0;
    public float translateY = 0;

    public CommonTopViewScanCircle(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw by default; without this call the translate and scale in onDraw
        // would never run.
        setWillNotDraw(false);
        inflate(context, R.layout.common_top_view_circle_scale, this);
        init(context);
    }

    public static float getStartX(CommonTopViewScanCircle circle) {
        return circle.startX;
    }

    public static float getEndX(CommonTopViewScanCircle circle) {
        return circle.endX;
    }

    public static float getStartY(CommonTopViewScanCircle circle) {
        return circle.startY;
    }

    public static float getEndY(CommonTopViewScanCircle circle) {
        return circle.endY;
    }

    /**
     * Adds to the current offsets instead of replacing them.
     */
    public final void translate(float dx, float dy) {
        translateX = (dx + translateX);
        translateY = (dy + translateY);
    }

    public static void translateCircle(CommonTopViewScanCircle circle, float dx, float dy) {
        circle.translate(dx, dy);
    }

    public void centerTranslate(float offset) {
        // Replaces both offsets with half the lost height. For example, losing 200px moves the
        // content 100px right and 100px down.
        translateX = (translateY = offset / 2.0F);
    }

    @Override
    @TargetApi(11)
    public void onCircleEnd() {
        int i = getHeight();
        // The outer ring and the remaining space text vanish but keep their space.
        outCircle.setVisibility(INVISIBLE);
        ((TextView) findViewById(R.id.remain_space)).setVisibility(INVISIBLE);

        // Runs from the height at the moment the scan ends to targetHeight, which stays 0 unless
        // setTargetHeight was called.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(i, targetHeight);
        animator = valueAnimator;
        valueAnimator.setDuration(animationDuration);
        animator.setInterpolator(new LinearInterpolator());
        final int startHeight = i;
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator updatedAnimator) {
                float f1 = ((Float) updatedAnimator.getAnimatedValue()).floatValue();
                // Example with startHeight 400 and targetHeight 200: at value 300 the scale is
                // 0.75, the centering offset is (400-300)/2 = 50 on both axes, and f4 = 0.25 adds
                // a quarter of the start-to-end distance.
                float f2 = f1 / startHeight;
                setScale(f2);
                float f3 = startHeight - f1;
                // centerTranslate resets both offsets each frame and translateCircle then adds on
                // top, so the offsets do not pile up across frames.
                centerTranslate(f3);
                float f4 = 1.0F - f2;
                translateCircle(CommonTopViewScanCircle.this, (getStartX(CommonTopViewScanCircle.this) - getEndX(CommonTopViewScanCircle.this)) * f4, f4 * (getStartY(CommonTopViewScanCircle.this) - getEndY(CommonTopViewScanCircle.this)));
                invalidate();
            }
        });
        // Only an adapter set before this point is attached to the animation.
        if (listener != null)
            animator.addListener(listener);
        animator.start();
    }

    @Override
    public void onCircleStart() {
    }

    @Override
    public void onCircleUpdate() {
    }

    //初始化一些图片
    public final void init(Context context) {
        innerCircle = (ImageView) findViewById(R.id.inner_circle);//中间大圆
        // Half of dipToPx(186) is the radius of a 186dp ring with a 2dp stroke; the outer ring
        // below is 222dp wide with a 1dp stroke.
        CircleRingDrawable innerDrawable = new CircleRingDrawable(getResources().getColor(R.color.common_color_10_60), DensityUtils.dipToPx(context, 186.0F) / 2,
                DensityUtils.dipToPx(context, 2.0F));
        innerCircle.setImageDrawable(innerDrawable);

        outCircle = (ImageView) findViewById(R.id.out_circle);//外边大圆
        CircleRingDrawable outDrawable = new CircleRingDrawable(getResources().getColor(R.color.common_color_10_30), DensityUtils.dipToPx(context, 222.0F) / 2,
                DensityUtils.dipToPx(context, 1.0F));
        outCircle.setImageDrawable(outDrawable);

        scanProgress = (CommonCircleScanProgress) findViewById(R.id.scrolling_animation);
        // Registering here is what routes the scan's end to onCircleEnd.
        scanProgress.setICircleListener(this);

        centerSizeView = (CommonCenterSizeView) findViewById(R.id.center_size_view);//中间大圆里面text
        // The center number is always shown as a percentage.
        centerSizeView.setUnit("%");
    }

    public void setAdaptr(AnimatorListenerAdapter adapter) {
        listener = adapter;
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Translating before scaling keeps the offsets in unscaled pixels and makes the scale
        // pivot on the shifted origin. The canvas is not restored here, so later drawing in the
        // same pass is shifted and scaled too.
        canvas.translate(translateX, translateY);
        canvas.scale(scale, scale);
        super.onDraw(canvas);
    }

    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setTargetHeight(int height) {
        targetHeight = height;
    }
}
