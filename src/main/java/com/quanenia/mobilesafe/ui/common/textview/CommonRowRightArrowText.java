/*
 * Builds a horizontal, vertically centered row that shows, from left to right, a summary text, a
 * badge and a loading icon, and passes each setter on to one of those children. The constructor
 * creates all three children, adds them, hides the badge, gives the text a 6dp right margin and
 * puts the icon in its not-loading state. The arrow drawable is handed to the loading icon when
 * that icon is created.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import androidx.annotation.ColorRes;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.other.CommonLoadingIcon;

import unnamed.ScreenUtils;

/**
 * 垂直居中
 */
public class CommonRowRightArrowText extends LinearLayout {
    public Drawable arrowDrawable;
    public CommonLoadingIcon loadingIcon;
    public CommonBadgeView badgeView;
    public CommonSummaryTextView summaryView;

    public CommonRowRightArrowText(Context context) {
        this(context, null);
    }

    public CommonRowRightArrowText(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The arrow is loaded before the loading icon is built because the icon takes it in its
        // constructor.
        arrowDrawable = getResources().getDrawable(R.drawable.v5_common_icon_right_arrow);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        summaryView = new CommonSummaryTextView(context);
        loadingIcon = new CommonLoadingIcon(context, arrowDrawable);
        badgeView = new CommonBadgeView(context);
        badgeView.setVisibility(GONE);

        addView(summaryView);
        addView(badgeView);
        addView(loadingIcon);

        // The cast works because addView gave the summary default LinearLayout params; before
        // addView, getLayoutParams would return null.
        LayoutParams layoutParams = (LinearLayout.LayoutParams) summaryView.getLayoutParams();
        layoutParams.rightMargin = ScreenUtils.dipToPx(context, 6.0F);
        // Every row starts in the not-loading state.
        setLoading(false);
    }

    //设置右边的小圆点的颜色
    public void setBadgeColor(@ColorRes int color) {
        badgeView.setBadgeColor(color);
    }

    //设置右边的小圆点里面的字的内容
    public void setBadgeContent(String content) {
        badgeView.setBadgeContent(content);
    }

    //设置是否显示小圆点
    public void setBadgeShown(boolean shown) {
        // Besides telling the badge it is shown, the view is switched between VISIBLE and GONE,
        // because the constructor left it GONE.
        badgeView.setBadgeShown(shown);
        // A hidden badge takes no width.
        badgeView.setVisibility(shown ? VISIBLE : GONE);
    }

    //设置是否加载
    public void setLoading(boolean loading) {
        loadingIcon.setLoading(loading);
    }

    //设置左边文本内容
    public void setText(CharSequence text) {
        summaryView.setText(text);
        summaryView.setContentDescription(text);
    }

    //设置左边文本的背景
    public void setTextBackgroundResource(int resId) {
        //背景资源为0时清除内边距
        if (resId == 0)
            summaryView.setPadding(0, 0, 0, 0);
        // The background is set after the padding reset; a background drawable can bring its own
        // padding, so a nonzero id keeps whatever padding that drawable applies.
        summaryView.setBackgroundResource(resId);
        summaryView.setGravity(Gravity.CENTER);
        // Re-measures the row for the new padding and gravity.
        requestLayout();
    }

    //设置左边文本颜色
    public void setTextColor(int color) {
        summaryView.setTextColor(color);
    }

    //设置文本大小
    public void setTextSize(float size) {
        // Unit 0 takes the size in raw pixels, not sp.
        summaryView.setTextSize(0, size);
    }

    //设置文本是否显示
    public void setTextVisible(boolean visible) {
        // Hidden text frees its width.
        summaryView.setVisibility(visible ? VISIBLE : GONE);
    }
}
