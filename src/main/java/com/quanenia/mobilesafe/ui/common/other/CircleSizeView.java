/*
 * Builds a vertical, centered pair of text views: a large value line above a smaller unit line,
 * both in the same color. An oval ShapeDrawable is prepared but becomes the background only once
 * setBgColor is called. Callers set the value and unit together through the varargs setText, or
 * separately through setText and setUnit. CircleTextFrame embeds one of these as its circle.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CircleSizeView extends LinearLayout {
	
	public TextView textView;
	public TextView unitView;
	public ShapeDrawable bgDrawable;
	
	public CircleSizeView(Context context) {
		this(context,null);
	}
	
	public CircleSizeView(Context context,AttributeSet attrs) {
		super(context,attrs);
		initViews();
	}
	
	public final void initViews(){
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
		textView = new TextView(getContext());
		unitView = new TextView(getContext());
		// The size resources are read as whole pixels, so the unit passed here must be
		// COMPLEX_UNIT_PX.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.common_tx_h));
		textView.setTextColor(getResources().getColor(R.color.common_color_10));
		unitView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimensionPixelSize(R.dimen.common_tx_e));
		unitView.setTextColor(getResources().getColor(R.color.common_color_10));
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		LayoutParams lp2 = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		addView(textView,lp);
		addView(unitView,lp2);
		// The oval is created but not attached; until setBgColor runs, the view keeps whatever
		// background it already had.
		bgDrawable = new ShapeDrawable(new OvalShape());
	}
	
	public void setBgColor(int color){
		// Each call recolors the paint of the one shared oval and then sets that oval as the
		// background.
		bgDrawable.getPaint().setColor(color);
		setBackgroundDrawable(bgDrawable);
	}
	
	public void setText(CharSequence... text){
		// At least two values are required: index 0 becomes the main text and index 1 the unit,
		// and any extra entries are ignored. For example, setText("12", "MB") shows 12 over MB,
		// while a single value throws IllegalArgumentException.
		if(text == null || text.length<2) throw new IllegalArgumentException();
		setText(text[0]);
		setUnit(text[1]);
	}
	
	public void setText(CharSequence text){
		textView.setText(text);
	}
	
	public void setUnit(CharSequence unit){
		unitView.setText(unit);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		
		// Measurement is left to LinearLayout with the incoming specs unchanged.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

}
