/*
 * Image view that spins its drawable around its centre in an endless, constant-speed one-second
 * rotation while it is visible, and uses a default circle image when none is given. init starts
 * the spin if the view begins visible, and after that the spin follows the view's own visibility
 * changes.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.quanenia.mobilesafe.common.R;

/**
 * 标准loading view
 */
public class CommonLoadingCircle extends ImageView {

	public RotateAnimation rotateAnimation;

	public CommonLoadingCircle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public CommonLoadingCircle(Context context) {
		super(context);
		init();
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// Reacts only to changes of this view, not to changes of an ancestor that passed the same
		// callback down.
		if (this == changedView) {
			if (visibility == View.VISIBLE) {
				startSpin();
			} else {
				stopSpin();
			}
		}
	}

	public final void createAnimation() {
		rotateAnimation =
			new RotateAnimation(0,
				360f,
				Animation.RELATIVE_TO_SELF,
				0.5f,
				Animation.RELATIVE_TO_SELF,
				0.5f);
		rotateAnimation.setFillEnabled(true);
		rotateAnimation.setFillAfter(true);
		rotateAnimation.setInterpolator(new LinearInterpolator());
		rotateAnimation.setDuration(1000);
		rotateAnimation.setRepeatCount(Animation.INFINITE);
	}

	public final void init() {
		if (getDrawable() == null) {
			setImageResource(R.drawable.common_loading_circle2);
		}
		createAnimation();
		if (getVisibility() == View.VISIBLE) {
			startSpin();
		}
	}

	public void startSpin() {
		// Skipped when an animation is already attached, so a repeated call does not restart the
		// turn from 0 degrees; stopSpin clears the animation so the next call can start again.
		if (getAnimation() == null) {
			startAnimation(rotateAnimation);
		}
	}

	public void stopSpin() {
		clearAnimation();
	}
}
