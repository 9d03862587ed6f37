/*
 * TextView with a fixed color, common_color_1, and text size common_tx_e in pixels. It has no
 * state list, so disabling it does not change the color.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonMainTextViewE extends TextView
{
    public CommonMainTextViewE(Context context) {
        this(context, null);
    }

    public CommonMainTextViewE(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMainTextViewE(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public final void init() {
        // Only a plain color is set here, so pressed or disabled states look the same as normal.
        setTextColor(getResources().getColor(R.color.common_color_1));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.common_tx_e));
    }
}
