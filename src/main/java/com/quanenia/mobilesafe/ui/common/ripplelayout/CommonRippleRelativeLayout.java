/*
 * A RelativeLayout with a touch ripple, wired like the other ripple layouts. Touches pass to the
 * TouchRipple helper before normal dispatch, the helper paints beneath the layout's content, and
 * clicks made during a helper press are recorded with the helper rather than performed.
 */
package com.quanenia.mobilesafe.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import unnamed.TouchRipple;

/**
 * 基础相对布局
 *
 */
public class CommonRippleRelativeLayout extends RelativeLayout {
    public final TouchRipple rippleHelper;

    public CommonRippleRelativeLayout(Context context) {
        this(context, null);
    }

    public CommonRippleRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        setWillNotDraw(false);
        // Turning off the will-not-draw flag and creating the helper must happen in every
        // constructor, since onDraw and the event overrides use them.
        rippleHelper = new TouchRipple(this);
    }

    /**
     * Does not chain to the two-argument constructor, so it repeats the draw flag and helper
     * creation; both paths must stay in step.
     */
    public CommonRippleRelativeLayout(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        setWillNotDraw(false);
        rippleHelper = new TouchRipple(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        rippleHelper.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        rippleHelper.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public boolean performClick() {
        if (rippleHelper.isPressed()) {
            rippleHelper.recordClick();
            return true;
        }
        return super.performClick();
    }
}
