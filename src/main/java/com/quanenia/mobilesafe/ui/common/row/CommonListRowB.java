/*
 * A list row with no left view, a two-line center holding main text and summary text, and a
 * summary-style text view on the right. The setters route text to the matching part.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanenia.mobilesafe.ui.common.textview.CommonRowCenterDoubleLine;
import com.quanenia.mobilesafe.ui.common.textview.CommonSummaryTextView;

public class CommonListRowB extends CommonRowBase<View, CommonRowCenterDoubleLine, CommonSummaryTextView> {

    public CommonListRowB(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonRowCenterDoubleLine createCenterView() {
        return new CommonRowCenterDoubleLine(getContext());
    }

    @Override
    public View createLeftView() {
        // Returning null means this row supplies no left view.
        return null;
    }

    @Override
    public CommonSummaryTextView createRightView() {
        return new CommonSummaryTextView(getContext());
    }

    public void setRightText(CharSequence rightText) {
        rightView.setText(rightText);
        // The content description mirrors the visible text, so accessibility services announce the
        // same value.
        rightView.setContentDescription(rightText);
    }

    public void setSummaryText(CharSequence summaryText) {
        centerView.setSummaryText(summaryText);
    }

    public void setText(CharSequence text) {
        centerView.setMainText(text);
    }
}
