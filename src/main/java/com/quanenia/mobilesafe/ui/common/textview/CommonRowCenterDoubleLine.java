/*
 * Vertical LinearLayout that stacks a CommonMainTextView above a CommonSummaryTextView, both
 * single-line and cut off with an ellipsis at the end. The summary stays hidden until
 * setSummaryText receives non-empty text, so a row with only the main text still centers
 * vertically. setEnabled passes the state to both children, so their state colors follow the row.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import unnamed.ScreenUtils;

public class CommonRowCenterDoubleLine extends LinearLayout
{
    public CommonMainTextView     mainText;
    public CommonSummaryTextView summaryText;

    public CommonRowCenterDoubleLine(Context context) {
        this(context, null);
    }

    public CommonRowCenterDoubleLine(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public final void initViews() {
        this.setOrientation(VERTICAL);
        this.setGravity(Gravity.CENTER_VERTICAL);
        // These params belong to the main text alone; their bottom margin of ScreenUtils.dp(2) is
        // the gap between the two lines.
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams
                .WRAP_CONTENT);
        lp.bottomMargin = ScreenUtils.dp(getContext(),2);

        mainText = new CommonMainTextView(getContext());
        summaryText = new CommonSummaryTextView(getContext());
        mainText.setEllipsize(TextUtils.TruncateAt.END);
        summaryText.setEllipsize(TextUtils.TruncateAt.END);
        mainText.setSingleLine();
        summaryText.setSingleLine();
        // Hidden from the start so an empty summary takes no space.
        summaryText.setVisibility(GONE);

        addView(mainText, lp);
        addView(summaryText, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // Children do not take the parent's enabled state by themselves, so it is copied down
        // here.
        mainText.setEnabled(enabled);
        summaryText.setEnabled(enabled);
    }

    public void setMainText(CharSequence mainTextStr) {
        mainText.setText(mainTextStr);
        // The content description is set to the same text as what is shown.
        mainText.setContentDescription(mainTextStr);
    }

    public void setMainTextEllipsize(TextUtils.TruncateAt method) {
        mainText.setEllipsize(method);
    }

    public void setSummaryEllipsize(TextUtils.TruncateAt method) {
        summaryText.setEllipsize(method);
    }

    public void setSummaryEms(int ems) {
        summaryText.setEms(ems);
    }

    public void setSummaryText(CharSequence summaryTextStr) {
        // null or empty text hides the summary; the text and description are still set.
        summaryText.setVisibility(TextUtils.isEmpty(summaryTextStr) ? GONE : VISIBLE);
        summaryText.setText(summaryTextStr);
        summaryText.setContentDescription(summaryTextStr);
    }

    /**
     * Takes a color resource id and resolves it here, not a color value.
     */
    public void setSummaryTextColor(int resId) {
        summaryText.setTextColor(getResources().getColor(resId));
    }
}
