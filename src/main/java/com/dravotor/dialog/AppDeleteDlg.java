/*
 * Confirmation dialog for deleting apps. The constructor inflates the layout and fills the message
 * for the given app count, and show() makes the window transparent and sizes it. A tap on OK calls
 * the registered DeleteConfirmListener before dismissing, while Cancel only dismisses.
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

/**
 * 应用卸载对话框类
 */
public class AppDeleteDlg extends AppCompatDialog implements View.OnClickListener {
    public Activity activity;

    public AppDeleteDlg(Activity activity, int appCount) {
        super(activity);
        this.activity = activity;
        setContentView(R.layout.apps_delete_dialog);
        setupContent(appCount);
    }

    public final void setupContent(int appCount) {
        findViewById(R.id.dialog_btn_ok).setOnClickListener(this);
        findViewById(R.id.dialog_btn_cancel).setOnClickListener(this);


        TextView contentTv = findViewById(R.id.dialog_content);
        // Exactly one app uses the singular string; any other count, including zero, is passed as
        // text into the plural string, e.g. 3 becomes "3".
        if (appCount == 1) {
            contentTv.setText(getContext().getResources().getString(R.string.apps_delete_dialog_content_one));
        } else {
            contentTv.setText(getContext().getResources().getString(R.string.apps_delete_dialog_content, appCount + ""));
        }
    }

    public void setDeleteListener(DeleteConfirmListener listener) {
        deleteListener = listener;
    }

    @Override
    public void dismiss() {
        // Any Throwable from the base dismiss is swallowed, so calls from a click or from show()'s
        // failure path cannot throw.
        try {
            super.dismiss();
        } catch (Throwable ignored) {

        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.dialog_btn_ok) {
            if (deleteListener != null) {
                deleteListener.onConfirm();
            }
            dismiss();
        } else if (v.getId() == R.id.dialog_btn_cancel) {
            dismiss();
        }
    }

    @Override
    public void show() {
        try {
            getWindow().setBackgroundDrawable(new ColorDrawable(0));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(getWindow().getAttributes());
            DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
            // Width is 77% of the screen width in pixels, e.g. 1080 px gives 831 px. The
            // attributes are applied after super.show() so the created window receives them, and
            // any failure while showing dismisses instead of throwing.
            lp.width = (int) (dm.widthPixels * 0.77f);
            super.show();
            getWindow().setAttributes(lp);
        } catch (Throwable t) {
            dismiss();
        }
    }

    public interface DeleteConfirmListener {
        void onConfirm();
    }

    public AppDeleteDlg.DeleteConfirmListener deleteListener;
}
