/*
 * F-type row with a left icon, center text and a CommonCheckBox1 on the right, whose enabled and
 * checked states are set through this row.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

/**
 * 标准列表行F2类型<BR/>
 * 左边icon，右边CheckBox
 * 
 */
public class CommonListRowF2 extends CommonListRowFBase<CommonCheckBox1> {

	public CommonListRowF2(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CommonCheckBox1 createRightView() {
		return new CommonCheckBox1(getContext());
	}

	public void setCheckBoxEnabled(boolean enabled) {
		rightView.setEnabled(enabled);
	}

	public void setChecked(boolean checked) {
		rightView.setChecked(checked);
	}
}
