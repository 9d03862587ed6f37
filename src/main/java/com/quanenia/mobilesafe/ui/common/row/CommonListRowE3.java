/*
 * E-type row with a small left icon, a two-line center and a check box on the right that starts
 * out not clickable. Setters forward check state, enablement, visibility and click handling to the
 * box.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox5;

import unnamed.ScreenUtils;

/**
 * 标准列表行E3类型<BR/>
 * <ol>
 * <li>左边icon</li>
 * <li>右边checkbox</li>
 * </ol>
 * 
 */
public class CommonListRowE3 extends CommonListRowEBase<CommonCheckBox5> {

	public CommonListRowE3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Returns the left icon view itself, so changes made to it show up in the row.
	 */
	public ImageView getImageView() {
		return leftView;
	}

	@Override
	public CommonCheckBox5 createRightView() {
		// The box spans the row's height with an 18 right padding. Clickable is cleared only after
		// setOnClickListener(null), because that call marks a View clickable.
		CommonCheckBox5 checkBox = new CommonCheckBox5(getContext());
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		checkBox.setLayoutParams(params);
		checkBox.setPadding(0, 0, ScreenUtils.dip2px(getContext(), 18), 0);
		checkBox.setOnClickListener(null);
		checkBox.setClickable(false);
		return checkBox;
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}
	
	public void setCheckBoxEnable(boolean enable){
	    rightView.setEnabled(enable);
	}

	/**
	 * 设置可点击
	 */
	public void setCheckBoxClickable(boolean salbe) {
		rightView.setClickable(salbe);
	}

	/**
	 * 设置可见或不可见
	 * 
	 * @param visibility
	 */
	public void setCheckBoxVisibility(int visibility) {
		rightView.setCheckBoxVisibility(visibility);
	}

	public void setChecked(boolean checked) {
		rightView.setChecked(checked);
	}

	/**
	 * View.setOnClickListener marks the box clickable, overriding both an earlier
	 * setCheckBoxClickable(false) and the default from createRightView.
	 */
	public void setCheckBoxOnClickListener(View.OnClickListener listener) {
		rightView.setOnClickListener(listener);
	}
	
    public void setCenterMainTextEllipsize(TextUtils.TruncateAt type) {
    	centerView.setMainTextEllipsize(type);
    }
}
