/*
 * F-type row whose right view is a loading icon. setLoading forwards to it to show or hide the
 * loading state.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.ui.common.other.CommonLoadingIcon;

/**
 * 标准列表行F4类型，loading类型<BR/>
 * 
 * 类型F4通常的布局：<BR/>
 * |ICON|醒目醒文字|CommonLoadingIcon|<BR/>
 * 
 * 
 */
public class CommonListRowF4 extends CommonListRowFBase<CommonLoadingIcon> {

	public CommonListRowF4(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获取默认的右边Icon视图<BR/>
	 * 请继承该方法，进行相应的修改提供项目所需
	 * 
	 * @return 右边的View的具体实例
	 */
	@Override
	public CommonLoadingIcon createRightView() {
		// Built with its default layout, unlike F6, which sizes and centers its loading view.
		return new CommonLoadingIcon(getContext());
	}

	/**
	 * 设置是否展示loading动画View
	 * 
	 * @param show
	 */
	public void setLoading(boolean show) {
		rightView.setLoading(show);
	}
}
