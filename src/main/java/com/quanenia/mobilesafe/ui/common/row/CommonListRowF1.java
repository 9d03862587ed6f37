/*
 * Row with a square left image placed at the top, a two-line center text and no right view. Only
 * image and text setters are offered.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.ui.common.textview.CommonRowCenterDoubleLine;

import unnamed.ScreenUtils;

/**
 * 标准列表行F1类型<BR/>
 * 
 * 类型F1通常的布局：<BR/>
 * <ol>
 * <li>有左边ICON</li>
 * <li>中间两行文字</li>
 * <li>右边没有视图</li>
 * </ol>
 * 
 */
public class CommonListRowF1 extends CommonRowBase<ImageView, CommonRowCenterDoubleLine, View> {

	public CommonListRowF1(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CommonRowCenterDoubleLine createCenterView() {
		return new CommonRowCenterDoubleLine(getContext());
	}

	@Override
	public ImageView createLeftView() {
		// The image is 25 through dip2px on each side. With no vertical rule it sits at the top,
		// pushed down by a 15 top margin, with a 12 right margin before the center.
		int size = ScreenUtils.dip2px(getContext(), 25);
		ImageView view = new ImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		
		layoutParams.topMargin = ScreenUtils.dip2px(getContext(), 15);
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.rightMargin = ScreenUtils.dip2px(getContext(), 12);
		view.setLayoutParams(layoutParams);
		
		return view;
	}

	/**
	 * Returns null because this row has no right view, and none of its setters touch rightView.
	 */
	@Override
	public View createRightView() {
		return null;
	}

	/**
	 * The image setters use leftView directly, since this class types it as ImageView.
	 */
	public void setImageBackgroud(Drawable background) {
		leftView.setBackgroundDrawable(background);
	}
	
	public void setImageDrawable(Drawable drawable) {
		leftView.setImageDrawable(drawable);
	}

	public void setSummaryText(CharSequence text) {
		centerView.setSummaryText(text);
	}
	
	public void setText(CharSequence text) {
		centerView.setMainText(text);
	}
}
