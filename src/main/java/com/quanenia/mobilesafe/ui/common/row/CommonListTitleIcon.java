/*
 * Draws a titled list header inside a RelativeLayout: an icon at the top left, a title to its
 * right, an optional underlined link on the right, and a 1px line under the title. The children
 * locate each other through resource ids. initLayout must assign those ids before adding any child
 * that uses them in a rule. The link text starts hidden, and setRightTextVisible shows it. Colour
 * setters here take colour resource ids and resolve them, not ARGB values.
 */
package com.quanenia.mobilesafe.ui.common.row;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;
import unnamed.UiUtils;

public class CommonListTitleIcon extends RelativeLayout {

    public TextView titleView;

    public ImageView iconView;

    public TextView rightTextView;

    public CommonListTitleIcon(Context context, AttributeSet attrs) {
        // A defStyle of 0 means no default style attribute is applied.
        this(context, attrs, 0);
    }

    public CommonListTitleIcon(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initLayout(attrs);
    }

    public final void initLayout(AttributeSet attrs) {
        setBackgroundColor(getResources().getColor(R.color.common_bg_color_1));
        iconView = new ImageView(getContext());
        // The id must be set before the title's RIGHT_OF rule refers to it.
        iconView.setId(R.id.common_list_title_icon);
        int lineSpace = ScreenUtils.dp2px(getContext(), 4);

        int iconMargin = ScreenUtils.dp2px(getContext(), 6);

        // These spacings are computed once and shared by several children, so changing one moves
        // more than one view.
        int topMargin = ScreenUtils.dp2px(getContext(), 12);
        int leftMargin = ScreenUtils.dp2px(getContext(), 15);
        int rightMargin = ScreenUtils.dp2px(getContext(), 18);
        LayoutParams iconLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconLayoutParams.topMargin = topMargin;
        iconLayoutParams.leftMargin = leftMargin;
        // The 6dp right margin sets the gap between the icon and the title that sits to its right.
        iconLayoutParams.rightMargin = iconMargin;
        addView(iconView, iconLayoutParams);

        titleView = new TextView(getContext());
        titleView.setId(R.id.common_list_title_text);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                        RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.RIGHT_OF, R.id.common_list_title_icon);
        // The title reuses the 15dp left-margin value as its right margin, so long titles stop
        // short of the right edge.
        layoutParams.rightMargin = leftMargin;
        // The bottom padding is one pixel less than the top; the 1px line below makes up the
        // difference. For example, at density 2 that gives 24px on top and 23px plus 1px of line
        // underneath.
        titleView.setPadding(0, topMargin, 0, topMargin - 1);
        titleView.setGravity(Gravity.LEFT | Gravity.TOP);
        titleView.setTextColor(getResources().getColor(R.color.common_color_1));
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_tx_f));
        // The line spacing adds 4dp between lines with a multiplier of 1.0, so wrapped titles stay
        // evenly spaced.
        titleView.setLineSpacing(lineSpace, 1.0F);
        addView(titleView, layoutParams);

        rightTextView = new TextView(getContext());
        rightTextView.setId(R.id.common_list_right_text);
        LayoutParams rightTextLayoutParams =
                new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Aligned to the parent's right and centred vertically, the link text is placed
        // independently of the title.
        rightTextLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        rightTextLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
        rightTextLayoutParams.rightMargin = rightMargin;
        rightTextView.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        rightTextView.setTextColor(getResources().getColor(R.color.common_color_5));
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getResources().getDimension(R.dimen.common_tx_f));
        // setFlags replaces every paint flag with UNDERLINE_TEXT_FLAG, which clears anti-aliasing;
        // the next line turns it back on.
        rightTextView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        rightTextView.getPaint().setAntiAlias(true);
        rightTextView.setLineSpacing(lineSpace, 1.0F);
        addView(rightTextView, rightTextLayoutParams);
        // The link is GONE by default, so it takes no space until setRightTextVisible(true).
        rightTextView.setVisibility(GONE);

        View lineView = new View(getContext());
        lineView.setBackgroundResource(R.color.common_bg_color_7);
        LayoutParams lineLayoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
        // The line is anchored below the title, not the icon, so a multi-line title pushes it
        // down.
        lineLayoutParams.addRule(RelativeLayout.BELOW, R.id.common_list_title_text);
        addView(lineView, lineLayoutParams);

        String title = UiUtils.getTitle(getContext(), attrs);
        if (!TextUtils.isEmpty(title)) {
            setTitle(title);
        }
    }
    
    /**
     * This override only calls through to RelativeLayout, so the header's height follows its
     * content.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public void setIcon(int res) {
        iconView.setImageResource(res);
    }

    public void setRightClickListener(OnClickListener listener) {
        rightTextView.setOnClickListener(listener);
    }

    public void setRightText(CharSequence text) {
        rightTextView.setText(text);
        rightTextView.setContentDescription(text);
    }

    /**
     * 设置右边文本的颜色
     * 
     * @param colorRes
     */
    public void setRightTextColor(int colorRes) {
        // colorRes must be a colour resource id; passing an ARGB value here fails the resource
        // lookup.
        rightTextView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * 设置右边文本是否可见
     * 
     * @param visible
     */
    public void setRightTextVisible(boolean visible) {
        rightTextView.setVisibility(visible ? VISIBLE : GONE);
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
        titleView.setContentDescription(title);
    }

    public void setTitleColor(int colorRes) {
        titleView.setTextColor(getResources().getColor(colorRes));
    }
}
