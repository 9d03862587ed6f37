/*
 * CommonBtnD with other normal and pressed images. Its text colours, 30dp height and disabled
 * background come from CommonBtnD, and that disabled background is the image returned here, faded.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

public class CommonBtnE extends CommonBtnD {

    public CommonBtnE(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Drawable getNormalDrawable() {
        return getResources().getDrawable(R.drawable.btn_e_normal);
    }

    @Override
    public Drawable getPressedDrawable() {
        return getResources().getDrawable(R.drawable.btn_e_pressed);
    }
}
