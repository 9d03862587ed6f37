/*
 * Inflates a fixed tip layout into this LinearLayout and exposes its single text view. The setters
 * fill that view from a string or from a string resource.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonImageTips2 extends LinearLayout {
	public TextView contentText;

	public CommonImageTips2(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public final void initView() {
		LinearLayout.inflate(getContext(), R.layout.common_image_tips_layout2, this);
		contentText = (TextView) findViewById(R.id.common_tv_content);
	}
	
	public TextView getCommonTipsTextView(){
		return contentText;
	}
	
	public void setCommonTipsText(String text){
		// The null check covers a layout without that id, where findViewById returns null.
		if(contentText!=null){
			contentText.setText(text);
		}
	}
	
	public void setCommonTipsText(int testResId){
		if(contentText!=null){
			contentText.setText(testResId);
		}
	}

}
