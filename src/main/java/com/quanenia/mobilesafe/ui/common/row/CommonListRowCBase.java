/*
 * Base for C-type rows. It supplies the arrow-text center view and lets callers switch its arrow
 * between a down and an up drawable. It also sets the center text and the left image.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

/**
 * 标准列表行C类型下的基类，提供中间文字上下箭头的切换功能<BR/>
 * 
 * @param <RIGHT>
 *            可以为任意类型，不限制
 * 
 */
public abstract class CommonListRowCBase<RIGHT extends View> extends CommonListRowIconBase<CommonRowUpDownArrowText, RIGHT> {

	public CommonListRowCBase(Context context) {
		super(context);
	}

	public CommonListRowCBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public CommonRowUpDownArrowText createCenterView() {
		return new CommonRowUpDownArrowText(getContext());
	}

	/**
	 * 应用向下箭头
	 */
	public void applyArrowDown() {
		// Bounds are set to the drawable's intrinsic size because a Drawable that was never given
		// bounds has empty ones. The null check lets a null drawable pass on as null instead of
		// throwing.
		Drawable drawable = getResources().getDrawable(R.drawable.common_list_c_arrow_down_normal);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		// Down uses setDrawables and up uses setArrowDrawables on the center view; keep that pairing when changing
		// either arrow.
		centerView.setDrawables(drawable, null, null, null);
	}

	/**
	 * 应用箭头向上
	 */
	public void applyArrowUp() {
		// Same bounds step as applyArrowDown, using the up drawable.
		Drawable drawable = getResources().getDrawable(R.drawable.common_list_c_arrow_up_normal);
		if (drawable != null) {
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		}
		centerView.setArrowDrawables(drawable, null, null, null);
	}

	public void setText(CharSequence text) {
		centerView.setText(text);
	}
	
	/**
	 * Both image setters cast leftView to ImageView, so the left view from the icon base must be
	 * an ImageView.
	 */
	public void setImageBackgroud(Drawable background) {
		((ImageView) leftView).setBackgroundDrawable(background);
	}
	
	public void setImageBitmap(Bitmap imageBitmap) {
		((ImageView) leftView).setImageBitmap(imageBitmap);
	}
}
