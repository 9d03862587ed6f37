/*
 * Builds a clickable, vertically centred button from two stacked TextViews on one shared
 * background: a main line styled from the common resources and a smaller second line that stays
 * gone until setSamllText gives it text. setText also copies its text into the content
 * description, and the other setters restyle only the second line.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

/**
 * Button with its text over a smaller second line. The second line shows only once it has text.
 */
public class CommonBtnB3 extends LinearLayout {
    public TextView mainText;
    public TextView smallText;

    public CommonBtnB3(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        setBackgroundResource(R.drawable.common_btn_f);
        mainText = new TextView(context);
        mainText.setTextColor(getResources().getColor(R.color.common_color_4));
        // getDimension returns pixels, so the size is applied as COMPLEX_UNIT_PX to avoid scaling
        // it a second time.
        mainText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_f));
        addView(mainText);
        smallText = new TextView(context);
        smallText.setTextColor(getResources().getColor(R.color.common_color_2));
        smallText.setVisibility(GONE);
        addView(smallText);
        setClickable(true);
    }

    public void setText(CharSequence text) {
        mainText.setText(text);
        // The content description follows the main line only, so the second line is not part of
        // it.
        setContentDescription(text);
    }

    public void setSamllText(CharSequence text) {
        smallText.setText(text);
        // Any call, even with empty text, makes the line visible, and no method here hides it
        // again.
        smallText.setVisibility(VISIBLE);
    }

    public void setSamllText(int textRes) {
        // getText keeps any styling in the string resource, which getString would drop.
        setSamllText(getResources().getText(textRes));
    }

    public void setSamllTextColor(int color) {
        smallText.setTextColor(color);
    }

    /**
     * The size is in pixels.
     */
    public void setSamllTextSize(int textSize) {
        smallText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }
}
