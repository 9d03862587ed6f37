/*
 * A dialog-like view meant to be added to the WindowManager as a floating, centered window over a
 * dimmed background. The constructor builds the window layout parameters, inflates a title, a
 * content line and two buttons into itself, and listens for touches. Either button calls the
 * registered WindowBtnListener and then dismisses the window. A back key, or a press landing
 * outside the children's bounds, also dismisses it. dismiss removes the view only while the static
 * showing flag is true and then clears the flag. Nothing in this class sets the flag to true, so
 * whatever adds the view must set it.
 */
package com.quanenia.mobilesafe.ui.common.other;

import android.content.Context;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quanenia.mobilesafe.common.R;

import unnamed.ProductUtils;
import unnamed.ScreenUtils;

public class CommonFloatWindow extends LinearLayout implements View.OnTouchListener,View.OnClickListener{
	
	/**
	 * Static, so it is one flag shared by every instance.
	 */
	public static boolean showing;
	public Context context;
	public View dialogView;
	public TextView titleView;
	public TextView contentView;
	public Button leftButton;
	public Button rightButton;
	public WindowBtnListener windowBtnListener;
	
	public WindowManager windowManager;
	/**
	 * Built in initLayoutParams and held for the code that adds this view to windowManager; this
	 * class never adds it itself.
	 */
	public WindowManager.LayoutParams layoutParams;
	/**
	 * Computed on the first hit test and cached, so later layout changes do not update it.
	 */
	public Rect touchRect;
	
	public CommonFloatWindow(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initWindow();
	}
	/**
	 * Unions the bounds of every child in this view's coordinates. It starts from an inverted
	 * rectangle so that the first child sets all four edges. On products flagged by ProductUtils,
	 * each child's bottom is extended by 30 dp, which enlarges the area counted as inside. With no
	 * children the rectangle stays inverted and contains no point.
	 */
	private Rect getFloatWindowRect(){
		int productHight = 0;
		if(ProductUtils.needsBottomOffset() || ProductUtils.needsExtraBottomOffset()){
			productHight = ScreenUtils.dip2px(context, 30f);
		}
		Rect rect = new Rect(Integer.MAX_VALUE, Integer.MAX_VALUE, 0, 0);
		for (int i = 0; i < getChildCount(); i++) {
			View view = getChildAt(i);
			rect.left = Math.min(rect.left, view.getLeft());
			rect.right = Math.max(rect.right, view.getRight());
			rect.top = Math.min(rect.top, view.getTop());
			rect.bottom = Math.max(rect.bottom, view.getBottom()+productHight);
		}
		return rect;
	}
	
	/**
	 * The first call fixes touchRect, so it must come after layout has positioned the children.
	 * Touch coordinates are truncated to int before the test.
	 */
	public final boolean isTouchInside(float x,float y){
		if(touchRect == null){
			touchRect = getFloatWindowRect();
		}
		return touchRect.contains((int)x,(int)y);
	}
	
	public final void initWindow() {
		initLayoutParams();
		initViews();
		setOnTouchListener(this);
		setOrientation(LinearLayout.VERTICAL);
	}
	public final void initViews() {
		// With this view as the root, inflate returns this view itself. The dialog background and
		// the views found below therefore belong to this view.
		dialogView = LinearLayout.inflate(context, R.layout.common_dialog_merge,this);
		dialogView.setBackgroundResource(R.drawable.common_dialog_bg);
		titleView = (TextView)dialogView.findViewById(R.id.common_txt_title);
		contentView = (TextView)dialogView.findViewById(R.id.common_txt_content);
		leftButton = (Button)dialogView.findViewById(R.id.common_ll_btn_cancel);
		rightButton = (Button)dialogView.findViewById(R.id.common_ll_btn_ok);
		leftButton.setOnClickListener(this);
		rightButton.setOnClickListener(this);
	}
	
	public final void initLayoutParams() {
		// Width is fixed from a dimension resource and height wraps the content. FLAG_DIM_BEHIND,
		// together with the dimAmount set below, darkens whatever lies under the window by half.
		layoutParams = new WindowManager.LayoutParams(context.getResources().getDimensionPixelSize(R.dimen.common_window_width),
				WindowManager.LayoutParams.WRAP_CONTENT, ScreenUtils.getFloatWindowType(),
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_DIM_BEHIND,
				PixelFormat.TRANSLUCENT);
	    layoutParams.windowAnimations = android.R.style.Animation_Dialog;
	    layoutParams.gravity = Gravity.CENTER;
	    layoutParams.dimAmount = 0.5f;
		// "window" is the value of Context.WINDOW_SERVICE.
		windowManager = (WindowManager)context.getSystemService("window");
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		int code = event.getKeyCode();
		// Back dismisses the window, but the event is still passed on to normal dispatch.
		if(code == KeyEvent.KEYCODE_BACK){
			dismiss();
		}
		return super.dispatchKeyEvent(event);
	}
	
	public void setContent(final CharSequence content){
		// Null or empty text is ignored, leaving what the layout already shows; the other setters
		// follow the same rule.
		if(!TextUtils.isEmpty(content)){
			contentView.setText(content);
		}
	}
	
	public void setTitle(final CharSequence title){
		if(!TextUtils.isEmpty(title)){
			titleView.setText(title);
		}
	}
	
	public void setLeftBtnText(CharSequence text){
		if(!TextUtils.isEmpty(text)){
			leftButton.setText(text);
		}
	}
	
	public void setRightBtnText(CharSequence text){
		if(!TextUtils.isEmpty(text)){
			rightButton.setText(text);
		}
	}
	
	public void setOnWindowBtnClickListener(WindowBtnListener listener){
		this.windowBtnListener = listener;
	}

	
	@Override
	public void onClick(View view) {
		// The listener is optional. The window is dismissed after either button, and also after
		// any other view that uses this click listener.
		if(view == leftButton && windowBtnListener != null){
			windowBtnListener.onLeftClick();
		}else if(view == rightButton && windowBtnListener != null){
			windowBtnListener.onRightClick();
		}
		dismiss();
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only the press is checked. A down event outside the children's bounds dismisses the
		// window and consumes the event; every other event falls through unhandled.
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			if(!isTouchInside(event.getX(), event.getY())){
				dismiss();
				return true;
			}
		}
		return false;
	}

	public void dismiss() {
		// The flag guard stops a second dismiss from calling removeView on a view that is already
		// removed. Because the flag is static, it reflects whichever instance last changed it.
		if(showing){
			windowManager.removeView(this);
			showing = false;
		}
	}

	/**
	 * 窗口按钮点击回调
	 */
	public static interface WindowBtnListener{
		void onLeftClick();
		void onRightClick();
	}

}
