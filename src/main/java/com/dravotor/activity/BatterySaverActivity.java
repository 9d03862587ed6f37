/*
 * Runs a timed battery-saving screen: a Lottie animation plays while BatteryPresenter reports
 * per-app progress, and the app names appear staggered across a 4000 ms window. After 2500 ms the
 * title changes and the presenter is told the scan finished. 4000 ms later the screen shows
 * completion and either starts the rating flow or creates a BannerAdAgent, whose listener places
 * banners by priority. Both routes reach finishAnim, which posts ShowResultAnimation to slide the
 * finish image, title and rating panel into place. All delayed steps share one handler, which
 * onDestroy clears along with the presenter.
 */
package com.dravotor.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.MainApplication;
import com.dravotor.dialog.SpeedUpPermissionDlg;
import com.dravotor.fragment.RatingFragment;
import com.dravotor.lib.ad.BannerAdAgent;

import free.clean.phone.turbo.cleaner.R;

import java.util.HashMap;
import java.util.List;

import unnamed.AdmobBannerAd;
import unnamed.AdxBannerAd;
import unnamed.BackPressHelper;
import unnamed.BaseAd;
import unnamed.BatteryPresenter;
import unnamed.BoostManager;
import unnamed.DensityUtil;
import unnamed.Analytics;
import unnamed.FirstRunFlags;
import unnamed.Logger2;
import unnamed.ScanResultView;
import unnamed.SpeedUpPermissionHelper;

public class BatterySaverActivity extends BaseActivityNew implements ScanResultView, RatingFragment.RatingHideListener {


    private BatteryPresenter batteryPresenter;
    private LottieAnimationView lottieAnim;
    private TextView titleText;
    private TextView appNameText;
    private View clearFinishTextView;
    private View rateParent = null;
    private ImageView finishImage;
    private Activity hostActivity;

    private BannerAdAgent bannerAdAgent;
    /**
     * Makes the first successfully shown banner start finishAnim(false) exactly once; later
     * banners do not animate again.
     */
    private boolean bannerShown = false;
    private boolean backPressBlocked = false;
    private Handler handler = new Handler();
    /**
     * Length of the progress window in ms. It is both the delay before completion and the span
     * over which onProgress spreads app-name updates.
     */
    private int progressDurationMs = 4000;

