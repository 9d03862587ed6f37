/*
 * Base for buttons whose three state backgrounds are plain colours. A subclass supplies the
 * disabled, normal and pressed colours, and each drawable hook turns one of them into a drawable
 * through ScreenUtils. It also sets the text size and colour at construction and reports 44dp to
 * the CommonBtnBase height hook.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public abstract class CommonBtnColorBg extends CommonBtnBase {

    public CommonBtnColorBg(Context context) {
        this(context, null);
    }

    public CommonBtnColorBg(Context context, AttributeSet attrs) {
        super(context, attrs);
        // getDimension already returns pixels, so COMPLEX_UNIT_PX keeps the size from being scaled
        // a second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_d));
        setTextColor(getResources().getColor(R.color.common_color_10));
    }

    @Override
    public Drawable getDisabledDrawable() {
        return ScreenUtils.getColorDrawable(getContext(), getDisabledColor());
    }

    @Override
    public Drawable getNormalDrawable() {
        return ScreenUtils.getColorDrawable(getContext(), getNormalColor());
    }

    @Override
    public Drawable getPressedDrawable() {
        return ScreenUtils.getColorDrawable(getContext(), getPressedColor());
    }

    @Override
    public int getRestrictHeight() {
        return ScreenUtils.dp2px(getContext(), 44.0F);
    }

    public abstract int getDisabledColor();

    public abstract int getNormalColor();

    public abstract int getPressedColor();
}
