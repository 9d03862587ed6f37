/*
 * A checkbox row with CommonCheckBox1 as its control that acts like a radio button. toggle only
 * passes through while the row is unchecked, so toggling can check it but never uncheck it.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

import unnamed.CheckableView;

public class CommonListRowRadioButton extends CustomListRowCheckBox {

	public CommonListRowRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CommonListRowRadioButton(Context context, String title) {
        super(context, title);
    }
    
    public CommonListRowRadioButton(Context context) {
        super(context);
    }
	
	@Override
    public CheckableView createCheckBox(Context context) {
		return new CommonCheckBox1(context);
	}

	@Override
	public void toggle() {
		if (!isChecked()) {
			super.toggle();
		}
	}
}
