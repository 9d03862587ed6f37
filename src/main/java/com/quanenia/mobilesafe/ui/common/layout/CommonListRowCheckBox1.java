/*
 * A CustomListRowCheckBox whose createCheckBox hook returns a new CommonCheckBox1 for the given
 * context as the row's checkable view.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

import unnamed.CheckableView;

public class CommonListRowCheckBox1 extends CustomListRowCheckBox {

	public CommonListRowCheckBox1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CheckableView createCheckBox(Context context) {
		return new CommonCheckBox1(context);
	}
}
