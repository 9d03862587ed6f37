/*
 * A FrameLayout with a touch ripple: each touch reaches the TouchRipple helper before children see
 * it, the helper paints before the layout's own content, and a click that arrives while the helper
 * reports a press is recorded with the helper instead of going through the normal click path.
 */
package com.quanenia.mobilesafe.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import unnamed.TouchRipple;

/**
 * 基础FrameLayout---带水波纹效果
 *
 */
public class CommonRippleFrameLayout extends FrameLayout {
    public final TouchRipple rippleHelper;

    public CommonRippleFrameLayout(Context context) {
        this(context, null);
    }

    public CommonRippleFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // ViewGroups skip onDraw unless this flag is cleared, and without onDraw the ripple would
        // never be painted.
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
