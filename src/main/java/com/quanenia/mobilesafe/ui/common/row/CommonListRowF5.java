/*
 * Row with a square left image aligned to the top of the center view, a two-line center text and a
 * plain right TextView. A public touchEnabled switch, while false, swallows every touch before the
 * row or its children can handle it.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowCenterDoubleLine;

import unnamed.ScreenUtils;

/**
 * 标准列表行F5类型<BR/>
 * 文本、右边文本
 * 
 */
public class CommonListRowF5 extends CommonRowBase<ImageView, CommonRowCenterDoubleLine, TextView> {

	/** 为false时拦截所有触摸事件，不再向下分发 */
	public boolean touchEnabled;

	public CommonListRowF5(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public CommonRowCenterDoubleLine createCenterView() {
		return new CommonRowCenterDoubleLine(getContext());
	}

	@Override
	public ImageView createLeftView() {
		int size = ScreenUtils.dip2px(getContext(), 25);
		ImageView view = new ImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// ALIGN_TOP ties the image's top edge to the view whose id is centerViewId, so the center
		// view must carry that id for the rule to hold.
		layoutParams.addRule(RelativeLayout.ALIGN_TOP, centerViewId);
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.rightMargin = ScreenUtils.dip2px(getContext(), 12);
		view.setLayoutParams(layoutParams);
		return view;
	}

	@Override
	public TextView createRightView() {
		TextView rightText = new TextView(getContext());
		// getDimension already returns pixels, so the size is set with COMPLEX_UNIT_PX. The
		// default sp unit would scale it a second time.
		rightText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_f));
		rightText.setTextColor(getResources().getColor(R.color.common_color_2));
		rightText.setGravity(Gravity.CENTER);
		return rightText;
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}
	/**
	 * 设置右边文字的颜色
	 */
	public void setRightTextColor(int color) {
		rightView.setTextColor(color);
	}

	public void setText(CharSequence text) {
		centerView.setMainText(text);
	}
	
	public void setSummaryText(CharSequence text) {
		centerView.setSummaryText(text);
	}
	
	public void setImageDrawable(Drawable drawable) {
		leftView.setImageDrawable(drawable);
	}
	
	public void setImageBackgroundColor(int color) {
		leftView.setBackgroundColor(color);
	}
	
	public void setImageResource(int resId) {
		leftView.setImageResource(resId);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// touchEnabled starts false as a Java field default, so a new row returns true here and
		// drops every touch until a caller sets it to true. Only then does super dispatch events
		// to children and listeners.
		if (!touchEnabled) {
			return true;
		}
		return super.dispatchTouchEvent(event);
	}
}
