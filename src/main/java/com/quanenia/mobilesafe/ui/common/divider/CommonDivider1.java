/*
 * Builds a single grey line as the only child of a LinearLayout. Each constructor lets
 * CustomDivider set the orientation first, then calls setupDivider, which sizes the line from it:
 * the line spans the full width when horizontal and the full height when vertical, with
 * common_divider_width as its thickness.
 */
package com.quanenia.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanenia.mobilesafe.common.R;

/**
 * @Description: 公共的分割线-灰色
 */
public class CommonDivider1 extends CustomDivider {
	public CommonDivider1(Context context) {
		super(context);
		setupDivider();
	}

	/**
	 * 设置分隔线的布局信息
	 */
	public void setupDivider() {
		// Clearing the children first lets setupDivider run again without stacking a second line.
		removeAllViews();
		int orientation = getOrientation();
		LinearLayout.LayoutParams lp = null;
		// 设置分割线的宽度
		int lineWidth = (int) getResources().getDimension(
				R.dimen.common_divider_width);
		if (orientation == LinearLayout.HORIZONTAL) {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					lineWidth);
		}

		else if (orientation == LinearLayout.VERTICAL) {
			lp = new LinearLayout.LayoutParams(lineWidth,
					LayoutParams.MATCH_PARENT);
		}

		View line = new View(getContext());
		line.setBackgroundColor(getResources().getColor(
				R.color.common_grey_color2));
		line.setLayoutParams(lp);
		addView(line);

	}

	public CommonDivider1(Context context, int orientation) {
		super(context, orientation);
		setupDivider();
	}

	public CommonDivider1(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDivider();
	}
}
