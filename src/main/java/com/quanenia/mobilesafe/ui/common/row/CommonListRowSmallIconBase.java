/*
 * Abstract base for rows with a small left icon. It creates a 21dp square ImageView, vertically
 * centred with a 12dp gap to its right, and leaves the centre and right views to subclasses.
 * Unlike CommonListRowIconBase, it reads no icon attribute from XML.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import unnamed.ScreenUtils;

/**
 * 列表行-带小图标-基类
 * 
 */
public abstract class CommonListRowSmallIconBase<CENTER extends View, RIGHT extends View> extends
        CommonRowBase<ImageView, CENTER, RIGHT> {

    public CommonListRowSmallIconBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public ImageView createLeftView() {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        // Centred vertically, the icon stays in the middle of the fixed row height set by
        // CommonRowBase.onMeasure.
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        layoutParams.height = getIconHeight();
        layoutParams.width = getIconWidth();
        layoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 12);
        layoutParams.leftMargin =  ScreenUtils.dp2px(getContext(), 36);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * Subclasses may override these hooks to change the 21dp size used when the icon is created.
     */
    public int getIconHeight() {
        return ScreenUtils.dp2px(getContext(), 21);
    }

    public int getIconWidth() {
        return ScreenUtils.dp2px(getContext(), 21);
    }
}
