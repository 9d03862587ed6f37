/*
 * Colour-backed button at 36dp high instead of 44dp, whose text colour also switches to a faded
 * variant when disabled.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonBtnG extends CommonBtnColorBg {

    public CommonBtnG(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getRestrictHeight() {
        return ScreenUtils.dp2px(getContext(), 36.0F);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // The text colour is reset on every call, so it follows the new state rather than the
        // constructor's default.
        if (enabled) {
            setTextColor(getResources().getColor(R.color.common_color_10));
        } else {
            setTextColor(getResources().getColor(R.color.common_color_10_50));
        }
    }

    @Override
    public int getDisabledColor() {
        // This is the normal colour with its alpha lowered to 0x4c.
        return 0x4c3592ed;
    }

    @Override
    public int getNormalColor() {
        return 0xff3592ed;
    }

    @Override
    public int getPressedColor() {
        return 0xff56a3ed;
    }
}
