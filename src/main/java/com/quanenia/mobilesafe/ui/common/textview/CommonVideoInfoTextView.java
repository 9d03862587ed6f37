/*
 * Stacks three text views vertically: a single-line title that ends in an ellipsis, then two
 * summary lines in the smaller secondary style. init builds and adds them in that order. The
 * setters only change the text of one view each, and the title can show a small red dot on its
 * left.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.DensityUtils;

public class CommonVideoInfoTextView extends LinearLayout {
    public TextView summaryView1;
    public TextView summaryView2;
    public TextView titleView;

    public CommonVideoInfoTextView(Context context) {
        this(context, null);
    }

    public CommonVideoInfoTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setOrientation(VERTICAL);
        titleView = new TextView(getContext());
        titleView.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_tx_d));
        titleView.setTextColor(getContext().getResources().getColor(R.color.common_color_1));
        titleView.setSingleLine();
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // -2 is WRAP_CONTENT for both width and height, so each line is only as wide as its text.
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(-2, -2);
        addView(this.titleView, layoutParams1);
        summaryView1 = new TextView(getContext());
        summaryView1.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_tx_f));
        summaryView1.setTextColor(getContext().getResources().getColor(R.color.common_color_2));
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(-2, -2);
        // A 6dp gap separates the title from the summaries, while the second summary sits only 1dp
        // below the first, so the two summaries read as one block.
        layoutParams2.topMargin = DensityUtils.dipToPx(getContext(), 6.0F);
        addView(this.summaryView1, layoutParams2);
        summaryView2 = new TextView(getContext());
        summaryView2.setTextSize(0, getResources().getDimensionPixelSize(R.dimen.common_tx_f));
        summaryView2.setTextColor(getContext().getResources().getColor(R.color.common_color_2));
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(-2, -2);
        layoutParams3.topMargin = DensityUtils.dipToPx(getContext(), 1.0F);
        addView(this.summaryView2, layoutParams3);
    }

    //左边标题显示小圆点
    public void setRedDotVisible(boolean visible) {
        if (visible) {
            // Padding is set only when the dot is shown. With no left drawable, TextView adds no
            // drawable padding, so the value left over after hiding has no effect.
            titleView.setCompoundDrawablePadding(DensityUtils.dipToPx(getContext(), 3.0F));
            // The intrinsic-bounds variant sizes the dot from its own dimensions, so no setBounds
            // call is needed.
            titleView.setCompoundDrawablesWithIntrinsicBounds(getResources().getDrawable(R.drawable.videoinfo_red_circle), null, null, null);
        } else
            titleView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    public void setSummary1(CharSequence text) {
        summaryView1.setText(text);
    }

    public void setSummary2(CharSequence text) {
        summaryView2.setText(text);
    }

    public void setTitle(CharSequence text) {
        titleView.setText(text);
    }
}
