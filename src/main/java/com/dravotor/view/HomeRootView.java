/*
 * Home screen root that swaps between a first-run bottom panel with a pulsing guide hint and a
 * full panel of feature buttons. It also relays scan callbacks from a TrashClearPresenter to the
 * HomeAnimNew child. One Handler carries two messages: 1000 replays the guide animation every 2
 * seconds, and 1001 is a 10-second scan timeout that stops the presenter's scan. Both the panel
 * choice and the guide are gated on FirstRunFlags.enabled and the "first_enter_scan" preference.
 * setupBottomView must run after inflation, because it looks up the child views that it and
 * refreshState use.
 */
package com.dravotor.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.activity.AppsActivity;
import com.dravotor.activity.BatterySaverActivity;
import com.dravotor.activity.BoostActivityNew;
import com.dravotor.activity.CoolingActivity;
import com.dravotor.activity.MainActivity;
import com.dravotor.activity.WhatsAppCleanActivity;
import com.dravotor.whatsappclear.CheckRecentRun;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.List;

import unnamed.Logger2;
import unnamed.PrefUtils;
import unnamed.FirstRunFlags;
import unnamed.DimensionUtils;
import unnamed.PermissionChecker;
import unnamed.WhatsAppChecker;
import unnamed.TrashClearPresenter;
import unnamed.TrashCleanView;
import unnamed.Analytics;

