/*
 * Defines a row variant whose right side is a CommonLinkTextView. It overrides the inherited
 * sizing hooks to give a 46dp square icon and a 96dp row height, and adds one setter that writes
 * text into that right view.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.textview.CommonLinkTextView;

import unnamed.ScreenUtils;

/**
 * 行视图，属于G样式系列，适用于左右均有视图<br>
 */
public class CommonListRowG1 extends CommonListRowBBase<CommonLinkTextView> {

    public CommonListRowG1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each size is converted from dp to pixels on every call rather than cached, so it follows the
     * context's current density.
     */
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
     * 设置右侧链接文本
     * 
     * @param text
     */
    public void setRightText(CharSequence text) {
        // rightView is the inherited field holding the right-hand view, typed here as
        // CommonLinkTextView through the generic argument.
        rightView.setText(text);
    }

    @Override
    public CommonLinkTextView createRightView() {
        return new CommonLinkTextView(getContext());
    }
}
