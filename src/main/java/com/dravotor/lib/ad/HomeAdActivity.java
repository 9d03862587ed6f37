/*
 * onCreate checks the cached NativeHomeCard, picks one of two layouts by layoutType and fills it.
 * It then notifies the ad's callbacks that it was shown and marks it disabled. Closing through the
 * close view or Back releases the ad, sends onClose, re-enables it and calls initMainHandler. It
 * then sets nativeAd to null, so a second Back press skips all of this.
 */
package com.dravotor.lib.ad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import co.allconnected.lib.ad.R;

import unnamed.AdConfigManager;
import unnamed.BaseAd;
import unnamed.NativeHomeCard;

/**
 * Full-screen page for a ready NativeHomeCard, looked up by the placement in the "home_ad_id" extra.
 * The activity finishes itself whenever the ad cannot be shown.
 */
public class HomeAdActivity extends Activity implements View.OnClickListener {

    /**
     * Set only after the instance and readiness checks pass. Null means nothing was shown or the
     * page was already closed.
     */
    public NativeHomeCard nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        String placement = intent.getStringExtra("home_ad_id");

        try {
            // Any exception thrown during setup finishes the activity.
            BaseAd ad = AdConfigManager.adsByPlacement.get(placement);
            if (!(ad instanceof NativeHomeCard) || !ad.isReady()) {
                finish();
                return;
            }

            nativeAd = (NativeHomeCard) ad;

            // Layout types 2, 4, 5 and 6 are not rendered here. Type 3 gets the image-only layout,
            // and every other value gets the icon layout, which needs both icon and image.
            if (nativeAd.layoutType == 4
                    || nativeAd.layoutType == 5
                    || nativeAd.layoutType == 6
                    || nativeAd.layoutType == 2) {
                finish();
                return;
            }

            if (nativeAd.layoutType == 3) {
                setContentView(R.layout.activity_home_ad3);
                populateImageAdLayout();
            } else {
                if (nativeAd.icon == null || nativeAd.image == null) {
                    finish();
                    return;
                }

                setContentView(R.layout.activity_home_ad1);
                // The background is looked up by name at runtime, so an app may supply
                // native_ad_page_bg1. A result of 0 means no such drawable, and the layout's
                // default stays.
                int bgResId = getResources().getIdentifier("native_ad_page_bg1", "drawable", getPackageName());
                if (bgResId != 0) {
                    findViewById(R.id.homeAdContainer).setBackgroundResource(bgResId);
                }

                populateAdLayout();
            }

            if (nativeAd.callback != null) {
                nativeAd.callback.onAdShown();
            }

            if (nativeAd.loadCallback != null) {
                nativeAd.loadCallback.onShown(nativeAd);
            }
            // The ad stays disabled while on screen; onBackPressed turns this off again.
            nativeAd.setDisabled(true);
        } catch (Exception e) {
            finish();
        }
    }

    public final void populateAdLayout() {

        ImageView appIcon = findViewById(R.id.imageViewAdIcon);
        TextView appName = findViewById(R.id.textViewAppName);
        TextView appDesc = findViewById(R.id.textViewAppDesc);
        TextView adAction = findViewById(R.id.textViewAction);
        View closeW = findViewById(R.id.closeAdImageView);
        closeW.setOnClickListener(this);

        appName.setText(nativeAd.title);
        appDesc.setText(nativeAd.description);
        adAction.setText(nativeAd.actionText);
        appIcon.setImageBitmap(nativeAd.icon);
        // Only the action text view is handed to bindView in this layout.
        nativeAd.bindView(adAction);

        // Same runtime lookup by name as the page background, for native_ad_btn.
        int actionBtRes = getResources().getIdentifier("native_ad_btn", "drawable", getPackageName());
        if (actionBtRes != 0) {
            adAction.setBackgroundResource(actionBtRes);
        }

        // The same image fills both the shadow view and the main picture.
        ImageView iconShadow = findViewById(R.id.imageViewAdPicShadow);
        iconShadow.setImageBitmap(nativeAd.image);

        ImageView adPic = findViewById(R.id.imageViewAdPic);
        adPic.setImageBitmap(this.nativeAd.image);
    }

    public final void populateImageAdLayout() {
        View closeW = findViewById(R.id.closeAdImageView);
        closeW.setOnClickListener(this);

        ImageView imageView = findViewById(R.id.adImageView);
        imageView.setImageBitmap(nativeAd.image);
        // Here the whole image view is handed to bindView.
        nativeAd.bindView(imageView);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.closeAdImageView) {
            onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // The callback is cleared after onClose, so the close is reported once.
        if (this.nativeAd != null) {
            nativeAd.release();

            if (nativeAd.callback != null) {
                nativeAd.callback.onClose();
                nativeAd.callback = null;
            }

            nativeAd.setDisabled(false);
            nativeAd.initMainHandler();
            nativeAd = null;
        }

        // Exceptions from the default back handling are swallowed so the close path always
        // completes.
        try {
            super.onBackPressed();
        } catch (Exception ignore) {
        }
    }
}
