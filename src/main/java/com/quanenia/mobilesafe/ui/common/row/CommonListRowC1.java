/*
 * C-type row whose right view is a text view with all padding removed, which tightens the gap to
 * the center text, at the same 48 height as C.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.textview.CommonRightTextViewC;

import unnamed.ScreenUtils;

/**
 * 标准列表行C1类型<BR/>
 * 文本、右边文本 ，右文本的padding被去掉,降低间距
 * 
 */
public class CommonListRowC1 extends CommonListRowCBase<CommonRightTextViewC> {

	public CommonListRowC1(Context context) {
		super(context);
	}

	public CommonListRowC1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}

	@Override
	public CommonRightTextViewC createRightView() {
		CommonRightTextViewC rightView = new CommonRightTextViewC(getContext());
		// Zeroing the padding is what sets this right view apart from the one CommonListRowC
		// builds.
		rightView.setPadding(0, 0, 0, 0);
		return rightView;
	}
	
	
	@Override
	public int getRestrictHeight() {
		return ScreenUtils.dip2px(getContext(), 48);
	}
}
