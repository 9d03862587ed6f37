/*
 * Text view preset to the shared secondary text color and the common_tx_g size. Both constructors
 * run init, so inflated and code-built instances look the same.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonSummaryTextViewE extends TextView {
    public CommonSummaryTextViewE(Context context) {
        this(context, null);
    }

    public CommonSummaryTextViewE(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setTextColor(getResources().getColor(R.color.common_color_2));
        // getDimensionPixelSize rounds the dimension to whole pixels, and unit 0 applies that
        // value as pixels with no further scaling.
        setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_tx_g));
    }
}
