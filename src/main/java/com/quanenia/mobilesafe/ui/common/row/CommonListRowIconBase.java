/*
 * Abstract base for rows whose left view is an ImageView icon; subclasses supply only the centre
 * and right views. The icon is sized through the overridable getIconHeight and getIconWidth hooks,
 * vertically centred and given a 16dp gap to its right. An optional left_icon attribute from XML
 * sets its image at construction.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

/**
 * 列表行-带图标-基类
 * 
 */
public abstract class CommonListRowIconBase<CENTER extends View, RIGHT extends View> extends
        CommonRowBase<ImageView, CENTER, RIGHT> {

    public CommonListRowIconBase(Context context) {
        // A null AttributeSet lets the row be built in code; the styled-attribute lookup then
        // yields defaults and no icon.
        this(context, null);
    }

    public CommonListRowIconBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        // This runs after super has called createLeftView, so leftView already exists when the XML
        // drawable is applied.
        TypedArray typedArray =
                context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);
        // If the left_icon attribute is absent, getDrawable returns null and the icon is left
        // empty.
        setImageDrawable(typedArray.getDrawable(R.styleable.CommonListRow_left_icon));
        // The TypedArray is recycled straight away because it belongs to a shared pool and must
        // not be held.
        typedArray.recycle();
    }

    /**
     * Called from the CommonRowBase constructor, before this subclass's constructor body runs, so
     * the overridable size hooks must not depend on subclass fields.
     */
    @Override
    public ImageView createLeftView() {
        ImageView imageView = new ImageView(getContext());
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,
                        LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        // The fixed height and width replace WRAP_CONTENT, and the image is scaled into a box of
        // exactly this size.
        layoutParams.height = getIconHeight();
        layoutParams.width = getIconWidth();
        layoutParams.rightMargin = ScreenUtils.dp2px(getContext(), 16);
        imageView.setLayoutParams(layoutParams);
        return imageView;
    }

    /**
     * The default icon is 36dp square; subclasses override these two hooks to change it.
     */
    public int getIconHeight() {
        return ScreenUtils.dp2px(getContext(), 36);
    }

    public int getIconWidth() {
        return ScreenUtils.dp2px(getContext(), 36);
    }

    /**
     * 设置图标
     * 
     * @param drawable
     */
    public void setImageDrawable(Drawable drawable) {
        leftView.setImageDrawable(drawable);
    }

    /**
     * 设置图标
     * 
     * @param res
     */
    public void setImageResource(int res) {
        leftView.setImageResource(res);
    }

}
