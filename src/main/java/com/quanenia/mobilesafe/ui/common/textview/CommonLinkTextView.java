/*
 * Styles a TextView as a link: text size from common_tx_f, color common_color_5 normally and
 * common_color_2 while pressed.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonLinkTextView extends TextView
{
    public CommonLinkTextView(Context context) {
        this(context, null);
    }

    public CommonLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        // getDimension already returns pixels, so the size is set in PX to avoid scaling it a
        // second time.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_f));
        int[] colors = new int[]{getResources().getColor(R.color.common_color_2), getResources()
                .getColor(R.color.common_color_5)};
        // ColorStateList uses the first state set that matches. The empty set matches everything,
        // so it must come after the pressed entry, or the pressed color would never apply.
        int[][] states = new int[2][];
        states[0] = new int[]{android.R.attr.state_pressed};
        states[1] = new int[]{};
        setTextColor(new ColorStateList(states, colors));
    }

}
