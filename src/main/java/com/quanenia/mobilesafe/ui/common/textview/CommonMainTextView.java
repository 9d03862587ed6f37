/*
 * Left-aligned TextView with text size common_tx_d and a state-based color: common_color_2 when
 * disabled and common_color_1 otherwise. CommonRowCenterDoubleLine passes its enabled state down
 * to this view, so disabling a row switches the color.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonMainTextView extends TextView
{
    public CommonMainTextView(Context context) {
        this(context, null);
    }

    public CommonMainTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonMainTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Main text style: size common_tx_d, a dimmed color while disabled.
     */
    public final void init() {
        setGravity(Gravity.LEFT);
        // getDimensionPixelSize rounds to whole pixels; setting it in PX applies it unscaled.
        setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimensionPixelSize(R.dimen.common_tx_d));
        int[] colors = new int[]{getResources().getColor(R.color.common_color_2), getResources()
                .getColor(R.color.common_color_1)};
        int[][] states = new int[2][];
        // A negative attribute means that state is absent, so this entry matches only when
        // disabled. It precedes the empty catch-all because the first match wins.
        states[0] = new int[]{-android.R.attr.state_enabled};
        states[1] = new int[]{};
        setTextColor(new ColorStateList(states, colors));
    }
}
