/*
 * A LinearLayout base for the divider views. Its orientation constructor sets the direction before
 * a subclass calls setupDivider, which reads it to size the lines.
 */
package com.quanenia.mobilesafe.ui.common.divider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CustomDivider extends LinearLayout {
	public CustomDivider(Context context) {
		super(context);
	}

	/**
	 * @param orientation
	 *            水平或者垂直
	 */
	public CustomDivider(Context context, int orientation) {
		super(context);
		this.setOrientation(orientation);
	}

	public CustomDivider(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
