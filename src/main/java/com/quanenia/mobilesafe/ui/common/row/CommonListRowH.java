/*
 * Stacks four children vertically: a CommonListRowB3 content row, a 1px divider, a 36dp bottom
 * text line and a 6dp spacer. The spacer starts hidden. The divider and the bottom text are inset
 * 15dp on the left. Most public setters only forward to contentRow, so the content row's own rules
 * apply; only the bottom text and spacer are managed here. initLayout runs once from the
 * constructor and must run before any setter, because the setters dereference the fields it
 * assigns.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

/**
 * <p>
 * 列表行：上方为 CommonListRowB3，下方依次为分割线、底部文本和底部留白
 * </p>
 * 
 */
public class CommonListRowH extends LinearLayout {
    /**
     * Created in initLayout and never replaced; the forwarding setters below rely on it being
     * non-null.
     */
    public CommonListRowB3 contentRow;

    public TextView bottomText;

    /**
     * A 6dp strip below the bottom text, toggled only through setBottomSpace.
     */
    public View bottomSpace;

    public CommonListRowH(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLayout(attrs);
    }

    public final void initLayout(AttributeSet attrs) {
        setOrientation(LinearLayout.VERTICAL);
        contentRow = new CommonListRowB3(getContext());
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
        addView(contentRow, layoutParams);

        // Shared inset for the divider and the bottom text, so their left edges line up.
        int leftMargin = ScreenUtils.dp2px(getContext(), 15);

        View lineView = new View(getContext());
        lineView.setBackgroundResource(R.color.common_bg_color_7);
        LinearLayout.LayoutParams lineLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
        lineLayoutParams.leftMargin = leftMargin;
        addView(lineView, lineLayoutParams);

        bottomText = new TextView(getContext());
        // The text is centred vertically within its fixed 36dp line height.
        bottomText.setGravity(Gravity.CENTER_VERTICAL);
        bottomText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_tx_g));
        bottomText.setTextColor(getResources().getColor(R.color.common_color_1));
        LinearLayout.LayoutParams bottomLayoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(getContext(), 36));
        bottomLayoutParams.leftMargin = leftMargin;
        addView(bottomText, bottomLayoutParams);

        bottomSpace = new View(getContext());
        bottomSpace.setBackgroundResource(R.color.common_bg_color_1);
        RelativeLayout.LayoutParams spaceLayoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        ScreenUtils.dp2px(getContext(), 6));
        spaceLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        addView(bottomSpace, spaceLayoutParams);
        // The spacer starts GONE and takes no space until setBottomSpace(true) is called.
        bottomSpace.setVisibility(View.GONE);

        // The row background is set after the children are added; the spacer paints its own colour
        // over it.
        setBackgroundResource(R.color.common_bg_color_2);
    }

    public void setBottomSpace(boolean visible) {
        bottomSpace.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setBottomText(CharSequence text) {
        bottomText.setText(text);
    }

    /**
     * This setter and the ones after it add no state of their own; each passes its argument
     * straight to contentRow.
     */
    public void setButtomOnClickListener(OnClickListener listener) {
        contentRow.setButtonOnClickListener(listener);
    }

    public void setButtomText(CharSequence text) {
        contentRow.setButtonText(text);
    }

    public void setImageDrawable(Drawable drawable) {
        contentRow.setImageDrawable(drawable);
    }

    public void setSamllText(CharSequence charSequence) {
        contentRow.setSamllText(charSequence);
    }

    public void setSamllTextColor(int resId) {
        contentRow.setSamllTextColor(resId);
    }

    public void setSamllTextSize(int dimen) {
        contentRow.setSmallTextSize(dimen);
    }

    public void setSummaryText(CharSequence text) {
        contentRow.setSummaryText(text);
    }

    /**
     * 设置关键词
     * 
     * @param text
     */
    public void setText(CharSequence text) {
        contentRow.setText(text);
    }
}
