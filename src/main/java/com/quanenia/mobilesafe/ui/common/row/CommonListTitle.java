/*
 * Draws a section title: a single TextView in a horizontal LinearLayout whose height is forced to
 * 30dp. The title text comes from XML attributes at construction or later from setTitle.
 * initLayout must run before setTitle, since setTitle uses the titleView it creates.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;
import unnamed.UiUtils;

/**
 * <p>
 * 标题栏
 * </p>
 * 
 */
public class CommonListTitle extends LinearLayout {

    public TextView titleView;

    public CommonListTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }

    public final void initLayout(AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);

        titleView = new TextView(getContext());
        // CENTER gravity aligns the text inside the view's own wrapped bounds; the view's position
        // comes from its margins.
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(getResources().getColor(R.color.common_color_2));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_tx_g));
        LinearLayout.LayoutParams titleViewParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        // The 15dp top margin sits inside the forced 30dp height, which leaves 15dp for the text
        // itself.
        titleViewParams.topMargin = ScreenUtils.dp2px(getContext(), 15);
        titleViewParams.leftMargin = ScreenUtils.dp2px(getContext(), 18);
        addView(titleView, titleViewParams);

        // The title is applied only when non-empty, so a missing attribute leaves the text unset
        // rather than blank.
        String title = UiUtils.getTitle(getContext(), attrs);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The parent's height spec is replaced with an EXACTLY 30dp spec, so layout_height from
        // XML has no effect.
        int heightSpec =
                MeasureSpec.makeMeasureSpec(
                        ScreenUtils.dp2px(getContext(), 30), MeasureSpec.EXACTLY);
        super.onMeasure(widthMeasureSpec, heightSpec);

    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }
}
