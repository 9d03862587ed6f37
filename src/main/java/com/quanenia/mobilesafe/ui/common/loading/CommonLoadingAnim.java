/*
 * Vertical, centred loading block inflated from a layout that holds a symbol, a message and a
 * progress bar. The message comes from a text attribute read in the constructor, and falls back to
 * the common loading string when that text is empty. The two visibility overrides keep the
 * progress bar shown only while both the view and its window are visible. The setText methods
 * replace the message later.
 */
package com.quanenia.mobilesafe.ui.common.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.LoadingAttrs;

public class CommonLoadingAnim extends LinearLayout {

	public final Context context;
	public final String text;

	public TextView symbolView;
	public TextView messageView;
	public ProgressBar progressBar;

	public CommonLoadingAnim(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(VERTICAL);
		this.setGravity(Gravity.CENTER);
		
		this.context = context;
		// text and context are set before initView because inflation and the fallback choice read
		// them.
		this.text = LoadingAttrs.readText(context, attrs);
		initView();
	}

	public final void initView() {
		LinearLayout.inflate(context,
				R.layout.common_running_man_anim, this);
		messageView = (TextView) findViewById(R.id.common_loading_text);
		symbolView = (TextView) findViewById(R.id.common_loading_symbol);
		progressBar = (ProgressBar) findViewById(R.id.iv_clean_loading);
		if (TextUtils.isEmpty(text)) {
			messageView.setText(R.string.common_loading);
		} else {
			messageView.setText(text);
		}
	}
	
	public final void showProgress() {
		progressBar.setVisibility(VISIBLE);
	}
	
	public final void hideProgress() {
		// INVISIBLE rather than GONE keeps the bar's space in the layout, so the message does not
		// shift when the bar hides.
		progressBar.setVisibility(INVISIBLE);
	}

	@Override
	public void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		int selfVisibility = getVisibility();
		if (selfVisibility == GONE || selfVisibility == INVISIBLE
				|| visibility == GONE || visibility == INVISIBLE) {
			hideProgress();
		} else {
			showProgress();
		}
	}

	public void setSize(int size) {
	}

	public void setDefaultText(String defaultText) {
		messageView.setText(defaultText);
	}

	public void setText(int stringResId) {
		messageView.setText(stringResId);
	}

	@Override
	public void setVisibility(int visibility) {
		super.setVisibility(visibility);
		if (visibility == VISIBLE) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	public void setText(CharSequence text) {
		messageView.setText(text);
	}
}
