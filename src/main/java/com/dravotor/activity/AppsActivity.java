/*
 * Hosts the app list screen. onCreate shows a loading view and starts AppsPresenterImpl, which
 * reports back through the AppsView callbacks. onScanAppsFinish installs a new AppsFragment wired
 * to the presenter. onRefreshAllData stores the ScanResult and pushes it into that fragment; the
 * first time, it goes through a 200 ms polling retry that ends by hiding the loading view. On
 * finish, if data arrived, the app count and summed size go out as a local data_update broadcast,
 * and every presenter callback returns early once the activity is finishing.
 */
package com.dravotor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravotor.app.AppsFragment;

import free.clean.phone.turbo.cleaner.R;

import unnamed.AppInfo;
import unnamed.AppsPresenter;
import unnamed.AppsPresenterImpl;
import unnamed.AppsView;
import unnamed.FileSizeUtils;
import unnamed.IntentUtils;
import unnamed.ScanResult;

public class AppsActivity extends BaseActivityNew implements View.OnClickListener, AppsView {
    public static final String TAG = AppsActivity.class.getSimpleName();
    public static final boolean DEBUG = false;
    public static final int BROADCAST_DATA_TYPE_UNUSED_APP = 3;
    public static final String BROADCAST_ACTION_DATA_UPDATE = "data_update";
    public static final String BROADCAST_COUNT = "count";
    public static final String BROADCAST_CHECKED_SIZE = "checked_size";
    public static final String BROADCAST_TYPE = "type";

    public static final String UNINSTALL = "uninstall_type";
    public static final int CATE_UNINSTALL_SYSTEM_APP = 902;

    private AppsPresenter presenter;
    private AppsFragment appsFragment;
    private ScanResult scanResult;
    private View loadingView;
    private Handler handler = new Handler();

    /**
     * Set by the first onRefreshAllData. It decides whether finish broadcasts totals and whether
     * later refreshes skip the delayed retry path.
     */
    private boolean dataUpdated = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apps);
        initView();
        initData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    protected void initView() {
        loadingView = FileSizeUtils.findViewOf(this, R.id.loading);
        loadingView.setVisibility(View.VISIBLE);
    }

    protected void initData() {
        presenter = new AppsPresenterImpl(getApplicationContext(), this);
        Intent intent = FileSizeUtils.getIntentFrom(this);
        // When an intent is present, come_from 0 and uninstall_type 1 are written into it before
        // presenter.load() runs.
        if (intent != null) {
            IntentUtils.putIntExtra(intent, "come_from", 0);
            IntentUtils.putIntExtra(intent, UNINSTALL, 1);
        }
        presenter.load();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A result for request code 12820 makes the fragment move on to its next uninstall,
        // passing false.
        if (requestCode == 12820) {
            appsFragment.uninstallNextApp(false);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.common_ll_left) {
            onBackPressed();
        }
    }

    @Override
    public void finish() {
        // Any failure while building or sending the broadcast is swallowed, so super.finish always
        // runs.
        try {
            Context context = getApplicationContext();
            Intent goBackIntent = new Intent();
            goBackIntent.setAction(BROADCAST_ACTION_DATA_UPDATE);

            if (dataUpdated) {
                long[] appTotals = getScanTotals();
                goBackIntent.putExtra(BROADCAST_TYPE, BROADCAST_DATA_TYPE_UNUSED_APP);
                goBackIntent.putExtra(BROADCAST_COUNT, (int) appTotals[1]);
                goBackIntent.putExtra(BROADCAST_CHECKED_SIZE, appTotals[0]);

                LocalBroadcastManager.getInstance(context).sendBroadcast(goBackIntent);
            }
        } catch (Throwable e) {
        }

        super.finish();
    }

    /**
     * Returns {total size, app count}, and a null scanResult yields {0, 0}. For example, apps of
     * 10 and 25 bytes give {35, 2}.
     */
    private long[] getScanTotals() {
        long[] appState = {0, 0};
        if (scanResult == null) {
            return appState;
        }

        appState[1] = scanResult.apps.size();
        for (AppInfo appInfo : scanResult.apps) {
            appState[0] += appInfo.size;
        }

        return appState;
    }

    public void onRootStateChange(boolean isRoot) {
        if (!dataUpdated) {
        }
    }

    @Override
    protected void onDestroy() {
        // Dropping pending callbacks stops the 200 ms refresh retries from touching views after
        // destruction.
        handler.removeCallbacksAndMessages(null);
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Gives null while finishing, so callers never receive an activity that is closing.
     */
    public Activity getActivity() {
        if (isFinishing()) {
            return null;
        }

        return this;
    }

    @Override
    public void onScanAppsStart() {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void onScanAppsProgress(int process) {
        if (isFinishing()) {
            return;
        }
    }

    @Override
    public void onRefreshAllData(int dateInZone, ScanResult scanResult) {
        if (isFinishing()) {
            return;
        }

        this.scanResult = scanResult;
        // Only the first delivery takes the delayed full path that also hides the loading view;
        // later deliveries update the fragment at once.
        if (!dataUpdated) {
            dataUpdated = true;
            refreshAppsView(true);
        } else {
            updateAppsFragment();
        }
    }

    @Override
    public void onScanAppsFinish(boolean notify) {
        if (isFinishing()) {
            return;
        }

        showAppsFragment();
    }

    private void refreshAppsView(boolean full) {
        // With full true, a retry is always scheduled, even if the fragment already exists. Each
        // retry passes false and reposts every 200 ms until isCreated is true, then shows the data
        // with mode 2 and hides the loading view, ignoring any exception there.
        if (full || !appsFragment.isCreated()) {
            // retry until the fragment has been created
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    refreshAppsView(false);
                }
            }, 200L);
        } else {
            try {
                updateAppsFragment();
                loadingView.setVisibility(View.GONE);
            } catch (Exception e) {
            }
        }
    }

    private void showAppsFragment() {
        // Each scan finish builds a fresh fragment, and commitAllowingStateLoss lets the replace
        // go through even after state has been saved.
        appsFragment = new AppsFragment();
        appsFragment.setCallback(presenter);
        getSupportFragmentManager().beginTransaction().replace(R.id.triangle_tab_viewpager, appsFragment).commitAllowingStateLoss();
    }

    private void updateAppsFragment() {
        appsFragment.showData(scanResult, 2);
    }

}
