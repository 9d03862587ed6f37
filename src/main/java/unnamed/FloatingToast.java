/*
 * Shows a full-width overlay window anchored to the bottom of the screen, built from a custom
 * layout. It removes itself after five seconds or when its close button is tapped. show always
 * dismisses first and then re-creates the window manager, view and layout params. dismiss cancels
 * pending timers, removes the view if it is attached and clears the references. The window type
 * depends on the API level and the overlay permission.
 */
package unnamed;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import free.clean.phone.turbo.cleaner.R;

public class FloatingToast implements View.OnTouchListener {

    public Context context;

    public Handler handler = new Handler(Looper.getMainLooper());

    public WindowManager windowManager;

    public View toastView;
    public View closeButton;

    public WindowManager.LayoutParams layoutParams;

    public FloatingToast(Context context) {
        this.context = context;
    }

    public void dismiss() {
        // Cancels the pending auto-dismiss; otherwise the timer from an earlier show would close a
        // toast shown after it.
        handler.removeCallbacksAndMessages(null);
        if (toastView != null) {
            // Only attached views are removed; for example, nothing is removed after addView has
            // failed.
            if (toastView.getParent() != null)
                windowManager.removeView(toastView);
            toastView = null;
            windowManager = null;
        }
    }

    public void show() {
        // Dismissing first keeps at most one view from this instance on screen.
        dismiss();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        toastView = View.inflate(context, R.layout.custom_toast, null);
        closeButton = toastView.findViewById(R.id.btn_close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        // Not focusable, so key input stays with the window underneath, and the screen stays on
        // while the toast is shown.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        layoutParams.format = PixelFormat.TRANSLUCENT;
        if (Build.VERSION.SDK_INT >= 26) {
            if (Settings.canDrawOverlays(context)) {
                layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else {
                layoutParams.type = 2037;
            }
        } else {
            layoutParams.type = 2008;
        }
        toastView.setOnTouchListener(this);

        try {
            windowManager.addView(toastView, layoutParams);
        } catch (Exception e) {
            // A failed add resets the fields, so the timer posted below finds toastView null and
            // does nothing.
            dismiss();
        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                dismiss();
            }
        }, 5000);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            event.getRawX();
            event.getRawY();
        }

        // Every touch that reaches the toast view itself is consumed.
        return true;
    }
}
