/*
 * Adds a badge to a TextView by handing all badge work to a BadgeHelper built in the constructor.
 * The helper draws after the text in onDraw, gets the new size in onSizeChanged and takes color,
 * content and visibility from the setters. superCircleDot decides which setShown overload is
 * called.
 */
package com.quanenia.mobilesafe.ui.common.textview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import unnamed.BadgeHelper;

public class CommonBadgeTextView extends TextView {
    public BadgeHelper badge;
    public boolean superCircleDot;
    public CommonBadgeTextView(Context context,
                               AttributeSet attrs) {
        super(context, attrs);
        badge = new BadgeHelper(this, context);
    }



    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        badge.draw(canvas);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // When a top compound drawable exists, its intrinsic width and height are passed along
        // with the view size; otherwise only the view size is given.
        if (getCompoundDrawables() != null && getCompoundDrawables()[1] != null) {
            badge.updateSize(w, h, getCompoundDrawables()[1].getIntrinsicWidth(), getCompoundDrawables()[1].getIntrinsicHeight());
        } else {
            badge.updateSize(w, h);
        }
    }


    public void setBadgeColor(int color) {
        badge.setColor(color);
    }

    public void setBadgeContent(String content) {
        badge.setContent(content);
    }

    public void setBadgeShown(boolean shown) {
        // superCircleDot is read only here, so setBadgeSuperCircleDot must be called before
        // setBadgeShown to affect it.
        if(superCircleDot) {
            badge.setShown(shown, superCircleDot);
        } else {
            badge.setShown(shown);
        }
    }

    public void setBadgeSuperCircleDot(boolean superDot) {
        superCircleDot = superDot;
    }

    /**
     * Compatible setCompoundDrawables(...) for top
     */
    public void setCompoundDrawableTop(Drawable top) {
        // setCompoundDrawables uses bounds as given, so a drawable with empty bounds would not
        // show. Empty bounds are filled from its intrinsic size.
        if (top != null && top.getBounds().isEmpty()) {
            top.setBounds(0, 0, top.getIntrinsicWidth(), top.getIntrinsicHeight());
        }

        // Keeps the existing left, right and bottom drawables and swaps only the top one.
        Drawable[] drawables = getCompoundDrawables();
        setCompoundDrawables(drawables[0], top, drawables[2], drawables[3]);
    }
}
