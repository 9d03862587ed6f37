/*
 * Vertical loading block that pairs a frame-animated LoadingSurfaceView with a message line. Its
 * text is chosen the same way as in the plain loading block, from the attribute or else the
 * default string. The running flag makes startAnim and stopAnim idempotent, so repeated visibility
 * callbacks neither start a second drawing thread nor stop one twice. The animation runs only
 * while both this view and its window are visible.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.LoadingAttrs;

public class CommonLoadingAnimEx extends LinearLayout {

	public final Context context;
	public final String text;

	public LoadingSurfaceView surfaceView;
	public TextView textView;

	public CommonLoadingAnimEx(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		
		this.context = context;
		this.text = LoadingAttrs.readText(context, attrs);
		initView();
	}

	public final void initView() {
		LinearLayout.inflate(context,
				R.layout.common_loading_anim_ex, this);
		surfaceView = (LoadingSurfaceView) findViewById(R.id.common_loading_icon);
		textView = (TextView) findViewById(R.id.common_loading_text);
		if (TextUtils.isEmpty(text)) {
			textView.setText(R.string.common_loading);
		} else {
			textView.setText(text);
		}
	}
	
	/**
	 * Set only after a start actually reached the surface view, so a missing icon leaves it false
	 * and a later call tries again.
	 */
	public boolean running;
	public final void startAnim() {
		if (running) {
			return;
		}
		if (surfaceView != null) {
			surfaceView.start2();
			running = true;
		}
	}
	
	public final void stopAnim() {
		if (!running) {
			return;
		}
		if (surfaceView != null) {
			surfaceView.stop();
			running = false;
		}
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		int selfVisibility = getVisibility();
		// Both checks are needed, because the window may be visible while this view itself is
		// hidden, and the reverse.
		if (selfVisibility == GONE || selfVisibility == INVISIBLE
				|| visibility == GONE || visibility == INVISIBLE) {
			stopAnim();
		} else {
			startAnim();
		}
	}

	public void setSize(int size) {
		// Resizes only the animated icon to a size-by-size square and leaves the text unaffected.
		ViewGroup.LayoutParams layoutParams = surfaceView.getLayoutParams();
		layoutParams.width = size;
		layoutParams.height = size;
		surfaceView.setLayoutParams(layoutParams);
	}

	public void setText(int stringResId) {
		textView.setText(stringResId);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			startAnim();
		} else {
			stopAnim();
		}
	}

	public void setText(CharSequence text) {
		textView.setText(text);
	}
}
