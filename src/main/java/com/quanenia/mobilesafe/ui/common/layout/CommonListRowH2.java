/*
 * A row built on the shared right-image layout whose right image shows the list arrow drawable,
 * set by setRightIcon during construction; its setBackground hook does nothing.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.quanenia.mobilesafe.common.R;

public class CommonListRowH2 extends CommonListRowHBase {

    public CommonListRowH2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setBackground(Context context) {
    }
    
    @Override
    public void setRightIcon() {
    	rightImageView.setImageResource(R.drawable.common_list_arrow_1);
	}

}
