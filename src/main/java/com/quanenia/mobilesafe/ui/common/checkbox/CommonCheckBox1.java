package com.quanenia.mobilesafe.ui.common.checkbox;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.quanenia.mobilesafe.common.R;

import unnamed.CheckableView;

/**
 * The common check box: a tap toggles it, and an optional text sits beside the box.
 */
public class CommonCheckBox1 extends CheckBox implements CheckableView {
    /** The box shown beside the text; subclasses may set their own before showing it. */
    public Drawable boxDrawable;

    public CommonCheckBox1(Context context) {
        super(context);
        boxDrawable = getResources().getDrawable(R.drawable.common_checkbox1);
        setButtonDrawable(boxDrawable);
    }

    /**
     * Shows or hides the box alone; any text stays. Hidden boxes take no space.
     */
    public void setCheckBoxVisibility(int visibility) {
        setButtonDrawable(visibility == VISIBLE ? boxDrawable : null);
    }

    @Override
    public void setOnCheckedChangedListener(final OnCheckedChangedListener listener) {
        if (listener == null) {
            setOnCheckedChangeListener(null);
            return;
        }
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged((View) buttonView, isChecked);
            }
        });
    }
}
