/*
 * Header panel inflated from a layout that holds an icon, a title, a summary and a bottom text.
 * init inflates the layout, looks up each child and sets the panel background. Text setters write
 * the text together with a matching content description. The summary and the bottom text are
 * hidden with GONE when given null or empty text and shown otherwise, and the resource-id
 * overloads resolve a string, then pass it to the CharSequence versions.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.StringRes;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonTopViewC extends LinearLayout {
    public TextView bottomText;
    public ImageView icon;
    public TextView summaryText;
    public TextView titleText;

    public CommonTopViewC(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        setOrientation(VERTICAL);
        inflate(context, R.layout.common_top_view_top_c2, this);
        icon = (ImageView) ScreenUtils.findView(this, R.id.common_top_c2_iamge);
        titleText = (TextView) ScreenUtils.findView(this, R.id.common_top_c2_text1);
        summaryText = (TextView) ScreenUtils.findView(this, R.id.common_top_c2_text2);
        bottomText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_bottom_text);
        setBackgroundResource(R.color.common_bg_color_3);
    }

    //底小文本
    public void setBottomText(CharSequence text) {
        int i;
        // TextUtils.isEmpty treats null and "" alike, so either hides the view and frees its
        // space.
        if (TextUtils.isEmpty(text))
            i = View.GONE;
        else
            i = View.VISIBLE;
        bottomText.setVisibility(i);
        bottomText.setText(text);
        bottomText.setContentDescription(text);
    }

    /**
     * Resolves the string, then goes through the same empty check as setBottomText.
     */
    public void setButtomText(@StringRes int resId) {
        setBottomText(getResources().getString(resId));
    }

    //设置图标是否可见
    public void setIconVisible(boolean visible) {
        int i;
        if (visible)
            i = View.VISIBLE;
        else
            i = View.INVISIBLE;
        // INVISIBLE keeps the icon's space, so the texts beside it do not move.
        icon.setVisibility(i);
    }

    //设置图片
    public void setImageViewIcon(@DrawableRes int resId) {
        // The image is set as the background, so it stretches to the view's bounds instead of
        // following a scale type.
        icon.setBackgroundResource(resId);
    }

    //设置摘要小文本
    public void setSummaryText(CharSequence text) {
        int i;
        // Null or empty text collapses the summary with GONE; any other text shows it.
        if (TextUtils.isEmpty(text))
            i = View.GONE;
        else
            i = View.VISIBLE;
        summaryText.setVisibility(i);
        summaryText.setText(text);
        summaryText.setContentDescription(text);
    }

    //设置title大文本
    public void setText(CharSequence text) {
        titleText.setText(text);
        titleText.setContentDescription(text);
    }

    public void setText(@StringRes int resId) {
        setText(getResources().getString(resId));
    }

    public void setSummaryText(@StringRes int resId) {
        setSummaryText(getResources().getString(resId));
    }
}
