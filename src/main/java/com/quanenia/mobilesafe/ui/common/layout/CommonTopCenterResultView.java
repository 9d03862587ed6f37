/*
 * A horizontal row of an icon and a text inflated from a layout, with two setters that take
 * resource ids for the icon image and the text.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

/**
 * 由icon和文字组成的结果视图
 */

public class CommonTopCenterResultView extends LinearLayout {
    public final  ImageView resultIcon;
    public final TextView resultDesc;
    
    public CommonTopCenterResultView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LinearLayout.inflate(context, R.layout.common_top_result_view_layout, this);
        resultIcon = (ImageView) findViewById(R.id.result_icon);
        resultDesc = (TextView) findViewById(R.id.result_desc);
        setOrientation(HORIZONTAL);
    }
    
    /**
     * id is a string resource id, not a view id.
     */
    public void setResultTips(int id) {
        resultDesc.setText(id);
    }
    
    /**
     * id is a drawable resource id, and it replaces any previous image.
     */
    public void setResultIcon(int id) {
        resultIcon.setImageResource(id);
    }
}
