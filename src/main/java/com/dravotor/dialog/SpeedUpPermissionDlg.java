/*
 * Non-cancelable dialog asking for a permission used by the speed-up feature, with a settable top
 * icon and message. It reports how it was closed through SpeedUpResultListener: RESULT_CONFIRM
 * comes from the OK button and RESULT_CLOSE from the close image. Back press and outside touches
 * do nothing.
 */
package com.dravotor.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import free.clean.phone.turbo.cleaner.R;

public class SpeedUpPermissionDlg extends AppCompatDialog implements View.OnClickListener {

    public SpeedUpResultListener listener;
    public Activity activity;
    public TextView okButton = null;
    public ImageView topImage = null;
    public TextView contentView = null;

    /**
     * Result codes passed to SpeedUpResultListener.onResult: 1 for the OK button and 2 for the
     * close image.
     */
    public static int RESULT_CONFIRM = 1;
    public static int RESULT_CLOSE = 2;


    public SpeedUpPermissionDlg(Activity activity) {
        super(activity);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        this.activity = activity;
        setContentView(R.layout.speed_up_permission_dlg);
        initViews();
    }

    public void setContentText(int resId) {
        contentView.setText(resId);
    }

    @Override
    public void dismiss() {
        try {
            super.dismiss();
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        // OK notifies before dismissing, while close dismisses first and notifies after, so a
        // close handler runs after the dialog has already been asked to dismiss.
        if (v.getId() == R.id.dialog_btn_ok) {
            if (listener != null) {
                listener.onResult(RESULT_CONFIRM);
            }
            dismiss();
        } else if (v.getId() == R.id.close_image) {
            dismiss();
            if (listener != null) {
                listener.onResult(RESULT_CLOSE);
            }
        }
    }

    @Override
    public void onBackPressed() {
    }


    /**
     * Expects a drawable resource id; topImage is set by initViews during construction.
     */
    public void setIcon(int resourceId) {
        topImage.setImageResource(resourceId);
    }

    @Override
    public void show() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Width is 77% of screen width, e.g. 720 px gives 554 px. It is set after super.show()
            // so the created window receives it, and failures fall back to dismiss().
            lp.width = (int) (dm.widthPixels * 0.77f);
            super.show();
            getWindow().setAttributes(lp);
        } catch (Throwable t) {
            dismiss();
        }
    }


    public interface SpeedUpResultListener {
        void onResult(int status);
    }

    public void setListener(SpeedUpResultListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        topImage = findViewById(R.id.top_image);
        okButton = (TextView) findViewById(R.id.dialog_btn_ok);
        contentView = (TextView) findViewById(R.id.dialog_content);
        okButton.setOnClickListener(this);
        // The close image, not a cancel button, is the second exit here; its id is what onClick
        // checks for RESULT_CLOSE.
        findViewById(R.id.close_image).setOnClickListener(this);
    }
}
