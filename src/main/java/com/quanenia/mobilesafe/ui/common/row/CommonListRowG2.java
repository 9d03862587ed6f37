/*
 * Defines a row variant whose right side is a CommonButtonF button. It uses the same 46dp icon and
 * 96dp row height as its sibling rows, and exposes setters for the button's click listener and
 * label.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.btn.CommonButtonF;

import unnamed.ScreenUtils;

public class CommonListRowG2 extends CommonListRowBBase<CommonButtonF> {

    public CommonListRowG2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getIconHeight() {
        return ScreenUtils.dp2px(getContext(), 46);
    }
    
    @Override
    public int getIconWidth() {
        return ScreenUtils.dp2px(getContext(), 46);
    }
    
    @Override
    public int getRestrictHeight() {
        return ScreenUtils.dp2px(getContext(), 96);
    }


    /**
     * 为页面右侧按钮设置,监听点击事件
     * 
     * @param listener
     */
    public void setButtonOnClickListener(OnClickListener listener) {
        // The listener goes on the button only, so a tap on the button does not reach the row's
        // own click handling.
        rightView.setOnClickListener(listener);
    }

    /**
     * 设置按钮显示文本
     * 
     * @param text
     */
    public void setButtonText(CharSequence text) {
        rightView.setText(text);
        // The label is also set as the content description, so accessibility services announce the
        // same text that is drawn.
        rightView.setContentDescription(text);
    }

    @Override
    public CommonButtonF createRightView() {
        return new CommonButtonF(getContext());
    }

}
