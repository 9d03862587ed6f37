/*
 * Runs a boost screen. A circular progress sweep plays while TrashScanner reports back through the
 * ScanResultView callbacks and fills mScannedSize. When the sweep ends, the activity either goes
 * straight to the result views (nothing found) or first plays a percent countdown and a launch
 * animation. In both cases it then asks the scanner to clean its trash list. showResultView waits
 * a further delay, writes the size text and adds either the rating fragment or a banner ad, and
 * onDestroy tears down the animator, pending handler posts and scanner.
 */
package com.dravotor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.FragmentActivity;

import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.MainApplication;
import com.dravotor.fragment.RatingFragment;
import com.dravotor.lib.ad.BannerAdAgent;
import com.dravotor.view.ClearRootView;
import com.dravotor.view.ColorArcProgressBar;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.List;

import unnamed.Logger2;
import unnamed.AdmobBannerAd;
import unnamed.AdxBannerAd;
import unnamed.BaseAd;
import unnamed.Analytics;
import unnamed.FirstRunFlags;
import unnamed.ResultNavigator;
import unnamed.ScanResultView;
import unnamed.SpeedUpPermissionHelper;
import unnamed.TrashScanner;

public class BoostActivityNew extends BaseActivityNew implements ScanResultView, RatingFragment.RatingHideListener {

    /**
     * Created at most once, in the delayed part of showResultView, and only when the rating
     * fragment is not shown.
     */
    private BannerAdAgent mBannerAdAgent;
    /**
     * Guards the one-time finish-view animation in BannerAdListener.showAd, so a later ad that
     * replaces an earlier one does not replay it.
     */
    private boolean mAdShown;
    private boolean mBackDisabled = false;

