/*
 * Runs the main screen, which switches between a home layout (state 0) run by HomeDrawerController
 * and a scan layout (state 1) run by ScanPresenter. Every switch goes through showLayout, which
 * refuses the change when the state is unchanged, when the home animation is running or when a
 * scan is in progress. onCreate can add a splash fragment, and picks the first layout from the
 * "is_from_cool" extra. Showing the home layout creates a BannerAdAgent, whose listener calls
 * showBannerAd to place ranked banner views. The storage-permission flow gates entry to the scan,
 * and activity results from the usage-access settings reopen the boost, battery or cooling
 * screens.
 */
package com.dravotor.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;

import com.dravotor.dialog.PermissionDenyDlg;
import com.dravotor.fragment.SplashFragment;
import com.dravotor.lib.ad.BannerAdAgent;
import com.dravotor.view.HomeAnimNew;

import free.clean.phone.turbo.cleaner.R;

import java.util.ArrayList;
import java.util.HashMap;

import unnamed.AdmobBannerAd;
import unnamed.ActivityTracker;
import unnamed.Analytics;
import unnamed.BaseAd;
import unnamed.DebugFlags;
import unnamed.DeferredTaskRunner;
import unnamed.FirstRunFlags;
import unnamed.HomeDrawerController;
import unnamed.Logger2;
import unnamed.PermissionChecker;
import unnamed.PrefUtils;
import unnamed.AdxBannerAd;
import unnamed.ScanPresenter;
import unnamed.UsageAccessUtil;

public class MainActivity extends BaseActivityNew implements View.OnClickListener {
    /**
     * These request codes are matched in onActivityResult, and each one reopens its feature once
     * usage access is granted.
     */
    public static final int REQUEST_SYSTEM_USAGE_ACCESS_CODE = 20;
    public static final int REQUEST_SYSTEM_USAGE_ACCESS_CODE_BATTERY_SAVE = 21;
    public static final int REQUEST_SYSTEM_USAGE_ACCESS_CODE_COOLING = 22;
    public static final String FRAGMENT_TAG_SPLASH = "splash";
    public static final int STATE_HOME = 0;
    public static final int STATE_SCAN = 1;
    public static final int REQUEST_CODE_SAFE_CLEAN = 3030;
    public static final int RESULT_CODE_SAFE_CLEAN = REQUEST_CODE_SAFE_CLEAN;
    public DeferredTaskRunner delayTasks;
    public ScanPresenter scanLayoutManager = null;
    public HomeDrawerController homeLayoutManager = null;
    public FrameLayout splashLayout;
    public SplashFragment splashFragment;
    /**
     * -1 means that no layout is shown yet, so the first showLayout call always passes the
     * same-state check.
     */
    public int state = -1;
    /**
     * Any value other than -1 is shown, with animation, at the next onStop and then reset to -1.
     */
    public int mPendingState = -1;
    public boolean fromCool = false;
    public Handler handler = new Handler();

    /**
     * Set to true once the listener shows a banner, which stops showLayout from creating a new
     * agent each time home is shown.
     */
    public Boolean bannerAdShown = Boolean.valueOf(false);
    public FrameLayout bannerAdLayout;

    /**
     * Listener for the "banner_main" placement. It allows every ad type and passes each ad to
     * showBannerAd, making the banner area visible only when the ad is actually placed.
     */
    public class BannerAdListener implements unnamed.BannerAdListener {
        public BannerAdListener() {
        }

        public String getPlacement() {
            return "banner_main";
        }

        public boolean showAd(BaseAd ad, int ranking) {
            boolean itemShow = MainActivity.this.showBannerAd(ad, ranking);
            if (itemShow) {
                MainActivity.this.bannerAdShown = Boolean.valueOf(true);
                MainActivity.this.bannerAdLayout.setVisibility(View.VISIBLE);
            }
            return itemShow;
        }

        public void onPreloadIds(HashMap<Integer, String> hashMap, boolean hasInternet) {
        }

        public boolean isAdTypeEnabled(String placement) {
            return true;
        }

        public void onAdReady(BaseAd ad) {
        }

        public void onAllFailed() {
        }
    }

