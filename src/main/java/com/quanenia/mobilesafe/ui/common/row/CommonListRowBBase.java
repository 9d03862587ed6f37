/*
 * Base for rows with a left image, a two-line center (main text plus summary) and a right view
 * left to subclasses. It supplies the center view and forwards image and text setters to the
 * inherited leftView and centerView fields.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.quanenia.mobilesafe.ui.common.textview.CommonRowCenterDoubleLine;

/**
 * 标准列表行B类型下的基类<BR/>
 * 
 * 类型B通常的布局：<BR/>
 * |ICON|主文字&醒文字|右边视图|<BR/>
 * 
 * 类型B通常的样式特征：<BR/>
 * <ol>
 * <li>左边有Icon</li>
 * <li>中间存在两行的文字</li>
 * </ol>
 * 
 * @param <RIGHT>
 *            可以为任意类型，不限制
 * 
 */
public abstract class CommonListRowBBase<RIGHT extends View> extends
		CommonListRowIconBase<CommonRowCenterDoubleLine, RIGHT> {

	public CommonListRowBBase(Context context) {
		super(context);
	}

	public CommonListRowBBase(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Supplies the two-line center view, built with this row's context, so a concrete subclass
	 * only has to supply the right view.
	 */
	@Override
	public CommonRowCenterDoubleLine createCenterView() {
		return new CommonRowCenterDoubleLine(getContext());
	}

	/**
	 * Each image setter casts leftView to ImageView, so the left view from the icon base must be
	 * an ImageView or the call throws ClassCastException.
	 */
	public void setImageBackgroud(Drawable background) {
		((ImageView) leftView).setBackgroundDrawable(background);
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		((ImageView) leftView).setImageBitmap(imageBitmap);
	}

	@Override
	public void setImageResource(int resId) {
		((ImageView) leftView).setImageResource(resId);
	}

	/**
	 * The Summary* setters style and fill the second line only, while setText below fills the main
	 * line.
	 */
	public void setSummaryEllipsize(TextUtils.TruncateAt at) {
		((CommonRowCenterDoubleLine) centerView).setSummaryEllipsize(at);
	}

	public void setSummaryEms(int ems) {
		((CommonRowCenterDoubleLine) centerView).setSummaryEms(ems);
	}

	public void setSummaryText(CharSequence text) {
		((CommonRowCenterDoubleLine) centerView).setSummaryText(text);
	}

	public void setSummaryTextColor(int color) {
		((CommonRowCenterDoubleLine) centerView).setSummaryTextColor(color);
	}

	public void setText(CharSequence text) {
		((CommonRowCenterDoubleLine) centerView).setMainText(text);
	}
}
