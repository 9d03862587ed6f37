/*
 * Draws a two-tone divider made of two lines of equal thickness placed side by side across that
 * thickness, so a horizontal divider shows one line directly above the other. Each constructor
 * sets the orientation through CustomDivider and stores any custom colors, then calls
 * setupDivider, which sizes the lines and hands one shared layout params object to
 * addDividerViews.
 */
package com.quanenia.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.quanenia.mobilesafe.common.R;

/**
 * @Description: 公共的分割线
 */
public class CommonDivider2 extends CustomDivider {

	/**
	 * -1 means no color was given, so the resource default is used; as an ARGB int, -1 is opaque
	 * white, so passing that color also selects the default.
	 */
	public int firstColor = -1;
	public int secondColor = -1;

	public CommonDivider2(Context context) {
		super(context);
		setupDivider();
	}

	/**
	 * 设置分隔线的布局信息
	 */
	public void setupDivider() {
		removeAllViews();
		int orientation = getOrientation();
		LinearLayout.LayoutParams lp = null;
		// 设置分割线的宽度
		int lineWidth = (int) getResources().getDimension(
				R.dimen.common_divider_width);
		if (orientation == LinearLayout.HORIZONTAL) {
			lp = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
					lineWidth);
			// The layout turns perpendicular to the line, so the two full-length lines stack
			// across the thickness instead of running end to end.
			setOrientation(LinearLayout.VERTICAL);
		} else if (orientation == LinearLayout.VERTICAL) {
			lp = new LinearLayout.LayoutParams(lineWidth,
					LayoutParams.MATCH_PARENT);
			setOrientation(LinearLayout.HORIZONTAL);
		}

		addDividerViews(lp);
	}

	/***
	 * @param orientation
	 *            水平或者垂直
	 */
	public CommonDivider2(Context context, int orientation) {
		super(context, orientation);
		setupDivider();
	}

	/***
	 * @param orientation
	 *            水平或者垂直
	 * @param firstColor
	 *            第一种分隔线的颜色
	 * @param secondColor
	 *            第二种分隔线的颜色
	 * 
	 */
	public CommonDivider2(Context context, int orientation, int firstColor,
			int secondColor) {
		super(context, orientation);
		// These fields are set before setupDivider runs so that addDividerViews sees the custom
		// colors.
		this.firstColor = firstColor;
		this.secondColor = secondColor;
		setupDivider();
	}

	public final void addDividerViews(LinearLayout.LayoutParams lp) {
		// If orientation is neither horizontal nor vertical, lp stays null and no line is added.
		if (null == lp)
			return;

		View line = new View(getContext());

		if (firstColor != -1) {
			line.setBackgroundColor(firstColor);
		} else {
			line.setBackgroundColor(getResources().getColor(
					R.color.common_bg_color_1));
		}
		line.setLayoutParams(lp);
		addView(line);

		View line2 = new View(getContext());
		if (secondColor != -1) {
			line2.setBackgroundColor(secondColor);
		} else {
			line2.setBackgroundColor(0xfffafafa);
		}
		line2.setLayoutParams(lp);
		addView(line2);
	}

	public CommonDivider2(Context context, AttributeSet attrs) {
		super(context, attrs);
		setupDivider();
	}
}