    public BannerAdAgent bannerAdAgent;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        boolean showMain = false;
        boolean ignoreShowSplash = false;
        // A launcher start on top of an existing task only brings that task forward.
        try {
            if (intent != null && intent.hasCategory("android.intent.category.LAUNCHER") && "android.intent.action.MAIN".equals(intent.getAction()) && !isTaskRoot()) {
                finish();
                return;
            }
        } catch (Exception e) {
        }
        // The runner must exist before postHomeLayoutInit queues its task. That task reads
        // homeLayoutManager only when it runs, so the manager can be created afterwards.
        this.delayTasks = new DeferredTaskRunner();
        setContentView(R.layout.activity_main_new);
        postHomeLayoutInit();
        this.homeLayoutManager = new HomeDrawerController(this);
        this.scanLayoutManager = new ScanPresenter(this);
        // The splash appears only while the tracker reports the app in the foreground. If no
        // splash is shown, ignoreShowSplash makes the home layout restore with animation; when the
        // splash is shown, home is restored without it.
        if (ActivityTracker.getInstance().isForeground()) {
            showMain = true;
        }
        Logger2.log(FRAGMENT_TAG_SPLASH, "mainActivity show splash:" + showMain);
        if (showMain) {
            showSplashLayout();
        } else {
            ignoreShowSplash = true;
        }
        this.fromCool = intent.getBooleanExtra("is_from_cool", false);
        this.scanLayoutManager.setFromCooling(Boolean.valueOf(this.fromCool));
        // A start from cooling goes straight to the scan layout, where showLayout shows the scan
        // view directly without the animated path.
        if (this.fromCool) {
            forceShowLayout(STATE_SCAN, true);
        } else {
            forceShowLayout(STATE_HOME, ignoreShowSplash);
        }
        // This is assigned after the first showLayout call, which may already have created the
        // banner agent; the listener reads the field only when an ad is shown.
        this.bannerAdLayout = (FrameLayout) findViewById(R.id.layout_banner_ad);
    }

    /**
     * Resetting state to -1 defeats only the same-state check. The animating and scanning guards
     * in showLayout still apply.
     */
    public final void forceShowLayout(int index, boolean show) {
        this.state = -1;
        showLayout(index, show);
    }

    /**
     * The return value is the same foreground flag that is passed to the fragment as "launching".
     */
    public final boolean showSplashLayout() {
        if (this.splashLayout == null) {
            this.splashLayout = (FrameLayout) findViewById(R.id.splash_layout);
        }
        this.splashLayout.setVisibility(View.VISIBLE);
        this.splashFragment = new SplashFragment();
        Bundle bundle = new Bundle();
        boolean showSplash = ActivityTracker.getInstance().isForeground();
        bundle.putBoolean("launching", showSplash);
        this.splashFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.splash_layout, this.splashFragment, FRAGMENT_TAG_SPLASH).commitAllowingStateLoss();
        // Running the pending transaction now attaches the splash fragment before onCreate goes on
        // to show the first layout.
        getSupportFragmentManager().executePendingTransactions();
        return showSplash;
    }

    public DeferredTaskRunner delayTaskManager() {
        return this.delayTasks;
    }

    public ScanPresenter getScanLayoutManager() {
        return this.scanLayoutManager;
    }

    public Toolbar getToolbar() {
        return toolbar;
    }

    public final void postHomeLayoutInit() {
        // The task is queued under the key STATE_HOME (0) and restores the home view without
        // animation.
        this.delayTasks.addTask(STATE_HOME, new Runnable() {
            public void run() {
                MainActivity.this.homeLayoutManager.restoreHomeView(false);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.homeLayoutManager != null) {
            this.homeLayoutManager.releaseRootView();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each usage-access code reopens its screen only if access has been granted by the time
        // the user returns. REQUEST_COOL_CLEAN finishes this activity instead.
        if (requestCode == REQUEST_SYSTEM_USAGE_ACCESS_CODE) {
            if (UsageAccessUtil.hasUsageAccess(this)) {
                BoostActivityNew.startBoostActivity(this);
            }
        } else if (requestCode == REQUEST_SYSTEM_USAGE_ACCESS_CODE_BATTERY_SAVE) {
            if (UsageAccessUtil.hasUsageAccess(this)) {
                BatterySaverActivity.startBatterySaverActivity(this);
            }
        } else if (requestCode == REQUEST_SYSTEM_USAGE_ACCESS_CODE_COOLING) {
            if (UsageAccessUtil.hasUsageAccess(this)) {
                CoolingActivity.startCoolingActivity(this);
            }
        } else if (requestCode == CoolingActivity.REQUEST_COOL_CLEAN) {
            finish();
        } else if (requestCode == CoolingActivity.REQUEST_COOL_HOME) {
            if (this.homeLayoutManager != null) {
                this.homeLayoutManager.restoreHomeView(false);
                // The centre size comes from "totalSize" and defaults to 0.
                if (resultCode == RESULT_CANCELED) {
                    HomeAnimNew homeAnim = this.homeLayoutManager.getScanAnim();
                    if (homeAnim != null && data != null) {
                        homeAnim.setCenterSize(data.getLongExtra("totalSize", 0L));
                    }
                }
            }
        }
        // The shared callback runs after every result, whatever its request code.
        if (UsageAccessUtil.getInstance().callback != null) {
            UsageAccessUtil.getInstance().callback.onResult();
        }
    }

    /**
     * This sets the state directly, without any of the view changes that showLayout makes.
     */
    public void setState(int state) {
        this.state = state;
    }

    public void onClick(View view) {
        // No view id is handled, so every click is ignored.
        switch (view.getId()) {
            default:
                return;
        }
    }

    // Returns to the home layout once no animation or scan is running, checking again every 300 ms.
    public void onBackDelay() {
        // Once both managers are idle, home is shown without animation; until then this method
        // posts itself to run again.
        if (!this.homeLayoutManager.isAnimating() && !this.scanLayoutManager.isScanning()) {
            showLayout(STATE_HOME, false);
        } else {
            this.handler.postDelayed(new Runnable() {
                public void run() {
                    MainActivity.this.onBackDelay();
                }
            }, 300L);
        }
    }

    @Override
    public void onBackPressed() {
        // In the scan state, ScanPresenter gets the first chance to handle Back. If it does not,
        // home is shown with animation, but that call is ignored while the home animation or a
        // scan is running, and the state then stays at SCAN.
        if (this.state == STATE_SCAN) {
            if (!this.scanLayoutManager.onBackPressed()) {
                showLayout(STATE_HOME, true);
                Analytics.logEvent(this, "main_show");
                // Clearing the flag makes later onStart calls log "main_show" instead of the
                // first-clean event.
                if (FirstRunFlags.firstClean) {
                    FirstRunFlags.firstClean = false;
                }
            } else {
                return;
            }
        } else if (this.state == 0 && !this.scanLayoutManager.onBackPressed() && !this.homeLayoutManager.closeDrawerIfOpen()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.scanLayoutManager != null) {
            this.scanLayoutManager.stopScan();
        }
    }

    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    public boolean isSplashShowing() {
        // 0 is View.VISIBLE, so this is true only while the splash container is visible.
        return this.splashLayout != null && this.splashLayout.getVisibility() == 0;
    }

    public void hideSplashLayout() {
        if (this.splashLayout != null) {
            // 8 is View.GONE.
            this.splashLayout.setVisibility(8);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // With the debug flag on, the first-clean state is skipped on every start.
        if (DebugFlags.enabled && FirstRunFlags.firstClean) {
            FirstRunFlags.firstClean = false;
        }
        // While the splash is visible nothing is logged here, because removeSplashFragment logs
        // the same event when the splash goes away.
        if (!isSplashShowing()) {
            if (FirstRunFlags.firstClean) {
                Analytics.logEvent(this, "first_clean_calculate_show");
            } else {
                Analytics.logEvent(this, "main_show");
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (this.mPendingState != -1) {
            showLayout(this.mPendingState, true);
            this.mPendingState = -1;
        }
    }

    public void removeSplashFragment() {
        // Once the fragment is removed the field is set to null, so a second call does nothing. If
        // the commit throws, the field is kept and no event is logged.
        if (!isFinishing() && this.splashFragment != null) {
            if (this.homeLayoutManager != null) {
                this.homeLayoutManager.resetRootView();
            }
            try {
                getSupportFragmentManager().beginTransaction().remove(this.splashFragment).commitAllowingStateLoss();
                this.splashFragment = null;
                if (FirstRunFlags.firstClean) {
                    Analytics.logEvent(this, "first_clean_calculate_show");
                } else {
                    Analytics.logEvent(this, "main_show");
                }
            } catch (Exception e) {
            }
        }
    }

    public void showLayout(int newState, boolean needAnimate) {
        // Example: with state 0, asking for 1 while nothing is animating or scanning sets state to
        // 1 and shows the scan layout. The same request during a scan is dropped and leaves state
        // at 0.
        if (this.state != newState && !this.homeLayoutManager.isAnimating() && !this.scanLayoutManager.isScanning()) {
            this.state = newState;
            if (newState == 0) {
                this.scanLayoutManager.removeViews();
                this.homeLayoutManager.restoreHomeView(needAnimate);
                // A new agent is created on each switch to home until a banner has been shown.
                if (this.bannerAdAgent == null || !this.bannerAdShown.booleanValue()) {
                    this.bannerAdAgent = new BannerAdAgent(this, new BannerAdListener(), true);
                }
            } else if (newState != 1) {
            } else {
                // When started from cooling, the home view is cleared and the scan view is shown
                // without animation.
                if (this.fromCool) {
                    this.homeLayoutManager.clearHomeView();
                    this.scanLayoutManager.showScanView();
                    return;
                }
                this.homeLayoutManager.startScanAnimation();
                this.scanLayoutManager.animateShow();
            }
        }
    }

    /**
     * userVisible is true when called from onRequestPermissionsResult. With permission granted,
     * the scan layout is shown and "first_enter_scan" is saved. Without it, a visible call only
     * offers the rationale dialog, and that dialog's confirm calls this method again with false so
     * that a new request is made.
     */
    public void requestPermissionAndStartDetail(boolean userVisible) {
        boolean result = PermissionChecker.hasStoragePermission(this);
        if (userVisible) {
            Analytics.logEvent(this, result ? "storage_auth_allow" : "storage_auth_deny");
        }
        if (result) {
            showLayout(1, true);
            PrefUtils.putBoolean(this, "first_enter_scan", true);
            return;
        }
        // This is true after an earlier denial for which the system still allows another request.
        boolean showDialog = ActivityCompat.shouldShowRequestPermissionRationale(this, "android.permission.WRITE_EXTERNAL_STORAGE");
        if (userVisible) {
            if (showDialog) {
                PermissionDenyDlg permissionDenyDlg = new PermissionDenyDlg(this);
                permissionDenyDlg.setOkText(R.string.ok);
                permissionDenyDlg.setContentText(R.string.permission_ok_content);
                permissionDenyDlg.setListener(new PermissionDenyDlg.PermissionDenyListener() {
                    public void onConfirm() {
                        MainActivity.this.requestPermissionAndStartDetail(false);
                    }
                });
                permissionDenyDlg.show();
            }
            return;
        }
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
        permissions.add("android.permission.READ_EXTERNAL_STORAGE");
        String[] permissionArray = (String[]) permissions.toArray(new String[permissions.size()]);
        // After the first request, a denial without rationale can only be undone in the app settings.
        if (!PrefUtils.getBoolean(this, "sdcard_first_permission", false) || showDialog) {
            // onRequestPermissionsResult does not check 1001, so the result of any permission
            // request re-enters this method with userVisible true.
            ActivityCompat.requestPermissions(this, permissionArray, 1001);
            PrefUtils.putBoolean(this, "sdcard_first_permission", true);
            Analytics.logEvent(this, "storage_auth_show");
            return;
        }
        // This is reached once the first request has been made and no rationale is offered; the
        // dialog's confirm opens the application details settings for the package named in the
        // URI.
        final PermissionDenyDlg deny = new PermissionDenyDlg(this);
        deny.setListener(new PermissionDenyDlg.PermissionDenyListener() {
            public void onConfirm() {
                MainActivity.this.startActivity(new Intent("android.settings.APPLICATION_DETAILS_SETTINGS", Uri.parse("package:free.clean.phone.turbo.cleaner")));
            }
        });
        deny.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        requestPermissionAndStartDetail(true);
    }

    // A banner already shown stays unless the new ad has a lower priority value.
    public final boolean showBannerAd(BaseAd adItem, int ranking) {
        // Ranks compare as plain integers. For example, an existing banner tagged 2 is replaced by
        // an ad ranked 1, while an ad ranked 2 or 3 is refused. An existing banner view without an
        // Integer tag always blocks the new ad.
        Logger2.logFormat("ad-admobBanner", "showBannerAD : " + adItem.getAdId() + " -- priority : " + ranking, new Object[0]);
        FrameLayout bannerContainer = (FrameLayout) findViewById(R.id.banner_container);
        // Without the container in the layout, no ad can be placed.
        if (bannerContainer == null) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        View admobContainer = bannerContainer.findViewById(R.id.admobBannerRootView);
        if (admobContainer != null) {
            Object tag = admobContainer.getTag();
            if (tag instanceof Integer) {
                if (((Integer) tag).intValue() > ranking) {
                    bannerContainer.removeView(admobContainer);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        View adxContainer = bannerContainer.findViewById(R.id.adxBannerRootView);
        if (adxContainer != null) {
            Object tag2 = adxContainer.getTag();
            if (tag2 instanceof Integer) {
                if (((Integer) tag2).intValue() > ranking) {
                    bannerContainer.removeView(adxContainer);
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }
        Logger2.logFormat("ad-admobBanner", "showBannerAD : show -- " + adItem.getAdId(), new Object[0]);
        // Only AdmobBannerAd and AdxBannerAd are placed; any other type returns false after the
        // checks above.
        if (adItem instanceof AdmobBannerAd) {
            View view = ((AdmobBannerAd) adItem).getView();
            bannerContainer.addView(view, params);
            // The rank is stored as the view's tag so that the next call can compare against it.
            view.setTag(Integer.valueOf(ranking));
            return true;
        } else if (!(adItem instanceof AdxBannerAd)) {
            return false;
        } else {
            View view2 = ((AdxBannerAd) adItem).getView();
            bannerContainer.addView(view2, params);
            view2.setTag(Integer.valueOf(ranking));
            return true;
        }
    }
}