public class HomeRootView extends ConstraintLayout implements View.OnClickListener, TrashCleanView,
        HomeAnimNew.TrashScanAnimListener {
    /**
     * Passed unchanged to the TrashClearPresenter constructor in startScanner.
     */
    public int scanType = 3;
    public HomeAnimNew animView;
    public FrameLayout bottomLayout = null;
    public ImageView guideImage = null;
    public View whatsappButton = null;
    public View boostButton = null;
    public View batteryButton = null;
    public View appsButton = null;
    public View cpuCoolerButton = null;
    public View junkButton = null;



    public TrashClearPresenter mTrashClearProxy;
    /**
     * Set by onCleanStart and cleared by setLoading; the 1001 timeout acts only while it is true.
     */
    public boolean scanning = false;
    /**
     * Records that a guide loop was pending when the view was detached, so onAttachedToWindow can
     * resume it.
     */
    private boolean guideLoopPaused = false;

    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1000:
                    playGuideAnim();
                // Case 1000 has no break, so after replaying the guide it also runs this timeout
                // check. The check stops the scan only while scanning is true, the view still has
                // a parent, and a presenter exists.
                case 1001:
                    if (scanning) {
                        if (getParent() == null) {
                        } else {
                            if (mTrashClearProxy != null) {
                                mTrashClearProxy.stopScan();
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

    public HomeRootView(Context context) {
        this(context, null);
    }

    public HomeRootView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeRootView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        markFirstEnter();
    }

    public void hideGuide() {
        if (guideImage != null) {
            guideImage.setVisibility(View.GONE);
        }
        // Removing the pending 1000 message ends the loop. An animation already running finishes
        // and hides the image itself in onAnimationEnd.
        mHandler.removeMessages(1000);
    }

    /**
     * The home view was taken off the screen (the scan layout replaced it): the guide loop stops.
     */
    public void onHomeCleared() {
        hideGuide();
    }

    public void cancelScanTimeout() {
        mHandler.removeMessages(1001);
    }

    public final void markFirstEnter() {
        // Runs from the constructor. It writes "first_enter" to the default shared preferences
        // through apply, only when the first-run flow is enabled.
        if (!FirstRunFlags.enabled) {
            return;
        }
        PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putBoolean("first_enter", true).apply();
    }


    public void startScanner() {

        // The presenter is created at most once. This happens only when the first-run scan is
        // recorded (or the flow is off) and PermissionChecker reports permission; otherwise
        // mTrashClearProxy stays null, and the timeout path skips it.
        if (mTrashClearProxy == null && (!FirstRunFlags.enabled || PrefUtils.getBoolean(getContext(), "first_enter_scan", false)) && PermissionChecker.hasPermission(getContext())) {
            mTrashClearProxy = new TrashClearPresenter(getContext(), this, scanType);
        }
    }

    public void refreshState() {
        // whatsapp button.
        if (whatsappButton != null) {
            if (WhatsAppChecker.isAvailable(getContext())) {
                whatsappButton.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the button's slot in the layout.
                whatsappButton.setVisibility(View.INVISIBLE);
            }
        }
        // update used and total size
        if (animView != null) {
            animView.updateUsedSpace();
        }

    }

    public static void showGuide(HomeRootView rootView) {
        rootView.playGuideAnim();
    }

    public static boolean isScanning(HomeRootView rootView) {
        return rootView.scanning;
    }

    public static ImageView getGuideImage(HomeRootView rootView) {
        return rootView.guideImage;
    }

    public final void playGuideAnim() {
        // Plays only while the first-run flow is on and its scan hasn't been recorded. Otherwise
        // nothing is rescheduled, so the loop ends.
        if (FirstRunFlags.enabled && !PrefUtils.getBoolean(getContext(), "first_enter_scan", false)) {
            if (guideImage == null) {
                guideImage = (ImageView) findViewById(R.id.guide_press_image);
            }
            guideImage.setVisibility(View.VISIBLE);
            // The hint fades from 0.1 to 1 and back to 0.1 while moving 10 dp up and left and
            // back, all in one 1300 ms linear pass.
            ObjectAnimator objectAnimator1 = ObjectAnimator.ofFloat(guideImage, "alpha", new float[] { 0.1f, 1.0f, 0.1f });
            ObjectAnimator objectAnimator2 = ObjectAnimator.ofFloat(guideImage, "translationX", new float[] { 0.0f, -DimensionUtils.dpToPx(10.0f), 0.0f });
            ObjectAnimator objectAnimator3 = ObjectAnimator.ofFloat(guideImage, "translationY", new float[] { 0.0f, -DimensionUtils.dpToPx(10.0f), 0.0f });
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.playTogether(new Animator[] { objectAnimator1, objectAnimator2, objectAnimator3 });
            animatorSet.setInterpolator(new LinearInterpolator());
            animatorSet.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {
                    HomeRootView.getGuideImage(HomeRootView.this).setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    HomeRootView.getGuideImage(HomeRootView.this).setVisibility(View.GONE);
                }

                @Override
                public void onAnimationCancel(Animator animation) {
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                }
            });
            animatorSet.setDuration(1300L);
            animatorSet.start();
            mHandler.removeMessages(1000);
            // Each pass reschedules itself 2000 ms after it starts, leaving about 700 ms hidden
            // between 1300 ms passes. Clearing first keeps only one pending message.
            mHandler.sendEmptyMessageDelayed(1000, 2000L);
            return;
        }
    }

    public void setupBottomView() {
        // The child lookups happen once; later calls reuse the cached views.
        if (animView == null) {
            animView = findViewById(R.id.main_clean_scan_anim);
            animView.setOnTrashScanAnimListener(this);
            bottomLayout = findViewById(R.id.bottom_layout);
        }

        if ((!FirstRunFlags.enabled) ||
                (PrefUtils.getBoolean(getContext(), "first_enter_scan", false))) {
            // Clearing before inflating keeps repeated calls from stacking bottom panels.
            bottomLayout.removeAllViews();
            LayoutInflater.from(getContext()).inflate(R.layout.main_clean_bottom_view, bottomLayout, true);
            final boolean havePermission = PermissionChecker.hasPermission(getContext());
            // Without permission the center size label is hidden, as it is on first entry.
            animView.setFirstEnter(!havePermission);
            animView.applyTheme();
            hideGuide();
            boostButton = findViewById(R.id.boost);
            boostButton.setOnClickListener(this);
            batteryButton = findViewById(R.id.battery);
            batteryButton.setOnClickListener(this);
            whatsappButton = findViewById(R.id.whatsapp);
            whatsappButton.setOnClickListener(this);
            appsButton = findViewById(R.id.apps);
            appsButton.setOnClickListener(this);
            cpuCoolerButton = findViewById(R.id.cpu_cooler);
            cpuCoolerButton.setOnClickListener(this);
            junkButton = findViewById(R.id.junk_file);
            junkButton.setOnClickListener(this);
        } else {
            bottomLayout.removeAllViews();
            // First-run branch: only the guide panel is inflated, the feature buttons aren't
            // looked up, and the center label is hidden.
            LayoutInflater.from(getContext()).inflate(R.layout.main_clean_first_bottom_view, bottomLayout, true);
            animView.setFirstEnter(true);
            playGuideAnim();
        }

        // refreshState null-checks whatsappButton and animView, so it also runs after the
        // first-run branch.
        refreshState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.boost:
                // Each launch needs the host to be MainActivity; the analytics event is logged
                // either way.
                if (getContext() instanceof MainActivity) {
                    BoostActivityNew.startBoostActivity((MainActivity) getContext());
                }
                Analytics.logEvent(getContext(), "main_click_boost");
                break;
            case R.id.battery:
                if (getContext() instanceof MainActivity) {
                    BatterySaverActivity.startBatterySaverActivity((MainActivity) getContext());
                }
                Analytics.logEvent(getContext(), "main_click_battery");
                break;
            case R.id.whatsapp:
                if (getContext() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getContext();
                    // The CheckRecentRun service is started before the WhatsApp clean screen
                    // opens.
                    activity.startService(new Intent(activity, CheckRecentRun.class));
                    activity.startActivity(new Intent(activity, WhatsAppCleanActivity.class));
                }
                Analytics.logEvent(getContext(), "main_click_whatsapp");
                break;
            case R.id.apps:
                if (getContext() instanceof MainActivity) {
                    MainActivity activity = (MainActivity) getContext();
                    activity.startActivity(new Intent(activity, AppsActivity.class));
                }
                Analytics.logEvent(getContext(), "main_click_apps");
                break;
            case R.id.cpu_cooler:
                if (getContext() instanceof MainActivity) {
                    CoolingActivity.startCoolingActivity((MainActivity) getContext());
                }
                Analytics.logEvent(getContext(), "main_click_cooler");
                break;
            case R.id.junk_file:
                if (getContext() instanceof MainActivity) {
                    ((MainActivity) getContext()).requestPermissionAndStartDetail(false);
                }
                Analytics.logEvent(getContext(), "main_click_junk");
                break;
        }
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Resumes a guide loop paused by onDetachedFromWindow. A loop that had no pending message
        // at detach isn't restarted.
        if (guideLoopPaused) {
            guideLoopPaused = false;
            playGuideAnim();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // A pending 1000 message means the loop was live. It is removed so the Handler doesn't
        // replay the animation on a detached view; the 1001 timeout is left in place.
        if (mHandler.hasMessages(1000)) {
            guideLoopPaused = true;
            mHandler.removeMessages(1000);
        }
        super.onDetachedFromWindow();
    }


    @Override
    public void finishActivity() {

    }

    @Override
    public void setTitle(String title) {

    }

    @Override
    public void setMessage(CharSequence message) {

    }

    @Override
    public void setLoading(boolean loading) {
        Logger2.log("MainCleanHeader", "showScannedView " + loading);
        // Ends a scan: the animation loop restarts, scanning and its timeout are cleared, and the
        // loading flag becomes haveSize, which decides what the clean button does.
        animView.restartAnim();
        scanning = false;
        mHandler.removeMessages(1001);
        animView.setHaveSize(loading);
        // With a false flag the center label is reset to 0B.
        if (!loading) {
            animView.setCenterSize(0);
        }
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError() {

    }

    @Override
    public void onProgress(int progress) {
        animView.setScanProgress(progress);
    }

    @Override
    public void onCleanStart() {
        animView.showEmptyState();
        scanning = true;
        // If neither setLoading nor cancelScanTimeout runs within 10 s, message 1001 stops the
        // scan.
        mHandler.sendEmptyMessageDelayed(1001, 10000);
    }

    @Override
    public void showResults(List<TrashInfo> results, long totalSize, long totalSystemCacheSize, int totalCount) {

    }

    @Override
    public void showGroupedResults(List<TrashInfo> results, HashMap<Integer, String> groupedSelection, long totalSize) {

    }

    @Override
    public void onItemScanned(long scannedSize, long scannedCount, String filePath) {
        // The label tracks the running scanned size as items arrive.
        animView.setCenterSize(scannedSize);
    }

    @Override
    public void onItemCleaned(long selectedCleanSize, long selectedCleanItemCount, String selectedCleanPath, long cleanedSize, long cleanedCount) {
        // Shows the cleaned total so far and restarts the loop on each cleaned item.
        animView.setCenterSize(cleanedSize);
        animView.restartAnim();
    }

    @Override
    public void onSizes(long totalSize, long[] sizes) {

    }
}
