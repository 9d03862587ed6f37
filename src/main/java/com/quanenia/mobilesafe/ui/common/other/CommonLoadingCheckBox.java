/*
 * A horizontal row with a label on the left and, on the right, a RelativeLayout holding a
 * CommonCheckBox1 and a loading icon centered on top of each other. setLoading swaps between them:
 * the spinning icon shows while the checkbox turns invisible. setChecked always ends loading, sets
 * the box, and colors the label with the checked or unchecked color read from resources. Hiding
 * the checkbox through setCheckBoxVisibility also removes the label's right gap.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

import unnamed.ScreenUtils;

/**
 * 左侧文字、右侧复选框，复选框可切换为加载动画
 */
public class CommonLoadingCheckBox extends LinearLayout{
	
	public TextView textView;
	public CommonCheckBox1 checkBox;
	public ImageView loadingIcon;
	/**
	 * The label colors used by setChecked; both are read once in initTextView.
	 */
	public int checkedColor;
	public int uncheckedColor;

	public CommonLoadingCheckBox(Context context) {
		this(context,null);
	}
	
	public CommonLoadingCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		
		// The label is added before the checkbox container, which puts the text on the left.
		initTextView();
		initCheckBox();
		
	}
	

	private void initTextView() {
		textView = new TextView(getContext());
		LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
		lp.rightMargin = ScreenUtils.dip2px(getContext(), 9f);
		lp.gravity = Gravity.CENTER_VERTICAL;
		// getDimension returns pixels, so the unit must be COMPLEX_UNIT_PX.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,getResources().getDimension(R.dimen.common_tx_f));
		
		this.checkedColor = getResources().getColor(R.color.common_color_1);
		this.uncheckedColor = getResources().getColor(R.color.common_color_2);
		addView(textView, lp);
	}

	private void initCheckBox() {
		RelativeLayout rl = new RelativeLayout(getContext());
		checkBox = new CommonCheckBox1(getContext());
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(checkBox,lp);
		// A fixed id on the inner checkbox, so findViewById on this row can reach it.
		checkBox.setId(R.id.common_check);
		
		loadingIcon = new ImageView(getContext());
		@SuppressWarnings("deprecation")
		Drawable drawable = getResources().getDrawable(R.drawable.common_v5_loading_icon);
		loadingIcon.setImageDrawable(drawable);
		// Loading starts off, with the icon gone and the checkbox visible. setLoading uses both
		// checkBox and loadingIcon, so this call must come after both are created.
		setLoading(false);
		
		RelativeLayout.LayoutParams lp2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp2.addRule(RelativeLayout.CENTER_IN_PARENT);
		rl.addView(loadingIcon, lp2);
		addView(rl);
	}

	/**
	 * single sub view's(textview or checkbox) setVisibility means of checkbox element
	 * @param visiblity
	 */
	public void setCheckBoxVisibility(int visiblity){
		checkBox.setCheckBoxVisibility(visiblity);
		// When the box is hidden, the 9 dp gap to its right is removed and the label takes the
		// unchecked color. Showing it again restores the gap but leaves the color as it is.
		// requestLayout makes the margin change take effect.
		if(visiblity==INVISIBLE||visiblity==GONE){
			((LayoutParams)textView.getLayoutParams()).rightMargin = 0;
			textView.requestLayout();
			setTextColor(uncheckedColor);
		}else {
			LayoutParams lp = ((LayoutParams)textView.getLayoutParams());
			lp.rightMargin = ScreenUtils.dip2px(getContext(), 9f);
			textView.requestLayout();
		}
	}
	
	public void setCheckClickable(boolean clickable){
		checkBox.setClickable(clickable);
	}
	
	public void setTextSize(int px) {
		// The value is in pixels, hence COMPLEX_UNIT_PX.
		textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, px);
	}
	
	public void setTextColor(ColorStateList colors) {
		textView.setTextColor(colors);
	}
	
	public void setTextColor(int color) {
		textView.setTextColor(color);
	}
	
	public void setText(CharSequence text) {
		textView.setText(text);
		// The text also becomes the content description; the resource-id overload does not set
		// one.
		textView.setContentDescription(text);
	}
	
	public void setText(int resId) {
		textView.setText(resId);
	}
	
	public void setOnCheckClickedListener(android.view.View.OnClickListener l){
		checkBox.setOnClickListener(l);
	}
	
	public void setChecked(boolean checked){
		// Any loading animation ends first, so the checkbox is visible again before its state is
		// set.
		setLoading(false);
		checkBox.setChecked(checked);
		textView.setTextColor(checked?checkedColor:uncheckedColor);
	}
	
	public void setLoading(boolean isLoading){
		loadingIcon.setVisibility(isLoading?View.VISIBLE:View.GONE);
		// INVISIBLE rather than GONE keeps the checkbox's size inside the RelativeLayout while the
		// icon spins.
		checkBox.setVisibility(isLoading?View.INVISIBLE:View.VISIBLE);
		if(isLoading){
			// A fresh animation is loaded each time loading turns on; turning loading off clears
			// it from the icon.
			Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_rotate);
			loadingIcon.startAnimation(loadingAnim);
		}else {
			loadingIcon.clearAnimation();
		}
	}

}
