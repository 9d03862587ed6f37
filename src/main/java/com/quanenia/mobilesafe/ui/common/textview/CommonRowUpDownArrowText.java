/*
 * Builds a horizontal row holding one main text view whose right compound drawable is an arrow,
 * spaced 12dp from the text. init adds the text view, loads the down and up arrows, gives them
 * bounds and then shows the down arrow. After that, callers change the drawables through
 * setDrawables or setArrowDrawables, which both pass all four sides straight to the text view.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

/**
 * 下箭头
 */
public class CommonRowUpDownArrowText extends LinearLayout {
    public Drawable arrowDown;
    public Drawable arrowUp;
    public CommonMainTextView mainText;

    public CommonRowUpDownArrowText(Context context) {
        this(context, null);
    }

    public CommonRowUpDownArrowText(Context context,
                                    AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public final void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        mainText = new CommonMainTextView(getContext());
        addView(mainText, layoutParams);
        arrowDown = getResources().getDrawable(
                R.drawable.common_list_arrow_down_normal);//箭头
        arrowUp = getResources().getDrawable(
                R.drawable.common_list_arrow_up_normal);

        // setCompoundDrawables draws nothing for a drawable without bounds, so both arrows get
        // bounds here from the up arrow's intrinsic width and height.
        if (arrowDown != null) {
            arrowDown.setBounds(0, 0, arrowUp.getIntrinsicWidth(),
                    arrowUp.getIntrinsicHeight());
            arrowUp.setBounds(0, 0, arrowUp.getIntrinsicWidth(),
                    arrowUp.getIntrinsicHeight());
        }

        mainText.setCompoundDrawablePadding(ScreenUtils.dipToPx(getContext(),
                12.0F));
        // The row starts with the down arrow.
        showArrowDown();
    }

    //设置箭头向下
    public void showArrowDown() {
        // Null on the left, top and bottom removes any drawable on those sides, leaving only the
        // down arrow on the right.
        setDrawables(null, null, arrowDown, null);
    }

    /**
     * Each side passed as null clears that side, so callers must pass every drawable they want to
     * keep.
     */
    public void setDrawables(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        mainText.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    public void setArrowDrawables(Drawable drawableLeft, Drawable drawableTop, Drawable drawableRight, Drawable drawableBottom) {
        mainText.setCompoundDrawables(drawableLeft, drawableTop, drawableRight, drawableBottom);
    }

    public void setText(CharSequence text) {
        mainText.setText(text);
        mainText.setContentDescription(text);
    }
}
