/*
 * Holds a horizontal LinearLayout of tab TextViews and paints a small triangle on its bottom edge,
 * under the tab at currentIndex. setCurrentIndex stores the index, recolors the first tabCount
 * children and invalidates, so onDraw repaints the triangle in its new place. tabCount is only
 * read here, never set. While it stays 0, neither recoloring nor drawing happens.
 */
package com.quanenia.mobilesafe.ui.common.tab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import java.util.ArrayList;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

/**
 * tab三角形指示器
 */

public class CommonTriangleIndicator extends FrameLayout
{
    /**
     * Only child of this frame. Its first tabCount children must be TextViews, because
     * updateTextColors casts them.
     */
    public final LinearLayout tabContainer;
    public final Rect         tabRect   = new Rect();
    public final Paint        paint     = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Path         path      = new Path();
    public final Context      context;
    public int tabCount;

    public int currentIndex;


    public CommonTriangleIndicator(Context context) {
        this(context, null);
    }

    public CommonTriangleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        new ArrayList<>();
        // FrameLayout skips onDraw by default. Turning off clipping lets the drawing reach past
        // children and padding.
        setWillNotDraw(false);
        setClipChildren(false);
        setClipToPadding(false);
        this.context = context;


        tabContainer = new LinearLayout(context);
        addView(tabContainer);

        setBackgroundColor(getResources().getColor(R.color.common_bg_color_3));
    }

    public void setCurrentIndex(int currentIndex) {
        this.currentIndex = currentIndex;
        updateTextColors(currentIndex);
        invalidate();
    }


    /**
     * The current tab gets common_color_10 and every other tab gets common_color_12. An index
     * outside 0..tabCount-1 leaves all tabs in the second color.
     */
    public final void updateTextColors(int currentIndex) {
        for (int i = 0; i < tabCount; i++) {
            TextView tab = (TextView)tabContainer.getChildAt(i);
            tab.setTextColor(i == currentIndex ? context.getResources().getColor(R.color.common_color_10) : context.getResources()
                    .getColor(R.color.common_color_12));
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Skipped in the layout editor and while there are no tabs, since currentTab would not
        // exist.
        if (isInEditMode() || tabCount <= 0) {
            return;
        }

        final int height = getHeight();
        // Tab coordinates are relative to tabContainer, which sits inside this view's left
        // padding, so the padding is added to move them into this canvas.
        int offset = getPaddingLeft();

        final View currentTab = tabContainer.getChildAt(currentIndex);
        float left = currentTab.getLeft();
        float right = currentTab.getRight();

        tabRect.left = (int)left;
        tabRect.right = (int)right;
        // Centers a base of DensityUtils.dp(context,10) under the tab. If that value is 20, a tab
        // at left 100 with width 80 gives a base from 130 to 150. The apex is then at 140, lifted
        // by ScreenUtils.dp(context, 6) above the bottom edge.
        left = currentTab.getLeft() + (currentTab.getWidth() - DensityUtils.dp(context,10)) / 2;
        tabRect.left = (int)left;
        tabRect.right = (int)left + DensityUtils.dp(context,10);

        paint.setColor(context.getResources().getColor(R.color.common_bg_color_2));

        path.reset();
        path.moveTo(offset + tabRect.left, height);
        // The apex x is left/2 + right/2 in integer halves, so with odd values it can sit one
        // pixel left of the true middle.
        path.lineTo(offset + tabRect.left / 2 + tabRect.right / 2, height - ScreenUtils.dp(context, 6));
        path.lineTo(offset + tabRect.right, height);
        path.close();
        canvas.drawPath(path, paint);
    }
}
