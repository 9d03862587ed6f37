/*
 * Shows the about screen: onCreate inflates the layout, writes "Version " followed by the name
 * from ActivityHelper.getVersionName into the current-version text, and makes the version text
 * open the privacy page in CustomWebViewActivity.
 */
package com.dravotor.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import free.clean.phone.turbo.cleaner.R;

import unnamed.ActivityHelper;

public class AboutActivity extends BaseActivityNew {
    @Override
    public void onStart() {
        super.onStart();
    }
    
    /**
     * Reacts only to clicks on textViewVersion, the one view showVersion attaches it to, and opens
     * CustomWebViewActivity with the privacy2 string and the fixed policy address.
     */
    private View.OnClickListener versionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.textViewVersion) {
                CustomWebViewActivity.start(
                        AboutActivity.this,
                        getResources().getString(R.string.privacy2),
                        "https://app.example/legal/privacy_policy.html");
            }
        }
    };

    private void showVersion() {
        String versionName;
        String versionStr = "Version ";
        versionName = ActivityHelper.getVersionName(this);
        versionStr += versionName;

        ((TextView) findViewById(R.id.textViewCurrentVersion)).setText(versionStr);
        findViewById(R.id.textViewVersion).setOnClickListener(versionClickListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_about);
        showVersion();
    }

}
