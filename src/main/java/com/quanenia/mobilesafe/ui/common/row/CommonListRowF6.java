/*
 * F-type row whose right view is a colored loading view, 25 square and centered in the parent with
 * an 18 right margin. setLoading forwards to it.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.quanenia.mobilesafe.ui.common.loading.CommonColorLoadingWithCB;

import unnamed.ScreenUtils;

/**
 * 标准列表行F6类型<BR/>
 * 
 * 右边loading视图的右边距为18dp<BR/>
 * 
 */
public class CommonListRowF6 extends CommonListRowFBase<CommonColorLoadingWithCB> {

	public CommonListRowF6(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * 获取默认的右边Icon视图<BR/>
	 * 请继承该方法，进行相应的修改提供项目所需
	 * 
	 * @return 右边的View的具体实例
	 */
	@Override
	public CommonColorLoadingWithCB createRightView() {
		int size = ScreenUtils.dip2px(getContext(), 25);
		CommonColorLoadingWithCB view = new CommonColorLoadingWithCB(getContext());
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// CENTER_IN_PARENT centers the view both ways within the row. The 25 size and 18 margin
		// both pass through dip2px like the other row dimensions.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		layoutParams.width = size;
		layoutParams.height = size;
		layoutParams.rightMargin = ScreenUtils.dip2px(getContext(), 18);
		view.setLayoutParams(layoutParams);
		return view;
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
