/*
 * A B-style list row whose right side is a summary text view. setRightText sets that view's text
 * and its accessibility description to the same value, so the announced text matches what is
 * shown.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.textview.CommonSummaryTextView;

public class CommonListRowB1 extends CommonListRowBBase<CommonSummaryTextView> {

    public CommonListRowB1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonSummaryTextView createRightView() {
        return new CommonSummaryTextView(getContext());
    }

    public void setRightText(CharSequence rightText) {
        rightView.setText(rightText);
        rightView.setContentDescription(rightText);
    }
}
