/*
 * Shared base for rows inflated from common_list_rowh_base, which have a right text and a right
 * image. bindViews finds both views and then calls setRightIcon, so each subclass picks its right
 * image only once the views exist.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public abstract class CommonListRowHBase extends CommonListRowBase {

	public ImageView rightImageView;
	public TextView rightTextView;
    public CommonListRowHBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LinearLayout.inflate(context, R.layout.common_list_rowh_base, this);
    }

    public ImageView getRightImageView(){
    	return rightImageView;
    }
    
    public TextView getRightTextView(){
    	return rightTextView;
    }
    
    /**
     * Null or empty content hides the right text with GONE; otherwise the text is shown. If the
     * view is missing, nothing happens.
     */
    public void setRightTextView(String content) {
    	if (content != null && content.length() > 0) {
    		if (rightTextView != null) {
            	rightTextView.setVisibility(View.VISIBLE);
            	rightTextView.setText(content);
            }
    	} else {
    		if (rightTextView != null) {
            	rightTextView.setVisibility(View.GONE);
            }
    	}
    }

    /**
     * true selects common_color_4 and false selects common_color_2 as the right text colour.
     */
    public void setRightTextViewGreen(boolean isRed) {
    	if (rightTextView != null) {
    		int color = isRed ? getResources().getColor(R.color.common_color_4)
    				: getResources().getColor(R.color.common_color_2);
    		rightTextView.setTextColor(color);
    	}
    }

    @Override
    public void bindViews(){    	
    	rightTextView  = (TextView)findViewById(R.id.common_right_tv);
        rightImageView = (ImageView)findViewById(R.id.common_right_view);
        setRightIcon();
    }
    
    public abstract void setRightIcon();
}
