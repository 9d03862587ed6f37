/*
 * Fills itself with one plain view whose background is a CircleScanDrawable, and passes color,
 * size, stroke width, progress and listener calls on to that drawable. The drawable starts fully
 * opaque, white and at size 1.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import unnamed.CircleListener;
import unnamed.CircleScanDrawable;

public class CommonCircleScanProgress extends LinearLayout {
    public static final int whiteColor = Color.rgb(255, 255, 255);
    public CircleScanDrawable scanDrawable;

    public CommonCircleScanProgress(Context context) {
        super(context);
        init(context);
    }

    public CommonCircleScanProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        // 17 is Gravity.CENTER.
        setGravity(17);
        View view = new View(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
        addView(view);

        // The drawable gets the child view as well as the context. Set as that view's background,
        // it covers the whole MATCH_PARENT area.
        scanDrawable = new CircleScanDrawable(context, view);
        scanDrawable.setAlpha(255);
        scanDrawable.setColors(new int[]{whiteColor});
        scanDrawable.setSize(1);
        view.setBackgroundDrawable(scanDrawable);
    }

    //设置颜色
    public void setColor(int color) {
        // A one-element array, like the white default set in init.
        scanDrawable.setColors(new int[]{color});
    }

    //设置监听
    public void setICircleListener(CircleListener listener) {
        // CommonTopViewScanCircle registers itself here to learn when the scan starts, updates and
        // ends.
        scanDrawable.setCircleListener(listener);
    }

    //设置进度
    public void setProgress(int progress) {
        scanDrawable.setProgress(progress);
    }

    //设置大小
    public void setSize(int size) {
        scanDrawable.setSize(size);
    }

    public void setStrokeWidth(int strokeWidth) {
        scanDrawable.setStrokeWidth(strokeWidth);
    }
}
