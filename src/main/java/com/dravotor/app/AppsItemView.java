/*
 * List row for one app, built by inflating apps_item into this ConstraintLayout. Setters fill the
 * icon, name, size text and check mark.
 */
package com.dravotor.app;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import free.clean.phone.turbo.cleaner.R;

public class AppsItemView extends ConstraintLayout {

    public TextView appName;
    public ImageView appImage;
    public TextView appSize;
    public ImageView selectImage;

    public AppsItemView(Context context) {
        super(context);
        initViews();
    }

    public AppsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }


    public AppsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    /**
     * Every constructor calls this. attachToRoot is true, so the inflated children become this
     * view's own, and the lookups below search them. Minimum height comes from scan_item_height
     * through both the View and ConstraintLayout setters.
     */
    public final void initViews() {
        LayoutInflater.from(getContext())
                .inflate(R.layout.apps_item, this, true);

        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
        setMinHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
        setMinimumHeight(getResources().getDimensionPixelSize(R.dimen.scan_item_height));
        selectImage = findViewById(R.id.select);
        appImage = findViewById(R.id.app_image);
        appName = findViewById(R.id.app_name);
        appSize = findViewById(R.id.app_size);
    }

    /**
     * Swaps the check icon and sets the view's activated state to match the flag.
     */
    public void setChecked(boolean check) {
        if (check) {
            selectImage.setImageResource(R.drawable.ic_select);
            this.setActivated(true);
        } else {
            selectImage.setImageResource(R.drawable.ic_notselect);
            this.setActivated(false);


        }
    }

    public void setImageDrawable(Drawable drawable) {
        appImage.setImageDrawable(drawable);
    }

    public void setSize(String s) {
        appSize.setText(s);
    }

    public void setText(String s) {
        appName.setText(s);
    }
}
