/*
 * A LinearLayout with a touch ripple, wired like the other ripple layouts: touches go to the
 * TouchRipple helper before normal dispatch, the helper paints under the layout's content, and a
 * click during a helper press is recorded with the helper rather than passed to the normal click
 * path.
 */
package com.quanenia.mobilesafe.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchRipple;

/**
 * 基础LinearLayout---带水波纹效果
 *
 */
public class CommonRippleLinearLayout extends LinearLayout {

    public final TouchRipple rippleHelper;

    public CommonRippleLinearLayout(Context context) {
        this(context, null);
    }

    public CommonRippleLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Needed because a ViewGroup does not call onDraw by default, so the ripple would
        // otherwise stay invisible.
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
