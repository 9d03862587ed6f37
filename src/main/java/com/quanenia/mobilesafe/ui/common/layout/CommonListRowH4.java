/*
 * A row inflated from common_list_rowh4 that adds a right button, a second right text and a
 * progress view, all bound in bindViews after the base class has set up the shared views.
 * setProgress widens the progress view in proportion to the row's own width.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

public class CommonListRowH4 extends CommonListRowBase {

    public Button rightButton;
    public View progressView;
    public TextView rightTextView;
    /**
     * Row width captured on the first setProgress call that finds the row laid out; zero means it
     * is not known yet.
     */
    public int cachedWidth;

    public CommonListRowH4(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void inflateContent(Context context) {
        LinearLayout.inflate(context, R.layout.common_list_rowh4, this);
    }

    public View getProgressView(){
    	return progressView;
    }

    public Button getRightButton(){
    	return rightButton;
    }

    public TextView getRightTextView(){
    	return rightTextView;
    }
    
    /**
     * p is a percentage of the row width and is not clamped: for a 500 px row, p = 40 gives 40 /
     * 100 * 500 = 200 px. While the row is unmeasured, getWidth returns 0 and cachedWidth stays 0,
     * so the call changes nothing and a later call tries again.
     */
    public void setProgress(int p){
    	ViewGroup.LayoutParams params = progressView.getLayoutParams();
    	if (0 == cachedWidth) {
    	    cachedWidth = getWidth();
    	}
    	if (params != null) {
    	    if (cachedWidth > 0) {
    		params.width = (int) (p / 100.0f * cachedWidth);
    		progressView.setLayoutParams(params);
    	    }
    	}
    }
    
    @Override
    public void bindViews(){    	
    	rightButton = (Button) findViewById(R.id.common_right_view);
        rightTextView = (TextView) findViewById(R.id.common_right_view2);
        progressView = (View)findViewById(R.id.common_progressbar);
    }


    @Override
    public void setBackground(Context context) {
    }
}
