/*
 * Dims the text to 60% opacity while a finger is down or moving and restores full opacity on
 * release, cancel or outside touch. It always passes the event on, so normal click handling is
 * unchanged.
 */
package com.dravotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * @desc 带有按压状态反馈的TextView
 */
public class PressTextView extends AppCompatTextView{
    public PressTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PressTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // ACTION_MASK removes the pointer index bits; pointer-down and pointer-up for extra
        // fingers match no case and leave alpha unchanged.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:{
                setAlpha(0.6f);
                break;
            }
            case MotionEvent.ACTION_UP:{
                setAlpha(1.0f);
                break;
            }
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_OUTSIDE:{
                setAlpha(1.0f);
                break;
            }
            case MotionEvent.ACTION_MOVE:{
                setAlpha(0.6f);
                break;
            }
        }
        return super.onTouchEvent(event);
    }
}
