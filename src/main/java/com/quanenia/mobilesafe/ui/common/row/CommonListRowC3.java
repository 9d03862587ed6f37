/*
 * C-type row whose right view is a loading check box that starts out not clickable. Setters
 * forward check state, loading, text, tag, visibility and click handling to that box.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.mobilesafe.ui.common.other.CommonLoadingCheckBox;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

import unnamed.ScreenUtils;

/**
 * 标准列表行C3类型<BR/>
 * <ol>
 * <li>左边icon</li>
 * <li>右边checkbox</li>
 * </ol>
 * 
 */
public class CommonListRowC3 extends CommonListRowCBase<CommonLoadingCheckBox> {

	public CommonListRowC3(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Builds the same center view type that CommonListRowCBase already creates.
	 */
	@Override
	public CommonRowUpDownArrowText createCenterView() {
		return new CommonRowUpDownArrowText(getContext());
	}
	
	@Override
	public CommonLoadingCheckBox createRightView() {
		CommonLoadingCheckBox checkBox = new CommonLoadingCheckBox(getContext());
		// Wrap width and match-parent height let the box span the row's height, and the 18 right
		// padding keeps it off the edge.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
		checkBox.setLayoutParams(params);
		checkBox.setPadding(0, 0, ScreenUtils.dip2px(getContext(), 18), 0);
		// Clickable is cleared after the listener call because View.setOnClickListener marks the
		// view clickable, even for a null listener. Swapping these two lines would leave the box
		// clickable.
		checkBox.setOnClickListener(null);
		checkBox.setClickable(false);
		return checkBox;
	}

	/**
	 * The tag lives on the check box, apart from the row's own tag.
	 */
	public Object getCheckBoxTag() {
		return rightView.getTag();
	}

	public void setCheckBoxClickable(boolean clickable) {
		rightView.setClickable(clickable);
	}

	/**
	 * View.setOnClickListener makes the box clickable again, undoing the false set in
	 * createRightView.
	 */
	public void setCheckBoxOnClickListener(View.OnClickListener listener) {
		rightView.setCheckClickable(false);
		rightView.setOnClickListener(listener);
	}

	public void setCheckBoxTag(Object tag) {
		rightView.setTag(tag);
	}

	public void setCheckBoxVisibility(int visibility) {
		rightView.setCheckBoxVisibility(visibility);
	}

	public void setChecked(boolean checked) {
		rightView.setChecked(checked);
	}

	public void setLoading(boolean show) {
		rightView.setLoading(show);
	}

	public void setRightText(CharSequence text) {
		rightView.setText(text);
	}

	public void setRightTextColor(int color) {
		rightView.setTextColor(color);
	}
	
	@Override
	public int getRestrictHeight() {
		return ScreenUtils.dip2px(getContext(), 48);
	}
}
