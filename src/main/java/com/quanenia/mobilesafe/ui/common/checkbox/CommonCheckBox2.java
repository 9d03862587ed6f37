package com.quanenia.mobilesafe.ui.common.checkbox;

import android.content.Context;

/**
 * The check box used on image tiles.
 */
public class CommonCheckBox2 extends CommonCheckBox1 {

    public CommonCheckBox2(Context context) {
        super(context);
    }
}
