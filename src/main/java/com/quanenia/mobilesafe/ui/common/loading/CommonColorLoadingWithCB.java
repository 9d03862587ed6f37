/*
 * Same loading view, but built on an AnimatedCheckDrawable supplied through the getLoadingDrawable
 * hook, and it does not restart on its own when its window becomes visible again.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.util.AttributeSet;

import unnamed.AnimatedCheckDrawable;
import unnamed.BaseDrawable;

public class CommonColorLoadingWithCB extends CommonColorLoading {

	public CommonColorLoadingWithCB(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public CommonColorLoadingWithCB(Context context) {
		super(context);
	}
	@Override
	public BaseDrawable getLoadingDrawable() {
		return new AnimatedCheckDrawable(context, this);
	}
	/**
	 * 窗口重新可见时不自动恢复动画
	 */
	@Override
	public void resumeAnimation() {
	}
	
}
