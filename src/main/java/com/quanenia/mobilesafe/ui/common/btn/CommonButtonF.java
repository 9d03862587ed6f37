/*
 * Rounded ripple button with fixed padding, text style and background. Its measuring caps a
 * wrap-content height at minHeight and keeps an at-most width from dropping below minWidth.
 */
package com.quanenia.mobilesafe.ui.common.btn;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.quanenia.mobilesafe.common.R;
import com.quanenia.mobilesafe.ui.common.ripplelayout.CommonRippleButton;

import unnamed.DensityUtils;
import unnamed.ScreenUtils;

public class CommonButtonF extends CommonRippleButton {

    public int minHeight;
    public int minWidth;

    public CommonButtonF(Context context) {
        this(context, null);
    }

    public CommonButtonF(Context context, AttributeSet attrs) {
        super(context, attrs);
        setRoundRadius(DensityUtils.dp2px(context, 3.0F));
        initStyle();

    }

    /**
     * Declared final so the constructor's call cannot reach a subclass override.
     */
    public final void initStyle() {
        int horizontalPadding = ScreenUtils.dp2px(getContext(), 12.0F);
        setPadding(horizontalPadding, 0, horizontalPadding, 0);
        minHeight = ScreenUtils.dp2px(getContext(), 27.0F);
        minWidth = ScreenUtils.dp2px(getContext(), 75.0F);
        setTextColor(getResources().getColor(R.color.common_color_4));
        setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.common_tx_f));
        setBackgroundResource(R.drawable.common_btn_f);
        setGravity(Gravity.CENTER);

    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        // Under AT_MOST, the smaller of minHeight and the offered space wins; other modes pass
        // their size through, and every case is then measured as EXACTLY. With minHeight 54px, an
        // offer of AT_MOST 300px yields exactly 54px.
        if (heightMode == MeasureSpec.AT_MOST) {
            heightSize = Math.min(minHeight, heightSize);
        }
        if (widthMode == MeasureSpec.AT_MOST) {
            // Taking the larger value can push the limit past the offer. With minWidth 150px, an
            // offer of 100px becomes AT_MOST 150px, while an offer of 300px stays 300px.
            widthSize = Math.max(minWidth, widthSize);
        }
        super.onMeasure(MeasureSpec.makeMeasureSpec(widthSize, widthMode), MeasureSpec.makeMeasureSpec(heightSize, MeasureSpec.EXACTLY));
    }
}
