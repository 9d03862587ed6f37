/*
 * Small card header inflated from a layout with an image, and a title and summary inside a text
 * container. init inflates the layout and looks up the four views. Setters change the image
 * background, the two texts, and the visibility of the image or of the whole text container.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonTopViewCP extends LinearLayout {
    public ImageView imageView;
    public TextView summaryText;
    public TextView titleText;
    public View textContainer;

    public CommonTopViewCP(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(11)
    public final void init(Context context) {
        inflate(context, R.layout.common_top_view_small_card, this);
        imageView = (ImageView) ScreenUtils.findView(this, R.id.top_view_small_image);
        titleText = (TextView) ScreenUtils.findView(this, R.id.top_view_small_text1);
        summaryText = (TextView) ScreenUtils.findView(this, R.id.top_view_small_text2);
        textContainer = ScreenUtils.findView(this, R.id.top_view_small_text);
    }

    //获取图像控件
    public ImageView getImageView() {
        // Returns the same view that the image setters below act on.
        return imageView;
    }

    //设置图像
    public void setImageViewIcon(int resId) {
        // Set as the background, not the image source, so the drawable stretches to the view's
        // bounds.
        imageView.setBackgroundResource(resId);
    }

    public void setImageViewVisibility(boolean visible) {
        int i;
        if (visible)
            i = View.VISIBLE;
        else
            i = View.INVISIBLE;
        // INVISIBLE, not GONE, so the image keeps its space either way.
        imageView.setVisibility(i);
    }

    //设置摘要文本
    public void setSummaryText(CharSequence text) {
        summaryText.setText(text);
    }

    //设置标题
    public void setText(CharSequence text) {
        titleText.setText(text);
    }

    public void setTextVisibility(boolean visible) {
        int i;
        if (visible)
            i = View.VISIBLE;
        else
            i = View.INVISIBLE;
        // Hides the title and summary together through their shared container, and their space
        // stays reserved.
        textContainer.setVisibility(i);
    }
}
