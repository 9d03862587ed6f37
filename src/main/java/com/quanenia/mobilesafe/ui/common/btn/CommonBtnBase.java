package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.Button;

/**
 * Base for the common buttons. The background switches between the subclass's disabled, pressed
 * and normal drawables, and the height is getRestrictHeight() unless the layout fixes it.
 */
public abstract class CommonBtnBase extends Button {

    /**
     * The drawable getters run inside this constructor, so they may use only getContext() and
     * getResources().
     */
    public CommonBtnBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        StateListDrawable background = new StateListDrawable();
        // Disabled comes first, so a disabled button never shows the pressed look.
        background.addState(new int[]{-android.R.attr.state_enabled}, getDisabledDrawable());
        background.addState(new int[]{android.R.attr.state_pressed}, getPressedDrawable());
        background.addState(new int[0], getNormalDrawable());
        setBackgroundDrawable(background);
    }

    public abstract Drawable getDisabledDrawable();

    public abstract Drawable getNormalDrawable();

    public abstract Drawable getPressedDrawable();

    public abstract int getRestrictHeight();

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            heightMeasureSpec = MeasureSpec.makeMeasureSpec(getRestrictHeight(), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
