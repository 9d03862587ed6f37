/*
 * Stacks a CircleSizeView above a caption text view, both centered, with a 12 dp gap between them.
 * Background color and value/unit text calls are forwarded to the circle, and the caption is set
 * on its own. Only the XML constructor exists, so the frame is built from a layout.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CircleTextFrame extends LinearLayout {
	
	public CircleSizeView sizeView;
	public TextView bottomTextView;

	public CircleTextFrame(Context context, AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}

	public final void initViews() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		sizeView = new CircleSizeView(getContext());
		bottomTextView = new TextView(getContext());
		bottomTextView.setTextColor(getResources().getColor(R.color.common_color_1));
		bottomTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.common_tx_f));
		LayoutParams paramsBottomText = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// 12 dp is converted to pixels for the caption's top margin, which separates it from the
		// circle.
		paramsBottomText.topMargin = ScreenUtils.dip2px(getContext(), 12f);
		addView(sizeView,new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		addView(bottomTextView,paramsBottomText);
	}

	public void setBgColor(int color) {
		sizeView.setBgColor(color);
	}
	
	/**
	 * The array is passed straight through, so the same at-least-two-values rule and
	 * IllegalArgumentException apply here.
	 */
	public void setText(CharSequence... text){
		sizeView.setText(text);
	}

	public void setBottomText(CharSequence text) {
		bottomTextView.setText(text);
	}

}
