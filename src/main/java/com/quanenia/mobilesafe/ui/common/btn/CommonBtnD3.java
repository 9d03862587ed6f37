/*
 * Wraps a CommonBtnD in a padded, coloured strip so the button fills the width at 44dp high.
 * Enable, click and text calls go to the button.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonBtnD3 extends LinearLayout {

    public CommonBtnD button;


    public CommonBtnD3(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new CommonBtnD(context);
        setBackgroundResource(R.color.common_bg_color_6);

        int paddingHorizontal = ScreenUtils.dp2px(context, 15.0F);
        int paddingVertical = ScreenUtils.dp2px(context, 10.0F);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(getContext(), 44.0F)));
        setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Only the button changes. super is not called, so the strip keeps its own enabled state.
        button.setEnabled(enabled);
    }

    @Override
    public void setOnClickListener(OnClickListener listener) {
        // The listener sits only on the button, so taps on the surrounding padding reach no
        // listener.
        button.setOnClickListener(listener);
    }

    public void setText(CharSequence text) {
        button.setText(text);
    }
}
