/*
 * E-type row with a two-line center and a right view showing text beside an arrow. The left icon
 * is hidden.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.textview.CommonRowRightArrowText;

/**
 * 标准列表行E类型<BR/>
 * 
 * 类型E通常的布局：<BR/>
 * |主文字&醒文字|右边的文字|<BR/>
 * 
 * 类型E通常的样式特征：<BR/>
 * <ol>
 * <li>左边没有Icon</li>
 * <li>中间存在两行的文字</li>
 * <li>右边有文字</li>
 * </ol>
 * 
 */
public class CommonListRowE extends CommonListRowEBase<CommonRowRightArrowText> {

	public CommonListRowE(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Hides the left view, so this row shows no icon even though its base is a small-icon row.
		setLeftVisible(false);
	}

	@Override
	public CommonRowRightArrowText createRightView() {
		return new CommonRowRightArrowText(getContext());
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}
}
