/*
 * Builds a video list row: a CommonVideoView on the left, a CommonVideoInfoTextView with title,
 * two summaries and a red dot in the centre, and a CommonLoadingCheckBox on the right. It plugs
 * these three views into CommonRowBase through the create hooks. It then narrows the left margin
 * and divider inset to 9dp and fixes the row height at 96dp. The public setters only forward to
 * leftView, centerView or rightView. Because CommonRowBase builds the views inside its
 * constructor, they are ready once this constructor returns.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanenia.mobilesafe.ui.common.other.CommonLoadingCheckBox;
import com.quanenia.mobilesafe.ui.common.other.CommonVideoView;
import com.quanenia.mobilesafe.ui.common.textview.CommonVideoInfoTextView;

import unnamed.ScreenUtils;
import unnamed.UiUtils;

public class CommonListRowH1 extends
        CommonRowBase<CommonVideoView, CommonVideoInfoTextView, CommonLoadingCheckBox> {

    public CommonListRowH1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Exposes the image view held inside the left video view, for callers that need to load images
     * into it directly.
     */
    public ImageView getImageView() {
        return leftView.getImageView();
    }

    /**
     * CommonRowBase reads this once during construction as the left view's left margin; the
     * default is 18dp.
     */
    @Override
    public int getLeftMargin() {
        return UiUtils.dp2px(getContext(), 9);
    }

    /**
     * CommonRowBase uses this as the divider's left inset, so here the divider starts 9dp from the
     * edge instead of 15dp.
     */
    @Override
    public int getLeftPadding() {
        return ScreenUtils.dp2px(getContext(), 9);
    }

    @Override
    public int getRestrictHeight() {
        // CommonRowBase.onMeasure passes this as an EXACTLY height spec, so the row is always 96dp
        // tall whatever its content.
        return UiUtils.dp2px(getContext(), 96);
    }

    /**
     * 为右侧的checkBox设置点击事件
     * 
     * @param listener
     */
    public void setCheckBoxOnclickListener(OnClickListener listener) {
        // View.setOnClickListener marks a view clickable again, which undoes the
        // setClickable(false) applied in createRightView.
        rightView.setOnClickListener(listener);
    }

    /**
     * 设置右侧的checkBox是否可见
     * 
     * @param visible
     */
    public void setCheckBoxVisible(boolean visible) {
        // A hidden box is passed GONE rather than INVISIBLE.
        rightView.setCheckBoxVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置右侧的checkBox
     * 
     * @param checked
     *            是否选中
     */
    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }

    /**
     * 设置图标
     * 
     * @param d
     */
    public void setImageDrawable(Drawable d) {
        leftView.setVideoIcon(d);
    }

    /**
     * 设置image的点击事件
     * 
     * @param l
     */
    public void setImageViewOnclickListener(OnClickListener l) {
        leftView.setVideoViewOnclickListener(l);
    }

    /**
     * 是否显示loading
     * 
     * @param isLoading
     */
    public void setLoading(boolean isLoading) {
        rightView.setLoading(isLoading);
    }


    /**
     * 是否设置小红点
     * 
     * @param redDot
     */
    public void setRedDotVisible(boolean redDot) {
        centerView.setRedDotVisible(redDot);
    }

    /**
     * 设置checkBox的文本
     * 
     * @param text
     */
    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    /**
     * 设置checkBox的字体颜色
     * 
     * @param color
     */
    public void setRightTextColor(int color) {
        // The argument is passed on unchanged to setTextColor.
        rightView.setTextColor(color);
    }

    /**
     * 设置第一个备注
     * 
     * @param remark
     */
    public void setSummary1(CharSequence remark) {
        centerView.setSummary1(remark);
    }

    /**
     * 设置第二个备注
     * 
     * @param remark
     */
    public void setSummary2(CharSequence remark) {
        centerView.setSummary2(remark);
    }

    /**
     * 设置标题
     * 
     * @param title
     */
    public void setTitle(CharSequence title) {
        centerView.setTitle(title);
    }

    /**
     * 是否对图片边缘进行处理
     * 
     * @param enable
     */
    public void setTrimed(boolean enable) {
        leftView.setTrimed(enable);
    }

    @Override
    public CommonVideoInfoTextView createCenterView() {
        return new CommonVideoInfoTextView(getContext());
    }

    @Override
    public CommonVideoView createLeftView() {
        return new CommonVideoView(getContext());
    }

    @Override
    public CommonLoadingCheckBox createRightView() {
        // The params are non-null, so CommonRowBase skips its 18dp right margin; the 18dp right
        // padding below supplies that gap instead.
        CommonLoadingCheckBox mCheckBox = new CommonLoadingCheckBox(getContext());
        mCheckBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        mCheckBox.setPadding(0, 0, ScreenUtils.dp2px(getContext(), 18), 0);
        // The box starts with no listener and is not clickable, so by default a tap is not
        // consumed by it and reaches the row.
        mCheckBox.setOnClickListener(null);
        mCheckBox.setClickable(false);
        return mCheckBox;
    }

}
