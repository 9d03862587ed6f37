/*
 * A B-style list row whose right view is a check box that starts with no listener and is not
 * clickable. The setters forward checked state, tag, text, visibility, enabled state and clickable
 * state to the box, and one also sets how the center main text is ellipsized.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox5;

import unnamed.ScreenUtils;

public class CommonListRowB5 extends CommonListRowBBase<CommonCheckBox5> {

    public CommonListRowB5(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonCheckBox5 createRightView() {
        CommonCheckBox5 checkBox = new CommonCheckBox5(getContext());
        // Wraps its width and matches the row's height, with right padding that keeps the box off
        // the row's edge.
        checkBox.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        checkBox.setPadding(0, 0, ScreenUtils.dpToPx(getContext(), 18.0F), 0);
        checkBox.setOnClickListener(null);
        // Cleared after the listener reset because View.setOnClickListener marks a view clickable;
        // in the other order the box would stay clickable.
        checkBox.setClickable(false);
        return checkBox;
    }

    public void setCenterMainTextEllipsize(TextUtils.TruncateAt where) {
        centerView.setMainTextEllipsize(where);
    }

    public void setCheckBoxClickable(boolean clickable) {
        rightView.setClickable(clickable);
    }

    public void setCheckBoxEnable(boolean enable) {
        // Has the same effect as setCheckBoxEnabled.
        rightView.setEnabled(enable);
    }

    public void setCheckBoxEnabled(boolean enabled) {
        rightView.setEnabled(enabled);
    }

    public void setCheckBoxOnClickListener(final View.OnClickListener onClickListener) {
        rightView.setOnClickListener(onClickListener);
    }

    public void setCheckBoxVisibility(int visibility) {
        rightView.setCheckBoxVisibility(visibility);
    }

    public void setChecked(boolean checked) {
        rightView.setChecked(checked);
    }

    public void setCheckedTag(Object tag) {
        rightView.setTag(tag);
    }

    public void setRightText(CharSequence text) {
        rightView.setText(text);
    }
}
