/*
 * After every child draw pass, schedules the hosting MainActivity's deferred task runner to drain
 * 150 ms later, unless the runner reports that it is already running. Views hosted in any other
 * context skip this.
 */
package com.dravotor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dravotor.activity.MainActivity;

import unnamed.DeferredTaskRunner;
import unnamed.TaskExecutor;

public class MainFrameLayout extends FrameLayout {
    public MainFrameLayout(@NonNull Context context) {
        super(context);
    }

    public MainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MainFrameLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        // Each frame repeats the check, so a further drain may be posted on later draws until
        // running becomes true.
        if (getContext() instanceof MainActivity) {
            DeferredTaskRunner deferredTaskRunner = ((MainActivity)getContext()).delayTaskManager();
            if (!deferredTaskRunner.running) {
                TaskExecutor.postDelayed(deferredTaskRunner::drain, 150);
            }

        }

    }
}
