package com.quanenia.mobilesafe.ui.common.checkbox;

import android.content.Context;

/**
 * The check box of list rows with a text to the left of the box.
 */
public class CommonCheckBox5 extends CommonCheckBox1 {

    public CommonCheckBox5(Context context) {
        super(context);
    }
}
