/*
 * Text row with no left view, a center text that can carry arrows, and a right text view, held to
 * a fixed restricted height.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanenia.mobilesafe.ui.common.textview.CommonRightTextViewC;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

import unnamed.ScreenUtils;

/**
 * 标准列表行C类型<BR/>
 * 
 * 类型C通常的布局：<br/>
 * |主文字|右边附加信息|<BR/>
 * 
 * 类型C通常的样式特征：<BR/>
 * 
 * <ol>
 * <li>左边没有icon</li>
 * <li>右边有附加文字信息</li>
 * </ol>
 * 
 */
public class CommonListRowC extends CommonRowBase<View, CommonRowUpDownArrowText, CommonRightTextViewC> {

	public CommonListRowC(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CommonRowUpDownArrowText createCenterView() {
		return new CommonRowUpDownArrowText(getContext());
	}

	@Override
	public CommonRightTextViewC createRightView() {
		return new CommonRightTextViewC(getContext());
	}

	/**
	 * Returns null because this row has no left view, and none of its methods touch leftView.
	 */
	@Override
	public View createLeftView() {
		return null;
	}
	
	/**
	 * The height limit is 48 passed through ScreenUtils.dip2px, the same value C1 and C3 return.
	 */
	@Override
	public int getRestrictHeight() {
		return ScreenUtils.dip2px(getContext(), 48);
	}

	public void setText(CharSequence text) {
		centerView.setText(text);
	}
	
	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}
}
