/*
 * Shows the result of a finished trash clean, taking the cleaned size and count from the launching
 * Intent and passing them to ClearRootView. Unless the rating fragment is due, it creates a banner
 * agent that uses the root view as its listener. After 1500 ms it asks ResultNavigator to show
 * completion, and the onClose callback may then add the rating fragment once per process.
 */
package com.dravotor.activity;

import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;

import com.dravotor.MainApplication;
import com.dravotor.fragment.RatingFragment;
import com.dravotor.lib.ad.BannerAdAgent;
import com.dravotor.view.ClearRootView;

import free.clean.phone.turbo.cleaner.R;

import unnamed.ActivityHelper;
import unnamed.Analytics;
import unnamed.FirstRunFlags;
import unnamed.ResultNavigator;

public class ClearFinishActivity extends BaseActivityNew implements ResultNavigator.CloseListener {

    public static final String CLEAN_SIZE = "clean_size";
    public static final String CLEAN_COUNT = "clean_count";

    private long cleanSize;
    private int cleanCount;
    private ClearRootView clearRootView;
    private BannerAdAgent bannerAdAgent;
    private final Handler handler = new Handler();


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.clean_layout);
        // Missing extras default to 0 for both size and count.
        if (getIntent() != null) {
            cleanSize = getIntent().getLongExtra(CLEAN_SIZE, 0);
            cleanCount = getIntent().getIntExtra(CLEAN_COUNT, 0);
        }
        initToolbar();
        toolbar.setNavigationIcon(R.drawable.ic_back);
        clearRootView = (ClearRootView) findViewById(R.id.root_view);
        clearRootView.showResults(null, cleanSize, 0, cleanCount);
        if (FirstRunFlags.firstClean) {
            Analytics.logEvent(this, "first_clean_cleaning_show");
        } else {
            Analytics.logEvent(this, "clean_cleaning_show");
        }
        ActivityHelper.applyStatusBar(this, true);
        // The banner is created only when the rating fragment will not be shown, since onClose may
        // add it later.
        if (!RatingFragment.shouldShowRating(this) || !MainApplication.isFirstColdRate) {
            if (bannerAdAgent == null)
                bannerAdAgent = new BannerAdAgent(this, true, computeAdWidth(), scaleByRatio(computeAdWidth()), clearRootView, false);

        }
        // The completion step is delayed 1500 ms; onDestroy removes it if the activity is
        // destroyed first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ResultNavigator.showCompletion(ClearFinishActivity.this,ClearFinishActivity.this);

            }
        }, 1500);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    public void onClose() {
        // The rating banner animation and fragment appear only when the rating is due and this is
        // still the first cold rating; clearing the flag keeps them from appearing again in this
        // process.
        if (RatingFragment.shouldShowRating(this)) {
            if (clearRootView != null && MainApplication.isFirstColdRate) {
                clearRootView.playBannerAnimation();
                RatingFragment.addRatingFragment(getSupportFragmentManager());
                MainApplication.isFirstColdRate = false;
            }
        }

    }

    public ClearRootView getmClearRootView() {
        return clearRootView;
    }

    /**
     * Same rule as the boost screen: screen width in dp minus 32, with the height at 250/300 of
     * the width.
     */
    private int computeAdWidth() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        float density = dm.density;
        return (int) (dm.widthPixels / density - 16 * 2);
    }

    private int scaleByRatio(int orgWidth) {
        //由宽计算高
        return orgWidth * 250 / 300;
    }
}
