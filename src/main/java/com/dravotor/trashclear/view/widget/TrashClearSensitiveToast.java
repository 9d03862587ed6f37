/*
 * Provides a TextView that shows and hides itself with alpha animations. Its appearance is set up
 * in initView. A ToastHandler bound to the view reacts to message codes 1 and 2 sent from outside
 * this file: 1 fades the view in, and 2 fades it out and hides it.
 */
package com.dravotor.trashclear.view.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.AlphaAnimation;
import android.widget.TextView;

import free.clean.phone.turbo.cleaner.R;

import java.lang.ref.WeakReference;

import unnamed.ScreenUtils;

public class TrashClearSensitiveToast extends TextView {

    public Context context;

    /**
     * Created before initView runs, so the handler exists as soon as the constructor returns.
     */
    public final ToastHandler handler;

    public TrashClearSensitiveToast(Context context, AttributeSet attrs) {
        super(context, attrs);
        handler = new ToastHandler(this);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;

        setBackgroundColor(getResources().getColor(R.color.common_bg_color_4));
        setTextColor(getResources().getColor(R.color.common_color_10));
        setGravity(Gravity.CENTER);

        // Min height is 30 dp with 6 dp side padding and no vertical padding, so the text is
        // centred inside a fixed band.
        setMinHeight(ScreenUtils.dpToPx(getContext(), 30));
        int paddingHorizontal = ScreenUtils.dpToPx(getContext(), 6);
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0);
    }

    public static class ToastHandler extends Handler {
        /**
         * Holds the view weakly so queued messages do not keep a detached toast alive.
         */
        public final WeakReference<TrashClearSensitiveToast> toastRef;

        public ToastHandler(TrashClearSensitiveToast toast) {
            toastRef = new WeakReference<TrashClearSensitiveToast>(toast);
        }

        @Override
        public void handleMessage(Message msg) {
            TrashClearSensitiveToast toast = toastRef.get();
            if (toast == null) {
                return;
            }
            // Messages are ignored once the view has been collected or before initView has stored
            // a context.
            if (toast.context == null) {
                return;
            }
            switch (msg.what) {
                case 1:
                    // Fades from 0.1 to full opacity over one second; the view is made visible
                    // first so the animation is seen.
                    AlphaAnimation show = new AlphaAnimation(0.1f, 1.0f);
                    show.setDuration(1000);
                    toast.setVisibility(VISIBLE);
                    toast.clearAnimation();
                    toast.startAnimation(show);
                    break;
                case 2:
                    // Runs a three-second fade from 1 to 0, and the view is set INVISIBLE straight
                    // after the animation starts. Other message codes do nothing.
                    AlphaAnimation ss = new AlphaAnimation(1.0f, 0);
                    ss.setDuration(3000);
                    toast.startAnimation(ss);
                    toast.setVisibility(INVISIBLE);
                    break;
            }
        }
    }
}
