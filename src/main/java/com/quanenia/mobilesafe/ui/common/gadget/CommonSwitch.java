package com.quanenia.mobilesafe.ui.common.gadget;

import android.content.Context;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

/**
 * On/off switch with an optional text beside it; a tap flips it.
 */
public class CommonSwitch extends CommonCheckBox1 {

    public enum Style {
    }

    public Style style;

    public CommonSwitch(Context context) {
        super(context);
        boxDrawable = getResources().getDrawable(R.drawable.common_switch);
        setButtonDrawable(boxDrawable);
    }

    public void setStyle(Style style) {
        this.style = style;
    }
}
