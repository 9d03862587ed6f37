/*
 * Lays out three image tiles side by side with equal widths, using spacing from
 * ScreenUtils.dpToPx(12) for the gaps between them and for the side and bottom padding.
 * setPosition adds the same spacing at the top only for the first row, so rows stacked in a list
 * are separated by exactly one gap.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import unnamed.ScreenUtils;

public class CommonImageRow extends LinearLayout {
    public CommonImageIcon first;
    public CommonImageIcon second;
    public CommonImageIcon third;
    public int topPadding;

    public CommonImageIcon getFirst() {
        return first;
    }

    @NonNull
    public CommonImageIcon getSecond() {
        return second;
    }

    @NonNull
    public CommonImageIcon getThird() {
        return third;
    }

    public void setPosition(int position) {
        // Position 0 gets topPadding at the top and any other position gets none; the left, right
        // and bottom padding are kept.
        int top = position == 0 ? topPadding : 0;
        setPadding(getPaddingLeft(), top, getPaddingRight(), getPaddingBottom());
    }

    public CommonImageRow(Context context, AttributeSet attrs) {
        super(context, attrs);
        first = new CommonImageIcon(context);
        second = new CommonImageIcon(context);
        third = new CommonImageIcon(context);
        setOrientation(LinearLayout.HORIZONTAL);
        int iconMargin = ScreenUtils.dpToPx(context, 12.0F);
        topPadding = ScreenUtils.dpToPx(context, 12.0F);
        setPadding(topPadding, 0, topPadding, topPadding);
        // A zero width with equal weights splits the leftover width evenly. In a 1080px row with
        // 36px padding and 36px gaps, each tile gets (1080 - 72 - 72) / 3 = 312px.
        LayoutParams firstParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        firstParams.rightMargin = iconMargin;
        firstParams.weight = 1;
        addView(first, firstParams);
        LayoutParams secondParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        secondParams.rightMargin = iconMargin;
        secondParams.weight = 1;
        addView(second, secondParams);
        LayoutParams thirdParams = new LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        thirdParams.weight = 1;
        addView(third, thirdParams);
    }
}
