/*
 * Non-cancelable dialog shown after a permission is refused. Back press, outside touches and
 * cancel are blocked, so it closes only through its OK or cancel button. OK runs the
 * PermissionDenyListener and then dismisses. The button label and message can be swapped by
 * resource id after construction, because initViews caches both views.
 */
package com.dravotor.dialog;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;

import free.clean.phone.turbo.cleaner.R;

public class PermissionDenyDlg extends AppCompatDialog implements View.OnClickListener {

    public PermissionDenyListener listener;
    public Activity activity;
    public TextView okButton = null;
    public TextView contentView = null;

    public PermissionDenyDlg(Activity activity) {
        super(activity);
        this.activity = activity;
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(R.layout.permission_deny_dlg);
        initViews();
    }

    /**
     * Only usable after the constructor, whose initViews call fills okButton; resId must be a
     * string resource.
     */
    public void setOkText(int resId) {
        okButton.setText(resId);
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
        if (v.getId() == R.id.dialog_btn_ok) {
            if (listener != null) {
                listener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_btn_cancel) {
            dismiss();
        }
    }

    /**
     * Left empty so the back key neither cancels nor dismisses the dialog.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void show() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Uses the same sizing as the other dialogs: 77% of screen width, applied after
            // super.show(). Any failure while showing dismisses the dialog instead of throwing.
            lp.width = (int) (dm.widthPixels * 0.77f);
            super.show();
            getWindow().setAttributes(lp);
        } catch (Throwable t) {
            dismiss();
        }
    }


    public interface PermissionDenyListener {
        void onConfirm();
    }

    public void setListener(PermissionDenyListener listener) {
        this.listener = listener;
    }

    public final void initViews() {
        okButton = (TextView) findViewById(R.id.dialog_btn_ok);
        contentView = (TextView) findViewById(R.id.dialog_content);
        okButton.setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);
    }
}