    /**
     * Opens the screen straight away when usage-stats access is granted. Otherwise it shows a
     * permission dialog, logs its show, agree and deny events, and on confirm asks BoostManager
     * for usage access with request code 21.
     */
    public static void startBatterySaverActivity(final Activity activity) {
        if (SpeedUpPermissionHelper.isUsageStatsAllowed(activity)) {
            Intent intent = new Intent(activity, BatterySaverActivity.class);
            activity.startActivity(intent);
        } else {
            Analytics.logEvent(activity,"battery_auth_show");
            SpeedUpPermissionDlg dlg = new SpeedUpPermissionDlg(activity);
            dlg.setIcon(R.drawable.ic_battery_save);
            dlg.setContentText(R.string.permission_battery_content);
            dlg.setListener(new SpeedUpPermissionDlg.SpeedUpResultListener() {
                @Override
                public void onResult(int result) {
                    if (result == SpeedUpPermissionDlg.RESULT_CONFIRM) {
                        BoostManager.getInstance().requestUsageAccess(activity,21);
                        Analytics.logEvent(activity,"battery_auth_agree");
                    } else {
                        Analytics.logEvent(activity,"battery_auth_deny");
                    }
                }
            });
            dlg.show();
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hostActivity = this;
        setContentView(R.layout.activity_battery);
        initViews();

        Analytics.logEvent(this,"battery_scaning_show");

        batteryPresenter = new BatteryPresenter(getApplicationContext(), this);
        // The steps are chained: the completion step is only posted when this 2500 ms step runs,
        // so completion lands about 6500 ms after onCreate.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                titleText.setText(R.string.battery_saver_text2);
                FirstRunFlags.batteryFinished = true;
                batteryPresenter.onScanFinished();
                Analytics.logEvent(BatterySaverActivity.this,"battery_finish_show");

                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        appNameText.setVisibility(View.GONE);
                        titleText.setText(R.string.battery_saver_complete);

                        // On the first cold rating chance, finishAnim(true) runs and the flag is
                        // cleared, so later runs take the banner path. Otherwise a banner agent is
                        // created once, sized by computeBannerWidth and scaleForBanner.
                        if (RatingFragment.shouldShowRating(hostActivity) && MainApplication.isFirstColdRate) {
                            finishAnim(true);
                            MainApplication.isFirstColdRate = false;
                        } else {
                            if (bannerAdAgent == null){
                                bannerAdAgent = new BannerAdAgent((AppCompatActivity) hostActivity, true,
                                        computeBannerWidth(), scaleForBanner(computeBannerWidth()), new BannerAdListener(), false);
                            }
                        }

                        batteryPresenter.showResult();
                        Analytics.logEvent(BatterySaverActivity.this,"battery_result_show");
                    }
                }, progressDurationMs);
            }
        }, 2500);
    }

    @Override
    public void onProgress(int progress, int total, String pkgName, int state, final String appName) {

        // Spreads name updates evenly over progressDurationMs; the cast truncates gap before
        // multiplying. For total 3, gap is 1333.33 and truncates to 1333, so progress 2 shows its
        // name after 2666 ms.
        double gap = progressDurationMs * 1.0 / total;
        int delay = (int) gap * progress;
        // Nothing new is posted once the completion step has hidden the name text, but updates
        // posted earlier still run.
        if (appNameText.getVisibility() == View.VISIBLE) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    appNameText.setText(appName);
                }
            }, delay);
        }
    }

    private void initViews() {
        lottieAnim = (LottieAnimationView) findViewById(R.id.lottie_anim);
        lottieAnim.playAnimation();
        // When the Lottie animation ends, it is hidden and the static finish image takes its
        // place; ShowResultAnimation later moves that image.
        lottieAnim.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                lottieAnim.setVisibility(View.INVISIBLE);
                finishImage.setVisibility(View.VISIBLE);
            }
        });
        titleText = (TextView) findViewById(R.id.battery_text);
        appNameText = (TextView) findViewById(R.id.app_name);
        clearFinishTextView = findViewById(R.id.clear_finish_text_position);
        rateParent = findViewById(R.id.rate_parent);
        finishImage = (ImageView) findViewById(R.id.img_battery_finish);
    }

    @Override
    public void showTopViewNumber(long size, int num) {

    }

    @Override
    public void showTopViewNoNumber(String tips) {
    }

    @Override
    public void showScanView() {
    }

    @Override
    public void showScanEnd(long allSize, int num) {

    }

    public void showForceCloseWindow(List<TrashInfo> mList) {

    }

    public void showSuperTips(boolean z, boolean z1) {
    }

    @Override
    public void finishActivity() {
    }

    @Override
    public void showAccFloatView(boolean show) {
    }

    @Override
    public void startLocalFinishActivity(String start_from, String extra_clearfirst_paths, String extra_quick_clean) {

    }

    public void startBusinessFinishActivity(String clearFirstPath, int clearFirstFlag, int newActionFlag, boolean isBg, String fromWhere, String fromPath) {

    }

    /**
     * Called when RatingFragment hides; collapses the rating panel if it was found.
     */
    @Override
    public void onHideFragment() {
        if (rateParent != null) {
            rateParent.setVisibility(View.GONE);
        }
    }

    @Override
    public void notifyDataSetChanged() {

    }

    @Override
    public void refreshButtomText(String text1, String text2) {

    }

    /**
     * Delegates to the presenter's showResult when a presenter exists.
     */
    @Override
    public void clearFinish() {
        if (batteryPresenter != null) {
            batteryPresenter.showResult();
        }
    }

    @Override
    public void startCleanAnim(long size) {
        Logger2.log("kcc", "startCleanAnim:" + size);
    }

    @Override
    public void updateScanNumber(long number) {
        Logger2.log("kcc", "updateScanNumber:::" + number);
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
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
    protected void onDestroy() {
        // Clearing the shared handler stops pending delayed steps and name updates from running on
        // a destroyed screen.
        handler.removeCallbacksAndMessages(null);
        if (batteryPresenter != null) {
            batteryPresenter.destroy();
        }

        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // While backPressBlocked is true, back is ignored. Otherwise the default handling runs
        // first, then BackPressHelper receives the host activity.
        if (backPressBlocked) {
            return;
        }

        super.onBackPressed();
        BackPressHelper.handleBackPress((FragmentActivity) hostActivity);
    }

    /**
     * Binds the banner agent to the banner_battery_finish placement, allows every ad type, and
     * turns a successful show into the one-time finish animation.
     */
    private class BannerAdListener implements unnamed.BannerAdListener {
        @Override
        public String getPlacement() {
            return "banner_battery_finish";
        }

        @Override
        public boolean isAdTypeEnabled(String position) {
            return true;
        }

        @Override
        public boolean showAd(BaseAd ad, int priority) {
            boolean show = showBannerAd(ad, priority);
            if (show && !bannerShown) {
                bannerShown = true;
                finishAnim(false);
            }
            return show;
        }

        @Override
        public void onPreloadIds(HashMap<Integer, String> errorMap, boolean errorWillRetry) {
        }

        @Override
        public void onAdReady(BaseAd ad) {
        }

        @Override
        public void onAllFailed() {

        }
    }

    /**
     * Places a banner in banner_container and tags its view with the priority. Returns false if
     * the container is missing or the ad is neither an AdmobBannerAd nor an AdxBannerAd.
     */
    private boolean showBannerAd(BaseAd ad, int priority)
    {
        Logger2.debug("ad-admobBanner","showBannerAD : "+ad.getAdId() + " -- priority : " + priority);
        FrameLayout banContainer = (FrameLayout) findViewById(R.id.banner_container);
        if(null == banContainer)
        {
            return false;
        }

        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        String logKey = "ad-admobBanner";

        // an existing banner is only replaced by one whose priority value is lower
        View admobView = banContainer.findViewById(R.id.admobBannerRootView);
        // A shown banner is kept unless its tag is an Integer greater than the new priority. With
        // existing 2 and new 1, the old one is removed; a new 2 or 3 is rejected, and a
        // non-Integer tag always rejects.
        if(admobView != null){
            Object objPriority = admobView.getTag();
            if(!(objPriority instanceof Integer) || ((Integer) objPriority) <= priority){
                return false;
            }else{
                banContainer.removeView(admobView);
            }
        }
        // The Adx banner slot follows the same rule, so a new ad must beat whichever banner is
        // present.
        View adxView = banContainer.findViewById(R.id.adxBannerRootView);
        if(adxView != null){
            Object objPriority = adxView.getTag();
            if(!(objPriority instanceof Integer) || ((Integer) objPriority) <= priority){
                return false;
            }else{
                banContainer.removeView(adxView);
            }
        }

        Logger2.debug(logKey,"showBannerAD : show -- "+ad.getAdId());
        if(ad instanceof AdmobBannerAd){
            View v = ((AdmobBannerAd) ad).getView();
            banContainer.addView(v,lp);
            v.setTag(priority);
            return true;
        }else if(ad instanceof AdxBannerAd){
            View v = ((AdxBannerAd) ad).getView();
            banContainer.addView( v, lp);
            v.setTag(priority);
            return true;
        }

        return false;
    }

    /**
     * Width in dp: screen width minus 2×12 and 2×4 dp of margins. A 1080 px screen at density 3
     * gives 360 - 24 - 8 = 328.
     */
    private int computeBannerWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;

        int w = (int) (dm.widthPixels / density - 12 * 2 - 4 * 2);
        return w;
    }

    /**
     * Keeps a 300:250 ratio with integer math; 328 gives 82000 / 300 = 273.
     */
    private int scaleForBanner(int width) {
        return (int) (width * 250 / 300);
    }

    /**
     * Builds one 400 ms animator set that starts after 3200 ms: the finish image rises 84 dp, the
     * title drops to the finish text's position, and the rating panel slides up from below.
     */
    class ShowResultAnimation implements Runnable {
        final BatterySaverActivity activity;
        final boolean showRating;

        public ShowResultAnimation(BatterySaverActivity activity, boolean showRating) {
            this.activity = activity;
            this.showRating = showRating;
        }

        @Override
        public void run() {
            AnimatorSet animatorSet = new AnimatorSet();
            ObjectAnimator lottieTransAnim = ObjectAnimator.ofFloat(finishImage, "translationY", 0, -DensityUtil.dpToPx(84.0F));
            // Starts the panel one measured height below its place and brings it to 0, so it
            // slides in from below.
            ObjectAnimator rateAnimator = ObjectAnimator.ofFloat(rateParent, "translationY", rateParent.getMeasuredHeight(), 0);
            rateAnimator.addListener(new ShowViewListener(this));

            Rect topTextVisiableRect = new Rect();
            titleText.getGlobalVisibleRect(topTextVisiableRect);

            Rect bottomTextFinalVisiableRect = new Rect();
            clearFinishTextView.getGlobalVisibleRect(bottomTextFinalVisiableRect);

            // Distance from the title's top to the finish text's bottom in screen coordinates. For
            // example, a title top of 400 px and a finish text bottom of 900 px move the title 500
            // px down.
            int unitTopTextHeight = bottomTextFinalVisiableRect.bottom - topTextVisiableRect.top;
            ObjectAnimator topTextYAnim = ObjectAnimator.ofFloat(titleText, "translationY", 0, unitTopTextHeight);
            animatorSet.playTogether(lottieTransAnim, topTextYAnim, rateAnimator);
            animatorSet.setStartDelay(3200);
            animatorSet.setDuration(400);
            animatorSet.addListener(new RateOnEndListener(this));
            animatorSet.start();
        }

        /**
         * Adds the RatingFragment only when the animation was started with showRating true, after
         * all three moves end.
         */
        class RateOnEndListener extends AnimatorListenerAdapter {
            final ShowResultAnimation animation;

            public RateOnEndListener(ShowResultAnimation animation) {
                this.animation = animation;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (this.animation.showRating) {
                    RatingFragment.addRatingFragment(this.animation.activity.getSupportFragmentManager());
                }
            }
        }

        /**
         * Turns the rating panel visible as its slide begins.
         */
        class ShowViewListener extends AnimatorListenerAdapter {
            final ShowResultAnimation animation;

            public ShowViewListener(ShowResultAnimation animation) {
                this.animation = animation;
            }

            @Override
            public void onAnimationStart(Animator animation) {
                rateParent.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Runs ShowResultAnimation through clearFinishTextView's message queue rather than directly,
     * so the view positions it reads are taken later than this call. Called with true from the
     * rating path and with false from the first shown banner.
     */
    public void finishAnim(boolean showRating) {
        clearFinishTextView.post(new ShowResultAnimation(this, showRating));
    }

}
