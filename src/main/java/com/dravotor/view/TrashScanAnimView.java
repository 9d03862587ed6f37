/*
 * A FrameLayout that inflates the scan loading layout into itself and exposes its root, a circular
 * progress view and the used-space label. Only the background color setter does anything; the
 * size, file-list and listener setters are empty.
 */
package com.dravotor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import free.clean.phone.turbo.cleaner.R;

public class TrashScanAnimView extends FrameLayout {
    public CircularView circleView = null;
    public View cleanRoot;
    public Context context;
    public TextView usedSpaceText;

    public TrashScanAnimView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        this.context = context;
        initView();

    }

    public void initView() {
        // Already inflated, so returns early to avoid adding the layout twice.
        if (this.cleanRoot != null) {
            return;
        }
        Log.i("kcc", "initView");
        inflate(this.context, R.layout.scan_loading_layout, this);
        Log.i("kcc", "initView 22");
        this.cleanRoot = findViewById(R.id.clean_scan_root);
        this.circleView = (CircularView) findViewById(R.id.home_clean_circle);
        // The circle's scale is 0–1000, so any value set on it must use that range, e.g. 500 fills
        // half.
        this.circleView.setMax(1000);
        this.usedSpaceText = findViewById(R.id.used_space);
    }


    public void setTrashScanBackgroundColor(int i) {
        // initView runs in the constructor, so cleanRoot is already set when this is called.
        this.cleanRoot.setBackgroundColor(i);
    }

    public void setCenterSize(long f) {
    }

    public void setTrashScanFileList(CharSequence charSequence) {
    }

    public void setTrashScanSize(long j) {
    }

    public void setOnTrashScanAnimLisener(TrashScanListener trashScanListener) {
    }

    public interface TrashScanListener {
    }
}
