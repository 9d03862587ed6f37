/*
 * Blank view with no drawing or behavior of its own; TreeView's adapter uses it as the trailing
 * row and sets its height through layout params.
 */
package com.quanenia.mobilesafe.ui.common.list;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class BottomEmptyLayout extends View {

    public BottomEmptyLayout(@NonNull Context context) {
        super(context);
    }

    public BottomEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BottomEmptyLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
