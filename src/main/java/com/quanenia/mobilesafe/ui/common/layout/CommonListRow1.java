/*
 * Row view that inflates common_list_row1 into itself on top of the ripple base layout and keeps
 * the title and summary TextViews found there. Both constructors end in the two-argument one, so
 * the fields are always set after inflation. The right-hand slot is looked up again on each
 * setRightView call rather than kept in a field.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.ripplelayout.CommonRippleLinearLayoutBase;

/**
 * List row with a title, a summary under it and a view on the right, inflated from
 * common_list_row1.
 */
public class CommonListRow1 extends CommonRippleLinearLayoutBase {
    public TextView titleView;
    public TextView summaryView;

    public CommonListRow1(Context context) {
        this(context, null);
    }

    public CommonListRow1(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this row, so it must contain common_tv_title,
        // common_tv_summary and common_ll_right; a missing id leaves a null that the setters would
        // throw on.
        LinearLayout.inflate(context, R.layout.common_list_row1, this);
        titleView = (TextView) findViewById(R.id.common_tv_title);
        summaryView = (TextView) findViewById(R.id.common_tv_summary);
    }

    @Override
    public void setBackground(Context context) {
        // The list-item selector replaces the base background; the context argument is not used.
        setBackgroundResource(R.drawable.selector_list_item_bg);
    }

    public void setTitleText(CharSequence text) {
        titleView.setText(text);
    }

    /**
     * Replaces whatever view the right side held.
     */
    public void setRightView(View view) {
        ViewGroup right = (ViewGroup) findViewById(R.id.common_ll_right);
        // Clearing first keeps at most one view in the slot, and a view that already has a parent
        // makes addView throw.
        right.removeAllViews();
        right.addView(view);
    }
}
