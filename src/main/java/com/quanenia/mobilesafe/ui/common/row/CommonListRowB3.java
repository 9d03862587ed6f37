/*
 * A B-style list row with a button on the right. Each setter forwards straight to that button,
 * covering its click listener, main text, and the content, color and size of a smaller secondary
 * text.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.quanenia.mobilesafe.ui.common.btn.CommonBtnB3;

public class CommonListRowB3 extends CommonListRowBBase<CommonBtnB3> {

    public CommonListRowB3(Context context) {
        super(context);
    }

    public CommonListRowB3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonBtnB3 createRightView() {
        return new CommonBtnB3(getContext());
    }

    public void setButtonOnClickListener(final View.OnClickListener listener) {
        rightView.setOnClickListener(listener);
    }

    public void setButtonText(CharSequence text) {
        rightView.setText(text);
    }

    public void setSamllText(CharSequence text) {
        rightView.setSamllText(text);
    }

    public void setSamllText(int textRes) {
        rightView.setSamllText(textRes);
    }

    public void setSamllTextColor(int color) {
        rightView.setSamllTextColor(color);
    }

    public void setSmallTextSize(int textSize) {
        // Forwards to setSamllTextSize on the button; the size unit is whatever that method
        // expects.
        rightView.setSamllTextSize(textSize);
    }
}
