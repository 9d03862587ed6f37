/*
 * A B-style list row with a switch on the right that starts with no listener and is not clickable.
 * The setters forward checked state, click listener, text and style to the switch.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.StringRes;

import com.quanenia.mobilesafe.ui.common.gadget.CommonSwitch;

public class CommonListRowB6 extends CommonListRowBBase<CommonSwitch> {

    public CommonListRowB6(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonSwitch createRightView() {
        CommonSwitch switchBtn = new CommonSwitch(getContext());
        switchBtn.setOnClickListener(null);
        // Set after the listener reset, since View.setOnClickListener turns clickability back on.
        switchBtn.setClickable(false);
        return switchBtn;
    }

    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }

    public void setOnCheckedClickListener(final View.OnClickListener clickListener) {
        // Attaching a listener through View.setOnClickListener also makes the switch clickable
        // again.
        rightView.setOnClickListener(clickListener);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setRightText(@StringRes int text) {
        rightView.setText(text);
    }

    public void setStyle(CommonSwitch.Style style) {
        rightView.setStyle(style);
    }
}
