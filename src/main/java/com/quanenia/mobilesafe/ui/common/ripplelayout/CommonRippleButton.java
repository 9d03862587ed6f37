/*
 * A Button that passes every touch event to a TouchRipple helper before normal dispatch and lets
 * the helper paint before the button draws its own text. While the helper reports a press,
 * performClick hands the click to the helper through recordClick and returns true without running
 * the normal click path. Otherwise the click follows the usual Button path.
 */
package com.quanenia.mobilesafe.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.Button;

import unnamed.TouchRipple;

public class CommonRippleButton extends Button {

    public final TouchRipple rippleHelper;

    public CommonRippleButton(Context context) {
        this(context, null);
    }

    public CommonRippleButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonRippleButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Set after the superclass constructor has read the attributes, so it replaces any gravity
        // given in XML.
        setGravity(Gravity.CENTER);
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

    public void setRoundRadius(float roundRadius) {
        rippleHelper.setCornerRadius(roundRadius);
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
