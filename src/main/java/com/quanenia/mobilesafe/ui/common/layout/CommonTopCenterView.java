/*
 * Shows a number between a top and a bottom unit label, all inflated from a layout resource into
 * this LinearLayout. The constructor inflates first and only then looks up the three TextViews,
 * because their ids exist only after inflation. A non-null typeface from ScreenUtils goes to the
 * number and the bottom label, while the top label keeps the layout's font. Callers then set the
 * texts, the sizes from dimension resources and one color shared by all three labels.
 */
package com.quanenia.mobilesafe.ui.common.layout;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ScreenUtils;

public class CommonTopCenterView extends LinearLayout {

	public final TextView topUnitView;
	public final TextView numberView;
	public final TextView bottomUnitView;
	
	public final Typeface typeface;
	
	public CommonTopCenterView(Context cx, AttributeSet attrs) {
		super(cx, attrs);
		this.typeface=ScreenUtils.getTypeface(cx);
		LinearLayout.inflate(cx, R.layout.common_top_center_view, this);
		this.topUnitView = (TextView) findViewById(R.id.clear_scan_unit);
		this.numberView = (TextView) findViewById(R.id.clear_scan_number);
		this.bottomUnitView = (TextView) findViewById(R.id.clear_bottom_unit);
		
		if(null!=typeface){
		
			this.numberView.setTypeface(typeface);
			this.bottomUnitView.setTypeface(typeface);
		}
	}
	
	public void setContent(long content) {
		// 不做处理
	}
	
	public void setCenterTopUnit(int resid) {
		this.topUnitView.setText(resid);
	}
	
	public void setCenterTopUnit(String unit) {
		this.topUnitView.setText(unit);
	}
	
	public void setCenterTopUnitFont(int resid) {
		// getDimension returns pixels already scaled for the screen, so the size is applied in
		// pixel units to avoid scaling it a second time.
		float msize = this.getResources().getDimension(resid);
		this.topUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, msize);
	}
	
	public void setCenterBottomUnitFont(int resid) {
		float msize = this.getResources().getDimension(resid);
		this.bottomUnitView.setTextSize(TypedValue.COMPLEX_UNIT_PX, msize);
	}
	
	public void setCenterNumberFont(int resid) {
		float msize = this.getResources().getDimension(resid);
		this.numberView.setTextSize(TypedValue.COMPLEX_UNIT_PX, msize);
	}
	
	public void setCenterBottomUnitVisible(boolean visible) {
		// INVISIBLE rather than GONE keeps the label's space, so hiding it does not shift the
		// number.
		this.bottomUnitView.setVisibility(visible ? VISIBLE : INVISIBLE);
	}
	
	public void setCenterBottomUnit(int resid) {
		this.bottomUnitView.setText(resid);
		// Setting the text also shows the label, undoing an earlier
		// setCenterBottomUnitVisible(false).
		this.bottomUnitView.setVisibility(View.VISIBLE);
	}
	
	public void setCenterBottomUnit(String unit) {
		this.bottomUnitView.setText(unit);
		this.bottomUnitView.setVisibility(View.VISIBLE);
	}
	
	public void setTextColor(int color){
		this.topUnitView.setTextColor(color);
		this.numberView.setTextColor(color);
		this.bottomUnitView.setTextColor(color);
	}
	
	public void setContentNumber(int number) {
		// Shows the decimal form, so 42 becomes "42".
		this.numberView.setText(String.valueOf(number));
	}

}
