/*
 * Image-backed button with a pressed-only text colour and a disabled background made by fading
 * whatever getNormalDrawable returns. Subclasses that swap only the images therefore get a
 * matching disabled look.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonBtnD extends CommonBtnBase {

    public CommonBtnD(Context context) {
        this(context, null);
    }

    @SuppressWarnings("deprecation")
    public CommonBtnD(Context context, AttributeSet attrs) {
        super(context, attrs);

        int[] colors = new int[]{getResources().getColor(R.color.common_color_1), getResources().getColor(R.color.common_color_10)};
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        // A state spec holding just 0 matches any state, so this second entry is the fallback
        // after the pressed entry.
        states[1] = new int[]{0};
        setTextColor(new ColorStateList(states, colors));
    }

    @Override
    public Drawable getDisabledDrawable() {
        Drawable normalDrawable = getNormalDrawable();
        // mutate() keeps the alpha of 0x4c (76 of 255, about 30%) from reaching other drawables
        // loaded from the same resource. A fresh drawable is fetched on every call.
        normalDrawable.mutate().setAlpha(0x4c);
        return normalDrawable;
    }

    @Override
    public Drawable getNormalDrawable() {
        return getResources().getDrawable(R.drawable.btn_d_normal);
    }

    @Override
    public Drawable getPressedDrawable() {
        return getResources().getDrawable(R.drawable.btn_d_pressed);
    }

    @Override
    public int getRestrictHeight() {
        return ScreenUtils.dp2px(getContext(), 30.0F);
    }
}
