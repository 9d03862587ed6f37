/*
 * Runs a repeating scan loop on a Handler and, separately, an endless rotation of the
 * img_scan_rotate child. startScan cancels any rotation and restarts the loop, which calls
 * onScanCycle at once and then every 6400 ms until the view is detached. startRotation spins the
 * child from 0 to 360 degrees every 1500 ms.
 */
package com.dravotor.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.constraintlayout.widget.ConstraintLayout;

import free.clean.phone.turbo.cleaner.R;

public class ScanAnimNew extends ConstraintLayout implements View.OnClickListener {

    public ScanAnimNew(Context context) {
        this(context, null);
    }

    public ScanAnimNew(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScanAnimNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removing the callback stops the self-rescheduling loop once the view leaves the window.
        handler.removeCallbacks(scanRunnable);
        super.onDetachedFromWindow();
    }

    public void startScanning() {
        startScan();
    }

    public Handler handler = new Handler();
    public ObjectAnimator rotateAnimator = null;
    public boolean isRotating() {
        if (rotateAnimator == null) {
            return false;
        }
        return rotateAnimator != null && rotateAnimator.isRunning();
    }

    public final void onScanCycle(){

    }
    public long duration = 1400;
    public Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            onScanCycle();
            // Reschedules itself after duration plus 5000 ms, which is 6400 ms with the default
            // 1400.
            handler.postDelayed(this, duration + 5000);
        }
    };

    public void startScan() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        // Removing before posting keeps a single loop alive when startScan is called repeatedly.
        handler.removeCallbacks(scanRunnable);
        handler.post(scanRunnable);
    }

    public final void startRotation() {
        View centerView = findViewById(R.id.img_scan_rotate);
        // Cancelling the old animator first keeps two rotations from driving the same view.
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
        rotateAnimator = ObjectAnimator.ofFloat(centerView, "rotation", 0.0F, 360.0F);
        rotateAnimator.setDuration(1500);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setInterpolator(new LinearInterpolator());
        rotateAnimator.start();
    }

    public void startAnimation() {
        startRotation();
    }
}
