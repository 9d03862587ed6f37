/*
 * A B-style list row with an arrow text view on the right. It can show a loading state, or text on
 * a red circle, on a red rectangle or with no background.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.textview.CommonRowRightArrowText;

public class CommonListRowB2 extends CommonListRowBBase<CommonRowRightArrowText> {

    public CommonListRowB2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public CommonRowRightArrowText createRightView() {
        return new CommonRowRightArrowText(getContext());
    }

    public void setLoading(boolean show) {
        rightView.setLoading(show);
    }

    public void setRightText(CharSequence text) {
        // Changes only the text; the background and color stay whatever the last styled setter
        // chose.
        rightView.setText(text);
    }

    public void setRightTextWithCircleRedBackground(CharSequence text) {
        // Both red backgrounds are paired with common_color_10 text.
        rightView.setTextBackgroundResource(R.drawable.solid_circle_red);
        rightView.setTextColor(getResources().getColor(R.color.common_color_10));
        rightView.setText(text);
    }

    public void setRightTextWithClearBackground(CharSequence text) {
        // Resource 0 removes the text background, and the text color goes back to common_color_2.
        rightView.setTextBackgroundResource(0);
        rightView.setTextColor(getResources().getColor(R.color.common_color_2));
        rightView.setText(text);
    }

    public void setRightTextWithRectangleRedBackground(CharSequence text) {
        rightView.setTextBackgroundResource(R.drawable.solid_rectangle_red);
        rightView.setTextColor(getResources().getColor(R.color.common_color_10));
        rightView.setText(text);
    }
}
