/*
 * Lays out a horizontal bar with a button stretching across the free width and a check box at its
 * right, and forwards enable, click, tag, text and checked calls to the child each concerns. The
 * button's class comes from the subclass's type argument, and the button is built first in the
 * constructor, before either child is added.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.checkbox.CommonCheckBox1;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import unnamed.ScreenUtils;

public abstract class CommonBtnCheckBox<T extends Button> extends LinearLayout {

    public T button;
    public CommonCheckBox1 checkBox;
    /**
     * The 15dp spacing serves as the button's left margin, as the check box's side padding, and as
     * the button's right margin while the check box is hidden.
     */
    public int margin;

    public CommonBtnCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = createButton();
        checkBox = new CommonCheckBox1(context);

        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.common_bottom_btn_bg);

        int verticalMargin = ScreenUtils.dp2px(context, 10.0F);
        margin = ScreenUtils.dp2px(context, 15.0F);
        // Width 0 with weight 1 makes the button take whatever width the check box leaves.
        LayoutParams lp = new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = margin;
        lp.bottomMargin = verticalMargin;
        lp.topMargin = verticalMargin;
        lp.weight = 1f;
        addView(button, lp);
        checkBox.setPadding(margin, 0, margin, 0);
        lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.CENTER;
        addView(checkBox, lp);
    }

    /**
     * Instantiates the button type given as this subclass's type argument via its (Context) constructor.
     */
    @NonNull
    public T createButton() {
        // Only the runtime class's direct superclass is read, so that class must be declared as
        // CommonBtnCheckBox<SomeButton>. A deeper subclass, or a button class without a public
        // (Context) constructor, ends at the throw below.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            Class<?> superClass = (Class<?>) ((ParameterizedType) superType).getActualTypeArguments()[0];
            try {
                return (T) superClass.getConstructor(Context.class).newInstance(getContext());
            } catch (Exception e) {
            }
        }
        throw new RuntimeException("这个抽象类的子类必须把范型实例化!!!");
    }


    public void setBtnEnabled(boolean enabled) {
        button.setEnabled(enabled);
    }

    public void setBtnOnClickListener(OnClickListener listener) {
        button.setOnClickListener(listener);
    }

    public void setBtnTag(Object tag) {
        button.setTag(tag);
    }

    public void setCheckBoxEnabled(boolean enabled) {
        checkBox.setEnabled(enabled);
    }

    public void setCheckBoxVisible(boolean visible) {
        checkBox.setVisibility(visible ? VISIBLE : GONE);
        // When the check box is hidden, the button gets a right margin matching its left one. When
        // it is shown, the check box's padding supplies the gap instead.
        if (button.getLayoutParams() instanceof MarginLayoutParams) {
            ((MarginLayoutParams) button.getLayoutParams()).rightMargin = visible ? 0 : margin;
        }
    }

    public void setCheckOnClickListener(OnClickListener listener) {
        checkBox.setOnClickListener(listener);
    }

    public void setChecked(boolean checked) {
        checkBox.setChecked(checked);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        button.setEnabled(enabled);
        checkBox.setEnabled(enabled);
    }

    public void setText(CharSequence text) {
        button.setText(text);
        // The content description mirrors the label so accessibility services read the same text.
        button.setContentDescription(text);
    }

}
