/*
 * A View that draws only a RoundDrawable, sized from the round_start and round_end dimensions, and
 * fades its own alpha as the drawable's animation runs. It also holds a progress value and a
 * ProgressState, which start as IDLE; a listener moves the state to PROGRESS when the animation it
 * is attached to ends.
 */
package com.dravotor.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Keep;

import free.clean.phone.turbo.cleaner.R;

public class ScaningProgressView extends View {

    public enum ProgressState {
        PROGRESS, IDLE, SUCCESS, ERROR
    }

    public int progress;

    public boolean animating;
    public ProgressState state = ProgressState.IDLE;
    public RoundDrawable roundDrawable = null;

    public ScaningProgressView(Context context) {
        super(context);
        initDrawable(context, null);
    }

    public ScaningProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initDrawable(context, attrs);
    }

    public ScaningProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initDrawable(context, attrs);
    }


    @Override
    public void onDraw(Canvas canvas) {
        // Draws only the drawable; the progress value plays no part in drawing.
        drawRound(canvas);
    }

    public final void drawRound(Canvas canvas) {
        roundDrawable.draw(canvas);
    }

    public final void initDrawable(Context context, AttributeSet attrs) {
        state = ProgressState.IDLE;
        // All three constructors create the drawable here, so onDraw can rely on it not being
        // null.
        roundDrawable = new RoundDrawable(this,
                getResources().getDimension(R.dimen.round_start),
                getResources().getDimension(R.dimen.round_end));
        roundDrawable.startAnimation(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The alpha is the inverse of the animation fraction, e.g. 0.25 gives alpha 0.75,
                // so the view is fully transparent when the animation finishes.
                setAlpha(1 - animation.getAnimatedFraction());
            }
        });

    }

    private AnimatorListenerAdapter animatorListenerProgress1 = new AnimatorListenerAdapter() {
        @Override
        public void onAnimationEnd(Animator animation) {
            super.onAnimationEnd(animation);
            // Clears the animating flag and moves to PROGRESS when the attached animation ends.
            animating = false;
            state = ProgressState.PROGRESS;

        }
    };

    @Keep
    public void setProgress(int progress) {
        this.progress = progress;

    }

    @Keep
    public int getProgress() {

        return this.progress;
    }

    public ProgressState getState() {
        return this.state;
    }
}
