/*
 * Vertical LinearLayout that stacks a CommonMainTextViewE above a CommonSummaryTextViewE, both
 * single-line with an end ellipsis. Unlike CommonRowCenterDoubleLine, it sets no gravity, leaves
 * the summary visible and does not pass on setEnabled. Callers get the two views through the
 * getters and set their text directly.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import unnamed.ScreenUtils;

public class CommonRowCenterDoubleLineE extends LinearLayout
{
    public CommonMainTextViewE     mainText;
    public CommonSummaryTextViewE summaryText;

    public CommonRowCenterDoubleLineE(Context context) {
        this(context, null);
    }

    public CommonRowCenterDoubleLineE(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        this.setOrientation(VERTICAL);
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        // The bottom margin applies only to the main text and sets the gap between the two lines.
        lp.bottomMargin = ScreenUtils.dp(getContext(),2);

        mainText = new CommonMainTextViewE(getContext());
        summaryText = new CommonSummaryTextViewE(getContext());
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);
        mainText.setSingleLine();
        summaryText.setSingleLine();
        addView(mainText, lp);
        addView(summaryText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Returns the child view itself, so changes made through it show up in the row.
     */
    public CommonMainTextViewE getMainText() {
        return mainText;
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt method) {
        mainText.setEllipsize(method);
    }

    public CommonSummaryTextViewE getSummaryText() {
        return summaryText;
    }
}