    private View mBoostScanBg;
    private View mScanProgressPercent;
    private TextView mScanProgressText;
    private View mBoostImgParent;
    private View mBoostScanBgMiddle;
    private View mBoostRotate;
    private ColorArcProgressBar mCircularProgress;
    private View mBoostUpBg;
    private ImageView mBoostImg;
    private ImageView mClearFinishCircle;
    private TextView mAppName;
    /**
     * Holds this activity from onCreate so anonymous listeners and runnables can pass it to
     * helpers and cast it to FragmentActivity or AppCompatActivity.
     */
    private Activity activity;
    private ImageView mWaterWave;
    View mCleanFinishBg;
    CardView mClearCardView;
    View mClearFinishTextPosition;
    /**
     * The no-argument Handler binds to the looper of the thread building the activity (the main
     * thread), so its runnables may touch views.
     */
    private Handler handler = new Handler();
    TextView mScanCleanText;
    View mCleanBg4;
    View mCleanBg4Two;
    Group mClearedGroup = null;
    ImageView mClearFinishOk = null;
    View mRateParent=null;
    /**
     * -1 until the scanner reports; showScanEnd and onProgress overwrite it, and any value of 0 or
     * less makes the sweep skip the scan animation and the result show the zero-size text.
     */
    public long mScannedSize = -1;
    TrashScanner scanner;
    /**
     * Wall-clock time at which startScanAnim began; onProgress measures its 2000 ms name-cycling
     * window from here and does nothing while it is still 0.
     */
    private long start;
    /**
     * Kept so onDestroy can strip its end listener and cancel it.
     */
    private ObjectAnimator mProgressAnim;
    /**
     * Opens the boost screen only when usage-stats access is granted; otherwise it shows the
     * permission dialog, whose listeners do nothing here, and starts no activity.
     */
    public static void startBoostActivity(Activity context) {
        if (SpeedUpPermissionHelper.isUsageStatsAllowed(context)) {
            Intent intent = new Intent(context, BoostActivityNew.class);
            context.startActivity(intent);
            return;
        }
        SpeedUpPermissionHelper.getInstance().showSpeedUpPermissionDialog(context, new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {

            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        },false,20);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // The layout must be inflated before initViews looks up views and starts the sweep.
        setContentView(R.layout.activity_boost);
        initViews();
        Analytics.logEvent(this, "boost_scaning_show");
        // The scanner is created after the sweep has started, which works because the sweep's end
        // listener reads it only when the sweep finishes, 3000 ms later.
        scanner = new TrashScanner(getApplicationContext(), this);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onBackPressed() {
        // While back is disabled the press is swallowed entirely; otherwise the default handling
        // runs and ResultNavigator is asked to finish toward the result screen.
        if (mBackDisabled) {
            return;
        }
        super.onBackPressed();
        ResultNavigator.finishToResult((FragmentActivity)activity);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    private void initViews() {
        // Runs first so the sweep animation is already playing while the other views are looked
        // up.
        initProgressAnim();
        mBoostUpBg = this.findViewById(R.id.boost_up_bg);
        mBoostImg = (ImageView) findViewById(R.id.boost_img);
        mCleanFinishBg = findViewById(R.id.clean_finish_bg);
        mClearFinishCircle = (ImageView) findViewById(R.id.clear_finish_circle);
        mWaterWave = (ImageView) findViewById(R.id.water_wave);
        mClearedGroup = (Group) findViewById(R.id.cleared_group);
        mClearCardView = (CardView) findViewById(R.id.clear_card_view);
        mClearFinishOk = (ImageView) findViewById(R.id.clear_finish_ok);
        mScanCleanText = (TextView) findViewById(R.id.scan_clean_text2);
        mAppName = (TextView) findViewById(R.id.app_name);
        mCleanBg4 = findViewById(R.id.clean_bg_4);
        mCleanBg4Two = findViewById(R.id.clean_bg_4_2);
        mClearFinishTextPosition = findViewById(R.id.clear_finish_text_position);
        mRateParent = findViewById(R.id.rate_parent);
    }

    /**
     * Base timing in milliseconds: the sweep takes 3000, the percent countdown 1500, the fade-out
     * 300, and the result text waits 3000 after showResultView.
     */
    int animDuration = 1500;

    private void initProgressAnim() {
        mCircularProgress = (ColorArcProgressBar) findViewById(R.id.circular_progress);
        // Animates ColorArcProgressBar's progress property from 0 to 360 through its setter, over
        // animDuration*2 = 3000 ms.
        ObjectAnimator progressAnim = ObjectAnimator.ofInt(mCircularProgress, "progress", 0, 360)
                .setDuration(animDuration*2);
        mProgressAnim = progressAnim;
        progressAnim.start();
        // Attaching the listener right after start is enough because the end callback cannot fire
        // before the 3000 ms run completes.
        progressAnim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Decides by what the scanner has reported so far: for example, -1 (no report) or
                // 0 jumps straight to the results, while 120 plays the countdown and launch
                // animation first.
                if (mScannedSize <= 0) {
                    showResultView();
                } else {
                    startScanAnim();
                    Analytics.logEvent(BoostActivityNew.this, "boost_finish_show");
                }
                // Cleaning is requested in both branches, using whatever list the scanner holds
                // when the sweep ends.
                scanner.cleanTrash(scanner.trashList);
            }
        });
    }

    private void startScanAnim() {
        // Marks the start of the 2000 ms window in which onProgress schedules package-name
        // updates.
        start=System.currentTimeMillis();

        mBoostScanBg = findViewById(R.id.boost_scan_bg);
        mBoostScanBg.setVisibility(View.VISIBLE);
        mBoostImgParent = findViewById(R.id.boost_img_parent);
        mBoostImgParent.setVisibility(View.VISIBLE);
        mBoostScanBgMiddle = findViewById(R.id.boost_scan_bg_middle);
        mBoostScanBgMiddle.setVisibility(View.VISIBLE);
        mBoostRotate = findViewById(R.id.boost_rotate);
        mBoostRotate.setVisibility(View.VISIBLE);
        mScanProgressText = (TextView) findViewById(R.id.scan_progress_text);
        mScanProgressText.setVisibility(View.VISIBLE);
        mScanProgressPercent = findViewById(R.id.scan_progress_percent);
        mScanProgressPercent.setVisibility(View.VISIBLE);
        mScanCleanText.setText(R.string.boost_bottom_clear);
        // Each rotation in this method and the percent counter share animDuration and a linear
        // interpolator, so all three stay in step for 1500 ms.
        ObjectAnimator progressAnim = ObjectAnimator.ofFloat(mBoostImgParent, "rotation", 0, 360)
                .setDuration(animDuration);
        progressAnim.setInterpolator(new LinearInterpolator());
        progressAnim.start();
        ObjectAnimator rotateAnim = ObjectAnimator.ofFloat(mBoostRotate, "rotation", -180, 180)
                .setDuration(animDuration);
        rotateAnim.setInterpolator(new LinearInterpolator());
        rotateAnim.start();
        ValueAnimator anim = ValueAnimator.ofInt(0, 100);
        anim.setDuration(animDuration);
        anim.setInterpolator(new LinearInterpolator());
        anim.start();
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer from 0 to 100, turned into text by
                // concatenation.
                mScanProgressText.setText(animation.getAnimatedValue() + "");
            }
        });
        anim.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The six scan views fade over 300 ms while startFinishAnim starts at once rather
                // than waiting for the fade.
                ObjectAnimator hideOne = ObjectAnimator.ofFloat(mCircularProgress, "alpha", 1, 0);
                ObjectAnimator hideTwo = ObjectAnimator.ofFloat(mBoostScanBg, "alpha", 1, 0);
                ObjectAnimator hideThree = ObjectAnimator.ofFloat(mBoostScanBgMiddle, "alpha", 1, 0);
                ObjectAnimator hideFour = ObjectAnimator.ofFloat(mBoostRotate, "alpha", 1, 0);
                ObjectAnimator hideFive = ObjectAnimator.ofFloat(mScanProgressText, "alpha", 1, 0);
                ObjectAnimator hideSix = ObjectAnimator.ofFloat(mScanProgressPercent, "alpha", 1, 0);
                AnimatorSet set = new AnimatorSet();
                set.playTogether(hideOne, hideTwo, hideThree, hideFour, hideFive, hideSix);
                set.setDuration(animDuration / 5);
                set.start();
                startFinishAnim();

            }
        });
    }

    /**
     * 初始化 监听 结束view 动画
     */

    private void startFinishAnim() {
        // The launch sequence first turns the image 90 degrees in 500 ms and only then, in the end
        // listener, starts the upward motion.
        ObjectAnimator layoutDisapper = ObjectAnimator.ofFloat(mBoostImg, "rotation", 0, 90)
                .setDuration(500);
        layoutDisapper.start();
        layoutDisapper.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mBoostUpBg.setVisibility(View.VISIBLE);
                // Uses the measured height, so the background travels from one height below its
                // place to one height above it; this needs the view to have been laid out.
                ObjectAnimator layoutUp = ObjectAnimator.ofFloat(mBoostUpBg, "translationY", mBoostUpBg.getMeasuredHeight(), -mBoostUpBg.getMeasuredHeight()).setDuration(1300);
                ObjectAnimator alpha = ObjectAnimator.ofFloat(mBoostUpBg, "alpha",  0, 1).setDuration(400);
                // At 1600 ms this is the longest member of the set, so the set's end listener,
                // which hides both views, runs after the image has moved up by one background
                // height.
                ObjectAnimator upDownDisappear = ObjectAnimator.ofFloat(mBoostImg, "translationY", 0, -mBoostUpBg.getMeasuredHeight()).setDuration(1600);
                ObjectAnimator scaleXA = ObjectAnimator.ofFloat(mBoostImg, "scaleX",  1, 2).setDuration(500);
                ObjectAnimator scaleYA = ObjectAnimator.ofFloat(mBoostImg, "scaleY", 1, 2).setDuration(500);
                AnimatorSet layoutSet = new AnimatorSet();
                layoutSet.setInterpolator(new LinearInterpolator());
                layoutSet.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        mBoostUpBg.setVisibility(View.GONE);
                        mBoostImg.setVisibility(View.GONE);
                    }
                });

                layoutSet.playTogether( layoutUp,alpha,upDownDisappear, scaleXA, scaleYA);
                layoutSet.start();
                // The result views are revealed as soon as the launch motion starts, not after it
                // ends.
                showResultView();
            }
        });
    }

    /**
     * 显示结果界面
     */
    private void showResultView() {
        // Sets the shared FirstRunFlags.resultShow flag before the result views are revealed.
        FirstRunFlags.resultShow = true;
        Analytics.logEvent(this, "boost_result_show");
        ClearRootView.revealFinishViews(mWaterWave, mCleanFinishBg,
                mClearFinishCircle, mClearCardView, mClearFinishOk, mClearedGroup,
                mCleanBg4, mCleanBg4Two,
                mClearFinishTextPosition, mRateParent, mScanCleanText);
        mAppName.setVisibility(View.GONE);
        // The text and the rating or ad step run 3000 ms after the reveal; onDestroy drops this
        // post if the activity goes away first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A size of 0 or less, including the initial -1, shows the zero-size string and
                // hides the arc instead of formatting a number.
                if (mScannedSize <= 0) {
                    mScanCleanText.setText(getResources().getString(R.string.boost_bottom_finish_size_for_zero));
                    mCircularProgress.setVisibility(View.INVISIBLE);
                } else {
                    mScanCleanText.setText(getResources().getString(R.string.boost_bottom_finish_size, "" + mScannedSize));
                }

                // The rating fragment appears at most once per process, because isFirstColdRate is
                // cleared right after; in that case no banner agent is created.
                if (RatingFragment.shouldShowRating(activity) && MainApplication.isFirstColdRate) {
                    ClearRootView.animateFinishViews(mWaterWave, mCleanFinishBg, mClearFinishCircle,
                            mClearCardView, mClearFinishOk, mClearedGroup, mCleanBg4, mCleanBg4Two,
                            mClearFinishTextPosition, mRateParent, mScanCleanText);
                    RatingFragment.addRatingFragment(getSupportFragmentManager());
                    MainApplication.isFirstColdRate = false;
                } else {
                    // The null check keeps a second post from creating another agent.
                    if (mBannerAdAgent == null) {
                        mBannerAdAgent = new BannerAdAgent((AppCompatActivity) activity,
                                true, computeAdWidth(), scaleByRatio(computeAdWidth()),
                                new BannerAdListener(), false);
                    }
                }
            }
        }, animDuration * 2);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onHideFragment() {
        if (mRateParent != null) {
            mRateParent.setVisibility(View.GONE);
        }
    }

    /**
     * Bridges the banner agent to this activity: it places the ad through showBannerAd and reports
     * every ad type as enabled.
     */
    private class BannerAdListener implements unnamed.BannerAdListener {
        @Override
        public boolean showAd(BaseAd ad, int priority) {
            boolean shown = showBannerAd(ad, priority);
            // Only the first successful placement triggers the finish-view animation that makes
            // room for the banner.
            if (shown && !mAdShown) {
                mAdShown = true;
                ClearRootView.animateFinishViews(mWaterWave, mCleanFinishBg,
                        mClearFinishCircle, mClearCardView, mClearFinishOk, mClearedGroup, mCleanBg4, mCleanBg4Two,
                        mClearFinishTextPosition, mRateParent, mScanCleanText);
            }
            return shown;
        }

        @Override
        public void onAdReady(BaseAd ad) {

        }

        @Override
        public void onPreloadIds(HashMap<Integer, String> list, boolean b) {

        }

        @Override
        public boolean isAdTypeEnabled(String adId) {
            return true;
        }

        @Override
        public void onAllFailed() {

        }

        @Override
        public String getPlacement() {
            // Placement key the agent uses for this screen's banner.
            return "banner_boost_finish";
        }
    }

    private static final String LOG_TAG = "ad-admobBanner";

    /**
     * Puts one banner into banner_container, where a lower priority number wins. An existing view
     * is removed only if its Integer tag is greater than the new priority; otherwise the call
     * returns false and leaves it. For example, a shown tag of 2 gives way to priority 1, but a
     * shown tag of 1 blocks another 1. It also returns false when the container is absent or the
     * ad is neither supported type.
     */
    private boolean showBannerAd(BaseAd ad, int priority) {
        Logger2.logArgs(LOG_TAG, "showBannerAD : " + ad.getAdId()
                + " -- priority : " + priority);
        FrameLayout container = (FrameLayout) findViewById(R.id.banner_container);
        if (container == null) {
            return false;
        }
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        View existView = container.findViewById(R.id.admobBannerRootView);
        if (existView != null) {
            Object o = existView.getTag();
            if (o instanceof Integer && ((Integer) o).intValue() > priority) {
                container.removeView(existView);
            } else {
                return false;
            }
        }
        // The second banner type is checked the same way, so both kinds of existing view must give
        // way before the new one is added.
        View adxAdView = container.findViewById(R.id.adxBannerRootView);
        if (adxAdView != null) {
            Object o = adxAdView.getTag();
            if (o instanceof Integer && ((Integer) o).intValue() > priority) {
                container.removeView(adxAdView);
            } else {
                return false;
            }
        }
        Logger2.logArgs(LOG_TAG, "showBannerAD : show -- " + ad.getAdId());
        if (ad instanceof AdmobBannerAd) {
            View v = ((AdmobBannerAd) ad).getView();
            container.addView(v, params);
            // The priority is stored as the view's tag so the next call can compare against it.
            v.setTag(priority);
            return true;
        } else if (ad instanceof AdxBannerAd) {
            View v = ((AdxBannerAd) ad).getView();
            container.addView(v, params);
            v.setTag(priority);
            return true;
        } else {
            return false;
        }
    }

    /**
     * Ad width in dp: the screen width in dp minus 16 dp on each side; for example 1080 px at
     * density 3 gives 360 - 32 = 328.
     */
    private int computeAdWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (dm.widthPixels / density - 16 * 2);
    }

    /**
     * Height in dp for a 300:250 banner, using integer math with the multiply first: 328 * 250 /
     * 300 = 273.
     */
    private int scaleByRatio(int orgWidth) {
        //由宽计算高
        return orgWidth * 250 / 300;
    }

    @Override
    public void finishActivity() {
        Logger2.log("kcc","finishActivity:::");
    }

    @Override
    public void clearFinish() {
        // Closes the scanner session when cleaning finishes; nothing happens if the scanner was
        // never created.
        if (scanner != null) {
            scanner.finishSession(true);
        }
    }

    @Override
    public void startLocalFinishActivity(String tiTle, String pkg, String size) {

    }

    @Override
    public void startCleanAnim(long size) {
        Logger2.log("kcc","startCleanAnim:"+size);
    }

    @Override
    protected void onDestroy() {
        // Listeners are removed before cancel because cancel also delivers onAnimationEnd, which
        // would otherwise run showResultView or the scan animation and cleanTrash on a destroyed
        // activity.
        if (mProgressAnim != null) {
            mProgressAnim.removeAllListeners();
            mProgressAnim.cancel();
        }
        // Drops the pending result runnable and any queued package-name updates.
        handler.removeCallbacksAndMessages(null);
        if (scanner != null) {
            scanner.cancel();
        }

        super.onDestroy();
    }

    @Override
    public void notifyDataSetChanged() {

    }

    public void showForceCloseWindow(List<TrashInfo> trashInfos) {
        Logger2.log("kcc","showForceCloseWindow:"+trashInfos);
    }

    @Override
    public void refreshButtomText(String s1, String s2) {

    }

    public void startBusinessFinishActivity(String title, int jieRam, int jieBat, boolean shouldShowBattery, String pkg, String content) {

    }

    @Override
    public void showTopViewNoNumber(String pkg) {
        Logger2.log("kcc","showTopViewNoNumber:"+pkg);
    }

    @Override
    public void showTopViewNumber(long size, int count) {

    }

    @Override
    public void showScanView() {

    }

    public void showSuperTips(boolean show, boolean shouldAnim) {
    Logger2.log("kcc","showSuperTips:"+show);
    }

    @Override
    public void showAccFloatView(boolean isShow) {

    }

    @Override
    public void updateScanNumber(long number) {
        Logger2.log("kcc","updateScanNumber:::"+number);
    }

    @Override
    public void showScanEnd(long size, int count) {
        Logger2.log("kcc","showScanEnd:::"+size);
        // The final size reported by the scanner replaces any count written by onProgress.
        mScannedSize=size;
    }

    @Override
    public void onProgress(int process, int total, String title, int type, String paceName) {
        Logger2.log("kcc", "onProgress:::" + process + " total:" + total + "  pacekName:" + paceName);
        // Keeps mScannedSize above 0 once progress arrives, so even process 0 leads to the scan
        // animation.
        mScannedSize = process+1;
        long now = System.currentTimeMillis();
        // Only within 2000 ms of startScanAnim are names scheduled; before start is set the
        // elapsed time is huge and nothing is posted.
        if (now-start<2000){
            // Spreads names over the window. For example, with total 10, process 3 and 500 ms
            // elapsed, the delay is 200 * 3 - 500 = 100 ms. A negative result runs the update as
            // soon as possible.
            int dura = (int) ((int) (2000.0 / total) * process-(now-start));
            if (mAppName.getVisibility() == View.VISIBLE) {
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mAppName.setText(paceName);
                    }
                }, dura);
            }
        }
        Logger2.log("kcc","appName::"+paceName);
    }
}
