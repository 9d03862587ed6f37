/*
 * A B-style list row with a check box on the right. The setters forward enabled state, click
 * listener and checked state to the box, and the row keeps no copy of them.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

public class CommonListRowB4 extends CommonListRowBBase<CommonCheckBox1> {

    public CommonListRowB4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonCheckBox1 createRightView() {
        return new CommonCheckBox1(getContext());
    }

    public void setCheckBoxEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setCheckBoxOnClickListener(final View.OnClickListener onClickListener) {
        rightView.setOnClickListener(onClickListener);
    }

    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }
}
