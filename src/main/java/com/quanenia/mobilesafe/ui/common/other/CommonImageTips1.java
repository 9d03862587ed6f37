/*
 * A row holding tip text and an image checkbox, both inflated from a layout. The checkbox's
 * background is picked from a caller-supplied drawable array by checked and enabled state. Tapping
 * the checkbox toggles the state through setChecked, which redraws and notifies the listener only
 * when the value really changes. setCheckboxChecked instead stores the state and sets the view's
 * selected flag without redrawing or notifying.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.CheckableView;

public class CommonImageTips1 extends LinearLayout implements View.OnClickListener {
	
	public TextView contentText;
	public ImageView checkbox; //２种状态　checked / uncheck
	public int[] drawables;
	public boolean checked;
	public CheckableView.OnCheckedChangedListener checkedListener;
	
	public CommonImageTips1(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	@SuppressWarnings("deprecation")
	public final void initView() {
		LinearLayout.inflate(getContext(), R.layout.common_image_tips_layout1, this);
		contentText = (TextView) findViewById(R.id.common_tips_content);
		checkbox = (ImageView) findViewById(R.id.common_tips_checkbox);
		checkbox.setOnClickListener(this);
	}
	
	@SuppressWarnings("deprecation")
	public void refreshDrawable(){
		// Nothing is drawn from the array until setCheckobxDrawables supplies one.
		if(drawables==null)
			return;
		// Entries 0 and 1 are the enabled checked and unchecked images, and 2 and 3 the disabled
		// pair. With fewer than four entries the enabled pair is used even when disabled. The
		// enabled state is read only when this method runs, so changing it later does not redraw
		// by itself.
		if(isEnabled() || drawables.length<4){  //正常状态下
			checkbox.setBackgroundResource(checked?drawables[0]:drawables[1]);
		}else{
			checkbox.setBackgroundResource(checked?drawables[2]:drawables[3]);
		}
	}
	
	public ImageView getCommonTipsCheckbox(){
		return checkbox;
	}
	
	public TextView getCommonTipsTextView(){
		return contentText;
	}

	@Override
	public void onClick(View v) {
		if(v == checkbox){
			setChecked(!checked);
		}
	}
	
	public void setCheckboxChecked(boolean checked){
		this.checked = checked;
		checkbox.setSelected(checked);
	}
	
	/** represented as resourceIds of 4 drawables,which respectively stands for "checked+enable","unchecked
	 * +enable","checked+unenable","unchecked+unenable" **/
	@SuppressWarnings("deprecation")
	public void setCheckobxDrawables(int[] drawables){
		// Arrays shorter than two entries are ignored and the previous drawables are kept.
		if(drawables!=null && drawables.length>=2){
			this.drawables = drawables;
			refreshDrawable();
		}
	}
	
	@SuppressWarnings("deprecation")
	public void setCheckboxDrawables(int backgroundId){
		// Sets one fixed background outside the array. If an array was supplied, a later
		// setChecked redraws from it and replaces this background.
		checkbox.setBackgroundResource(backgroundId);
	}
	
	public void setOnCheckedChangedListener(CheckableView.OnCheckedChangedListener listener){
		checkedListener = listener;
	}
	
	public void setChecked(boolean checke){
		// An unchanged value returns early, so the listener does not fire.
		if(checked == checke)
			return;
		this.checked = checke;
		refreshDrawable();
		if(checkedListener!=null){
			checkedListener.onCheckedChanged(this, checked);
		}
	}
	
	public void setCommonTipsText(String text){
		if(contentText!=null){
			contentText.setText(text);
		}
	}
	
	public void setCommonTipsText(int testResId){
		if(contentText!=null){
			contentText.setText(testResId);
		}
	}

}
