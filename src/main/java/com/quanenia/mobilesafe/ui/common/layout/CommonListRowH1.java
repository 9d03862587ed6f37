/*
 * A row built on the shared right-image layout whose right image serves as a check mark.
 * setRightIcon, called from bindViews during construction, starts it as checked, and setChecked
 * swaps between the checked and unchecked drawables.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

public class CommonListRowH1 extends CommonListRowHBase {

    public CommonListRowH1(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The body is empty, so this row applies no background of its own through this hook.
     */
    @Override
    public void setBackground(Context context) {
    }
    
    @Override
    public void setRightIcon() {
    	rightImageView.setImageResource(R.drawable.common_checkbox1_checked);
	}

	/**
	 * Also sets the content description to the selected or unselected string, so accessibility
	 * services can announce the state.
	 */
	public void setChecked(boolean isChecked){
    	
        if (isChecked) {
        	rightImageView.setImageResource(R.drawable.common_checkbox1_checked);
        	rightImageView.setContentDescription(context.getString(R.string.common_selected));
        } else {
        	rightImageView.setImageResource(R.drawable.common_checkbox1_unchecked);
        	rightImageView.setContentDescription(context.getString(R.string.common_unselected));
         
        }
        
    }
}
