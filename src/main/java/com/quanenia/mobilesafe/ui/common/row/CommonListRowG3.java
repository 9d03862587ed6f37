/*
 * Builds a row whose right side is a tappable close icon, an ImageView with a press-state
 * drawable. It shares the 46dp icon and 96dp row sizing of its sibling rows, and lets callers
 * attach a click listener to the icon.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonListRowG3 extends CommonListRowBBase<View> {

    public CommonListRowG3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public View createRightView() {
        ImageView image = new ImageView(getContext());
        StateListDrawable drawable = new StateListDrawable();
        Drawable pressDrawable =
                getResources().getDrawable(
                        R.drawable.common_close_icon_press);
        Drawable normalDrawable =
                getResources().getDrawable(
                        R.drawable.common_close_icon_normal);
        // The pressed state must be added first, because a StateListDrawable uses the first entry
        // whose state set matches.
        drawable.addState(new int[] { android.R.attr.state_pressed },
                pressDrawable);
        // A state set of {0} matches any state, so this entry is the fallback; placed before the
        // pressed entry, it would hide the pressed image.
        drawable.addState(new int[] { 0 }, normalDrawable);
        image.setImageDrawable(drawable);
        // The 24dp horizontal padding widens the tappable area around the icon without scaling the
        // drawable.
        int padding = ScreenUtils.dp2px(getContext(), 24);
        image.setPadding(padding, 0, padding, 0);
        // -2 and -1 are WRAP_CONTENT and MATCH_PARENT, so the image is as wide as the icon plus
        // padding and as tall as the row.
        image.setLayoutParams(new ViewGroup.LayoutParams(-2, -1));
        return image;
    }

    @Override
    public int getIconHeight() {
        return ScreenUtils.dp2px(getContext(), 46);
    }

    @Override
    public int getIconWidth() {
        return ScreenUtils.dp2px(getContext(), 46);
    }

    @Override
    public int getRestrictHeight() {
        return ScreenUtils.dp2px(getContext(), 96);
    }

    /**
     * 为页面右侧按钮设置,监听点击事件
     * 
     * @param listener
     */
    public void setRightOnClickListener(OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }
}
