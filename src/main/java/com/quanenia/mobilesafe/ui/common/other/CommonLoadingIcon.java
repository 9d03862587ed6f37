/*
 * An ImageView that shows either a normal image or a rotating loading image. It measures itself to
 * the size of the checkbox_active drawable, so it can sit where a checkbox would. setLoading(true)
 * swaps in the loading drawable and starts the rotate animation, and setLoading(false) stops it
 * and restores the normal drawable. The third constructor replaces that normal drawable.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.quanenia.mobilesafe.common.R;

/**
 * 一种在checkbox位置的 加载圈
 */
public class CommonLoadingIcon extends ImageView {

    public Drawable normalDrawable;
    /**
     * Field initializers run after the ImageView superclass constructor, so getResources is
     * available here.
     */
    public Drawable loadingDrawable = getResources().getDrawable(R.drawable.common_v5_loading_icon);
    public int intrinsicHeight;
    public int intrinsicWidth;

    public CommonLoadingIcon(Context context) {
        this(context,(AttributeSet)null);
    }
    
    public CommonLoadingIcon(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The checkbox drawable is loaded only to read its size; its intrinsic width and height
        // become the size this view asks for when measured.
        normalDrawable = getResources().getDrawable(R.drawable.common_icon_list_ok);
        Drawable checkboxDrawable = getResources().getDrawable(R.drawable.checkbox_active);
        intrinsicHeight = checkboxDrawable.getIntrinsicHeight();
        intrinsicWidth = checkboxDrawable.getIntrinsicWidth();
    }
    
    public CommonLoadingIcon(Context context, Drawable bg) {
        this(context,(AttributeSet)null);
        // Only the drawable is stored here; it is shown after setLoading(false) is called.
        this.normalDrawable = bg;
    }
    public Drawable getLoadingDrawable() {
        return loadingDrawable;
    }
    
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int width = intrinsicWidth, height = intrinsicHeight;

        //按复选框图标的尺寸测量
        if(width>0&&height>0){
        	width = intrinsicWidth;
        	height = intrinsicHeight;
        	widthMeasureSpec = MeasureSpec.makeMeasureSpec(width, widthMode);
        	heightMeasureSpec = MeasureSpec.makeMeasureSpec(height, heightMode);
        }
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setLoading(boolean loading){
        if(loading){
            this.setImageDrawable(loadingDrawable);
            Animation loadingAnim = AnimationUtils.loadAnimation(getContext(), R.anim.common_loading_rotate);
            // The animation runs on this view itself, so the whole view rotates.
            startAnimation(loadingAnim);
        }else {
            clearAnimation();
            this.setImageDrawable(normalDrawable);
        }
    }

}
