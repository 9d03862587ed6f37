/*
 * Base for E-type rows: a small-icon left view, a two-line center and a fixed 54 height. It
 * applies a default background at construction and offers image, margin and text setters. Main and
 * summary texts get matching content descriptions.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowCenterDoubleLineE;

import unnamed.ScreenUtils;

/**
 * 标准列表行E类型下的基类，提供左边带小ICON类型的布局<BR/>
 * 
 * 类型E通常的布局：<BR/>
 * |小ICON|主文字&醒文字<BR/>
 * 
 * 
 * @param <RIGHT>
 *            可以为任意类型，不限制
 * 
 */
public abstract class CommonListRowEBase<RIGHT extends View> extends CommonListRowSmallIconBase<CommonRowCenterDoubleLineE, RIGHT> {

	public CommonListRowEBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		// applyDefaultBackground is final, so this constructor call always runs this exact method
		// and no subclass can replace it while the object is still being built.
		applyDefaultBackground();
	}

	@Override
	public CommonRowCenterDoubleLineE createCenterView() {
		return new CommonRowCenterDoubleLineE(getContext());
	}
	
	@Override
	public int getRestrictHeight() {
		// 54 through dip2px, taller than the 48 that the C rows return.
		return ScreenUtils.dip2px(getContext(), 54);
	}


	public final void applyDefaultBackground() {
		setBackgroundResource(R.color.common_bg_color_1);
	}

	public void setImageBackgroud(Drawable background) {
		((ImageView) leftView).setBackgroundDrawable(background);
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		((ImageView) leftView).setImageBitmap(imageBitmap);
	}

	public void setImageDrawable(Drawable drawable) {
		((ImageView) leftView).setImageDrawable(drawable);
	}

	public void setImageResource(int resId) {
		((ImageView) leftView).setImageResource(resId);
	}
	
	/**
	 * 设置左边图标的左边距
	 * @param margin
	 */
	public void setLeftMargin(int margin) {
		// The cast needs leftView to already carry RelativeLayout.LayoutParams, or it throws
		// ClassCastException. The margin goes through ScreenUtils.dip2px, so callers pass the
		// unconverted value. setLayoutParams is called again so the edited params take effect.
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) leftView.getLayoutParams();  
		params.leftMargin = ScreenUtils.dip2px(getContext(), margin);
		leftView.setLayoutParams(params); 
	}

	public void setSummaryText(CharSequence text) {
	    // Null or empty text hides the summary with GONE, so it takes no space, while the old text
	    // stays in the hidden view. For example, setSummaryText("") leaves only the main line
	    // showing.
	    if(!TextUtils.isEmpty(text)) {
    		centerView.getSummaryText().setVisibility(View.VISIBLE);
    		centerView.getSummaryText().setText(text);
    		centerView.getSummaryText().setContentDescription(text);
	    }else {
    		centerView.getSummaryText().setVisibility(View.GONE);
	    }
	}

	public void setText(CharSequence text) {
		// The content description mirrors the text, so accessibility services read the same words
		// that are shown.
		centerView.getMainText().setText(text);
		centerView.getMainText().setContentDescription(text);
	}
}
