/*
 * F-type row whose right view is text beside an arrow, with an optional badge. The right text
 * comes from the right_text XML attribute or from setArrowText. Badge calls forward to the right
 * view.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowRightArrowText;

/**
 * 标准列表行F箭头类型F3<BR/>
 * 
 * 类型F3通常的布局：<BR/>
 * <ol>
 * <li>有左边ICON</li>
 * <li>右边为带文字的箭头</li>
 * </ol>
 * 
 */
public class CommonListRowF3 extends CommonListRowFBase<CommonRowRightArrowText> {

	public CommonListRowF3(Context context) {
		// Delegates with null attrs, so both constructors share one path.
		this(context, null);
	}

	public CommonListRowF3(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Read after super, which has already applied left_icon and center_title. right_text is
		// applied only when it is non-empty, and the array is recycled after its last read.
		TypedArray array = context.obtainStyledAttributes(attrs,
				R.styleable.CommonListRow);
		final String arrowTxt = array
				.getString(R.styleable.CommonListRow_right_text);
		if (!TextUtils.isEmpty(arrowTxt)) {
			setArrowText(arrowTxt);
		}
        array.recycle();
    }

	@Override
	public CommonRowRightArrowText createRightView() {
		return new CommonRowRightArrowText(getContext());
	}

    /**
     * 设置右边文字
     * @param text
     */
	public void setArrowText(CharSequence text) {
	    // Every call resets the color before setting the text, so a color set earlier through
	    // setArrowTextColor is replaced. Call setArrowTextColor after setArrowText to keep a
	    // custom color.
	    setArrowTextColor(R.color.color_666666);
		rightView.setTextSize(getContext().getResources().getDimension(R.dimen.sp_14));
        rightView.setText(text);
		rightView.setContentDescription(text);
	}

    /**
     * 设置右边文字颜色
     *
     * @param color
     */
    public void setArrowTextColor(int color) {
        rightView.setTextColor(color);
    }
    
    public void setArrowTextVisible(boolean visible) {
    	rightView.setTextVisible(visible);
    }

    /**
     * 设置醒目符文本颜色
     *
     * @param color
     */
    public void setBadgeColor(int color) {
        rightView.setBadgeColor(color);
    }

    /**
     * 设置醒目符文本值
     *
     * @param content
     */
    public void setBadgeContent(String content) {
        rightView.setBadgeContent(content);
    }

    /**
     * 设置是否在右边显示醒目符
     *
     * @param shown
     */
    public void setBadgeShown(boolean shown) {
        rightView.setBadgeShown(shown);
    }
}
