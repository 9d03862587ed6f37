/*
 * Shows a number and a unit side by side in a RelativeLayout, with the unit placed right of the
 * number. Both start with the same size and color taken from resources. Setters change the number,
 * the unit and either size separately, and setNum turns an int into plain decimal text.
 */
package com.quanenia.mobilesafe.ui.common.topview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonCenterSizeView extends RelativeLayout {
    public TextView numberView;
    public TextView unitView;

    public CommonCenterSizeView(Context context) {
        super(context);
        init(context);
    }

    public CommonCenterSizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public final void init(Context context) {
        numberView = new TextView(context);
        unitView = new TextView(context);
        numberView.setTextSize(0, getResources().getDimension(R.dimen.common_tx_m));
        unitView.setTextSize(0, getResources().getDimension(R.dimen.common_tx_m));
        numberView.setTextColor(getResources().getColor(R.color.common_color_10));
        unitView.setTextColor(getResources().getColor(R.color.common_color_10));

        // The id lets the unit's RIGHT_OF rule find the number; both views sit in this same
        // layout.
        numberView.setId(R.id.common_center_size_number);

        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(-2, -2);
        RelativeLayout.LayoutParams layoutParams2 = new RelativeLayout.LayoutParams(-2, -2);
        layoutParams2.addRule(RelativeLayout.RIGHT_OF, R.id.common_center_size_number);
        layoutParams2.addRule(RelativeLayout.ALIGN_TOP);
        addView(numberView, layoutParams1);
        addView(unitView, layoutParams2);
    }

    //设置数字
    public void setNum(int num) {
        // For example, 85 becomes "85", and a negative value keeps its minus sign.
        numberView.setText(String.valueOf(num));
    }

    //设置数字字体大小
    public void setNumSize(int dimenRes) {
        // dimenRes is a dimension resource id, not a size. getDimension returns its value as
        // unrounded pixels, which unit 0 applies as pixels.
        numberView.setTextSize(0, getResources().getDimension(dimenRes));
    }

    //设置单位
    public void setUnit(CharSequence unit) {
        unitView.setText(unit);
    }

    //设置单位字体大小
    public void setUnitSize(int dimenRes) {
        unitView.setTextSize(0, getResources().getDimension(dimenRes));
    }

    //设置字体颜色
    private void setNumColor(int colorRes) {
        // Takes a color resource id and resolves it before applying, as the unit color setter
        // below does.
        numberView.setTextColor(getResources().getColor(colorRes));
    }

    private void setUnitColor(int colorRes) {
        unitView.setTextColor(getResources().getColor(colorRes));
    }
}
