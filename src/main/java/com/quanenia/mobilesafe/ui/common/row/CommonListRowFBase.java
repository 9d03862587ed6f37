/*
 * Base for F-type rows: a vertically centered square left ImageView, a main text view in the
 * center, and a right view supplied by subclasses. The constructor reads left_icon and
 * center_title from XML and applies them through the same setters callers use.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonMainTextView;

import unnamed.ScreenUtils;

/**
 * 标准列表行F类型下的基类，提供左边带ICON类型的基本布局<BR/>
 * <ol>
 *  <li>左边有icon</li>
 *  <li>中间文字</li>
 *  <li>右边视图由子类自行创建</li>
 * </ol>
 * 
 * 
 * @param <RIGHT> 可以为任意类型，不限制
 * 
 */
public abstract class CommonListRowFBase<RIGHT extends View> extends CommonRowBase<ImageView, CommonMainTextView, RIGHT> {

	public CommonListRowFBase(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Runs after super, so leftView and centerView are in place for the setters below. The
		// TypedArray is recycled once, after the last read.
		TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CommonListRow);

		Drawable iconLeft = array.getDrawable(R.styleable.CommonListRow_left_icon);
		// Called even when left_icon is absent, in which case the image is set to null.
		setImageDrawable(iconLeft);
		
		final String centerTxt = array.getString(R.styleable.CommonListRow_center_title);
        // The title is applied only when non-empty, so an empty or missing center_title leaves the
        // center text untouched.
        if (!TextUtils.isEmpty(centerTxt)) {
    		setText(centerTxt);
        }
        
        array.recycle();
	}
	
	@Override
	public CommonMainTextView createCenterView() {
		return new CommonMainTextView(getContext());
	}
	
	@Override
	public ImageView createLeftView() {
		// 22 through dip2px on each side, vertically centered, with a 12 right margin before the
		// center text. F1 and F5 use 25 and place the image at the top instead.
		int size = ScreenUtils.dip2px(getContext(), 22);
		ImageView view = new ImageView(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.rightMargin = ScreenUtils.dip2px(getContext(), 12);
		view.setLayoutParams(layoutParams);
		
		return view;
	}
	
	/**
	 * These image setters are the ones the constructor and callers use to change the left icon.
	 */
	public void setImageBackgroud(Drawable background) {
		((ImageView) leftView).setBackgroundDrawable(background);
	}
	
	public void setImageBackgroundColor(int color) {
		((ImageView) leftView).setBackgroundColor(color);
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
	
	public void setText(CharSequence text) {
		// The content description follows the text so accessibility services read the visible
		// title.
		centerView.setText(text);
		centerView.setContentDescription(text);
	}
}
