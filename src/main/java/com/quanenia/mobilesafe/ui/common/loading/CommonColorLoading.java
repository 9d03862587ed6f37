/*
 * Shows a multi-colour spinning loading indicator by installing a BaseDrawable as the view's
 * background and then starting or stopping that drawable. The constructors build and configure the
 * drawable through initView, and subclasses pick a different drawable by overriding
 * getLoadingDrawable. Window visibility drives the animation: hiding the window stops it, and
 * showing the window again calls resumeAnimation, which here restarts it. Callers can also switch
 * it on or off with setLoading.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanenia.mobilesafe.common.R;

import unnamed.BaseDrawable;

/**
 * 自定义View，多色progress的彩色旋转风火轮
 */
public class CommonColorLoading extends View {
	public Context context;
	public BaseDrawable loadingdrawable;
	public final void initView(Context context) {
		this.context = context;
		// This runs from the constructor, so context must be assigned first, because
		// getLoadingDrawable and its overrides build the drawable from this field.
		loadingdrawable = this.getLoadingDrawable();
		loadingdrawable.setAlpha(255);
		loadingdrawable.setColors(new int[] {
				context.getResources().getColor(R.color.common_loading_circle_color_1),
				context.getResources().getColor(R.color.common_loading_circle_color_2),
				context.getResources().getColor(R.color.common_loading_circle_color_3),
				context.getResources().getColor(R.color.common_loading_circle_color_4) });
		loadingdrawable.setDimensions(25.0, 25.0, 11.0, 3.0);
		this.setBackgroundDrawable(loadingdrawable);

	}
	public void startAnimation() {
		loadingdrawable.start();
		
	}
	public void stopAnimation() {
		loadingdrawable.stop();
	}
	public void resumeAnimation() {
		startAnimation();
	}
	public BaseDrawable getLoadingDrawable() {
		return new BaseDrawable(context, this);
	}
	public CommonColorLoading(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public CommonColorLoading(Context context) {
		super(context);
		initView(context);
	}
	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		//隐藏的时候stop Animation
		if(visibility == View.INVISIBLE || visibility == View.GONE) {
			this.stopAnimation();
			this.clearAnimation();
		}
		else {
			resumeAnimation();
		}
	}
	
	/**
	 * 手动开始或停止动画
	 * @param isLoading
	 */
	public void setLoading(boolean isLoading) {
		if (isLoading) {
			startAnimation();
		} else {
			stopAnimation();
		}
	}
}
