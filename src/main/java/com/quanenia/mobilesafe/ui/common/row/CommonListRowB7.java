/*
 * A list row with an image on the left, an up/down arrow text in the center and a check box with a
 * loading state on the right. The check box starts with its listener cleared and is not clickable.
 * The setters forward image, text, checked, loading and visibility changes to the matching part.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.mobilesafe.ui.common.other.CommonLoadingCheckBox;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowUpDownArrowText;

import unnamed.ScreenUtils;

public class CommonListRowB7 extends CommonListRowIconBase<CommonRowUpDownArrowText, CommonLoadingCheckBox> {

    public CommonListRowB7(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonRowUpDownArrowText createCenterView() {
        return new CommonRowUpDownArrowText(getContext());
    }

    @Override
    public CommonLoadingCheckBox createRightView() {
        CommonLoadingCheckBox checkBox = new CommonLoadingCheckBox(getContext());
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        checkBox.setPadding(0, 0, ScreenUtils.dpToPx(getContext(), 18.0F), 0);
        checkBox.setOnClickListener(null);
        // Cleared after the listener reset, because View.setOnClickListener marks a view
        // clickable.
        checkBox.setClickable(false);
        return checkBox;
    }

    public void setCheckBoxOnClickListener(View.OnClickListener onClickListener) {
        // Calls setCheckClickable(false) each time a listener is attached, so attaching one always
        // leaves that setting off.
        rightView.setCheckClickable(false);
        rightView.setOnClickListener(onClickListener);
    }

    public void setCheckBoxVisibility(int visibility) {
        rightView.setCheckBoxVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }

    public void setImageBackgroud(Drawable bg) {
        // Sets only the left image's background and leaves its image content unchanged.
        leftView.setBackgroundDrawable(bg);
    }

    public void setImageBitmap(Bitmap bitmap) {
        leftView.setImageBitmap(bitmap);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Overrides the base setter and writes directly to the left view.
        leftView.setImageDrawable(drawable);
    }

    @Override
    public void setImageResource(int res) {
        leftView.setImageResource(res);
    }

    public void setLoading(boolean show) {
        rightView.setLoading(show);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }

    public void setText(CharSequence text) {
        centerView.setText(text);
    }
}
