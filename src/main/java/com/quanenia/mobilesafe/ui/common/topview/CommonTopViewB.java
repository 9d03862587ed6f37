/*
 * Header panel inflated from a layout with a top text, a large number with its unit, a right text
 * and two bottom texts. init inflates the layout into this view, looks up each child, gives the
 * center bottom text a gradient background, sets the panel background and applies the number
 * typeface. Setters write the text together with a matching content description, so screen readers
 * read the same words. The bottom-left text is hidden when it is given empty text, and any view
 * animation is cleared once the window stops being visible.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.GradientBackgroundDrawable;
import unnamed.ScreenUtils;

public class CommonTopViewB extends LinearLayout {
    public TextView bottomCenterText;
    public TextView bottomLeftText;
    public TextView topText;
    public TextView rightText;
    public TextView unitText;
    public TextView numberText;
    public RelativeLayout rootView;

    public CommonTopViewB(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // Inflating with this as root attaches the layout's views under this LinearLayout, so the
        // lookups below search this view's own tree.
        inflate(context, R.layout.common_top_view_top_b1, this);
        setOrientation(VERTICAL);
        rootView = (RelativeLayout) findViewById(R.id.common_top_b1_root_view);
        topText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_text);
        numberText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_size_number);
        unitText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_size_unit);
        rightText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_right_text);
        bottomCenterText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_bottom_text_center);
        bottomCenterText.setBackgroundDrawable(new GradientBackgroundDrawable(getContext()));
        bottomLeftText = (TextView) ScreenUtils.findView(this, R.id.common_top_b1_bottom_text_left);
        setBackgroundResource(R.color.common_bg_color_3);
        // Comes after the lookups because numberText must already be found.
        setNumberTypeface(ScreenUtils.getNumberTypeface(context));
    }

    /**
     * INVISIBLE rather than GONE keeps the text's space, so the rest of the header does not shift.
     */
    private void setTextViewTopVisible(boolean visible) {
        int i;
        if (visible)
            i = VISIBLE;
        else
            i = INVISIBLE;
        topText.setVisibility(i);
    }

    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Drops any view animation set on the panel while its window is hidden or gone.
        if (visibility != VISIBLE)
            clearAnimation();
    }

    /**
     * The listener goes on the bottom center text, the one given the gradient background.
     */
    public void setBottomClickListener(View.OnClickListener onClickListener) {
        bottomCenterText.setOnClickListener(onClickListener);
    }

    //底—— 左小文本
    public void setBottomTextLeft(CharSequence text) {
        int i;
        // TextUtils.isEmpty treats null and "" alike, so both hide the view with GONE and free its
        // space; the text is still stored.
        if (TextUtils.isEmpty(text))
            i = GONE;
        else
            i = VISIBLE;
        bottomLeftText.setVisibility(i);
        bottomLeftText.setText(text);
        bottomLeftText.setContentDescription(text);
    }

    //顶部 中间数字
    public void setNumber(CharSequence text) {
        numberText.setText(text);
        numberText.setContentDescription(text);
    }

    public void setNumberTypeface(Typeface typeface) {
        numberText.setTypeface(typeface);
    }

    public void setRightText(CharSequence text) {
        rightText.setText(text);
        rightText.setContentDescription(text);
    }

    //顶部——左边text
    public void setTopText(CharSequence text) {
        topText.setText(text);
        topText.setContentDescription(text);
    }

    //顶部——单位
    public void setUnit(CharSequence text) {
        unitText.setText(text);
        unitText.setContentDescription(text);
    }
}
