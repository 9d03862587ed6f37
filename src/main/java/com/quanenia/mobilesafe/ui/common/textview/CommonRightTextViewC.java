/*
 * TextView with color common_color_1, text size common_tx_f in pixels and right padding of
 * ScreenUtils.dp(18).
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonRightTextViewC extends TextView
{
    public CommonRightTextViewC(Context context) {
        this(context, null);
    }

    public CommonRightTextViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setTextColor(getResources().getColor(R.color.common_color_1));
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.common_tx_f));
        // Replaces any padding from XML attributes, because it runs after the super constructor
        // has applied them.
        setPadding(0, 0, ScreenUtils.dp(getContext(),18), 0);
    }
}
