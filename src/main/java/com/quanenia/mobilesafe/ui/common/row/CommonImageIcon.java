/*
 * A square image tile built from stacked children: a cropped content image fills it, a fixed-size
 * center icon sits in the middle, a full-size mask covers both, a check box sits at the bottom
 * right and an optional caption at the bottom left. The constructor adds the children in that
 * order, which is also their drawing order, so the mask covers the images but not the check box or
 * caption. setChecked keeps the check box and the mask color in step. onMeasure forces equal width
 * and height.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox2;

import unnamed.ScreenUtils;

public class CommonImageIcon extends RelativeLayout {
    /**
     * Children are public fields and are also reachable through getters. Each one is created in
     * the constructor, so none is null once construction ends.
     */
    public ImageView contentImageView;
    public ImageView centerImageView;
    public View maskView;
    public CommonCheckBox2 checkBox;
    public TextView leftTextView;

    public CommonImageIcon(Context context) {
        this(context, null);
    }

    @NonNull
    public ImageView getCenterView() {
        return centerImageView;
    }

    /**
     * The tag is stored on the check box itself, so a listener set through
     * setOnCheckClickedListener can read it from the clicked view.
     */
    public Object getCheckBoxTag() {
        return checkBox.getTag();
    }

    @NonNull
    public ImageView getContentView() {
        return contentImageView;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        // 由于是等比，width，height取大值都可以
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // Measure modes are dropped: the larger of the two offered sizes becomes an exact size for
        // both axes. For example, sizes 300 and 0 give a 300 by 300 tile.
        int size = Math.max(width, height);
        widthMeasureSpec = MeasureSpec.makeMeasureSpec(size, MeasureSpec.EXACTLY);
        heightMeasureSpec = widthMeasureSpec;
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setCenterIcon(@DrawableRes int res) {
        centerImageView.setImageResource(res);
    }

    public void setCenterIcon(@Nullable Drawable res) {
        centerImageView.setImageDrawable(res);
    }

    public void setCenterIcon(@Nullable Bitmap res) {
        centerImageView.setImageBitmap(res);
    }

    public void setCenterIconVisible(boolean visible) {
        centerImageView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setCheckBoxTag(Object tag) {
        checkBox.setTag(tag);
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * The mask gets a translucent tint when checked and turns transparent when unchecked.
     * setMaskBackground changes only the mask, so the next setChecked call overwrites it.
     */
    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
        maskView.setBackgroundResource(checked ? R.color.common_bg_color_2_a50 : R.color.common_bg_transparent);
    }

    public void setContentImage(@NonNull Bitmap res) {
        contentImageView.setImageBitmap(res);
    }

    public void setContentImage(@DrawableRes int res) {
        contentImageView.setImageResource(res);
    }

    public void setContentImage(@NonNull Drawable res) {
        contentImageView.setImageDrawable(res);
    }

    public void setLeftText(CharSequence text) {
        // Null or empty text hides the caption so it takes no space; any other text shows it.
        leftTextView.setVisibility(!TextUtils.isEmpty(text) ? VISIBLE : GONE);
        leftTextView.setText(text);
    }

    public void setMaskBackground(int resId) {
        maskView.setBackgroundResource(resId);
    }

    public void setOnCheckClickedListener(@Nullable View.OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public CommonImageIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentImageView = new ImageView(context);
        centerImageView = new ImageView(context);
        // Cropping fills the whole tile whatever the image's aspect ratio.
        contentImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        maskView = new View(getContext());
        checkBox = new CommonCheckBox2(getContext());
        leftTextView = new TextView(context);
        // Side length of the center icon, which gets a fixed square of this size rather than
        // wrapping its image.
        int centerIconSize = ScreenUtils.dpToPx(context, 28.0F);
        // 内容图片
        LayoutParams contentIconParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(contentImageView, contentIconParams);
        // 中央图片
        LayoutParams centerIconParams = new LayoutParams(centerIconSize, centerIconSize);
        centerIconParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        setBackgroundDrawable(ScreenUtils.createGradientBackground(getContext(),
                getResources().getColor(R.color.common_bg_color_7),
                getResources().getColor(R.color.common_bg_color_1)));
        // The center icon has its own solid background and FIT_XY scaling, so any image is
        // stretched to fill the whole square.
        centerImageView.setBackgroundResource(R.color.common_bg_color_1);
        centerImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        addView(centerImageView, centerIconParams);
        // 可用遮罩
        LayoutParams maskViewParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        addView(maskView, maskViewParams);
        // 复选框
        LayoutParams checkBoxParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        checkBoxParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // One spacing value serves as the check box's bottom margin and, halved, as its right
        // margin; it is also used for both caption margins.
        int rightMargin = ScreenUtils.dpToPx(getContext(), 6.0F);
        checkBoxParams.rightMargin = rightMargin / 2;
        checkBoxParams.bottomMargin = rightMargin;
        int padding = ScreenUtils.dpToPx(getContext(), 15.0F);
        // Padding on the left and top only enlarges the check box toward the tile's center while
        // it stays pinned to the bottom-right corner.
        checkBox.setPadding(padding, padding, 0, 0);
        addView(checkBox, checkBoxParams);
        // 左下角文字
        leftTextView.setTextColor(getResources().getColor(R.color.common_color_2));
        leftTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelOffset(R.dimen.common_tx_f));
        LayoutParams leftTextParams = new LayoutParams(LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
        leftTextParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        leftTextParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        leftTextParams.leftMargin = rightMargin;
        leftTextParams.bottomMargin = rightMargin;
        addView(leftTextView, leftTextParams);
        leftTextView.setVisibility(GONE);
        // 设置状态
        setChecked(false);
    }
}
