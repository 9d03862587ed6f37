/*
 * Uses the same ripple wiring as the plain ripple LinearLayout, but each subclass must supply its
 * background through setBackground(Context). The constructor calls that method once, after the
 * helper exists.
 */
package com.quanenia.mobilesafe.ui.common.ripplelayout;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import unnamed.TouchRipple;

/**
 * 基础LinearLayout---带水波纹效果，由子类设置背景
 *
 */
public abstract class CommonRippleLinearLayoutBase extends LinearLayout {

    public final TouchRipple rippleHelper;

    public CommonRippleLinearLayoutBase(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Lets onDraw run for this ViewGroup so the ripple is painted.
        setWillNotDraw(false);
        rippleHelper = new TouchRipple(this);
        // Runs from this constructor, before any subclass field initializers, so an implementation
        // can use rippleHelper but not its own fields.
        setBackground(context);
    }

    public abstract void setBackground(Context context);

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
