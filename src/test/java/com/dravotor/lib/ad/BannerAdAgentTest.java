/*
 * Checks how BannerAdAgent reports failure: it is built for an activity with a listener that
 * accepts every banner, and load failures are fired straight into the ad listeners of its two
 * active wrappers' views, first AdmobBannerAd then AdxBannerAd. onAllFailed must come only after
 * both have failed, loading must end, a repeated failure must not report again, and nothing is
 * shown. Remote config is initialised with null before each agent is built.
 */
package com.dravotor.lib.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdmobBannerAd;
import unnamed.AdxBannerAd;
import unnamed.BannerAdListener;
import unnamed.BaseAd;
import unnamed.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class BannerAdAgentTest {

    private Application app;
    private AppCompatActivity activity;

    /**
     * A result screen that takes every banner it is offered.
     */
    private static class Screen implements BannerAdListener {
        List<BaseAd> shown = new ArrayList<>();
        int allFailed;

        @Override
        public String getPlacement() {
            return "banner_clean_finish";
        }

        @Override
        public boolean isAdTypeEnabled(String type) {
            return true;
        }

        @Override
        public void onPreloadIds(HashMap<Integer, String> preloadedIds, boolean loading) {
        }

        @Override
        public boolean showAd(BaseAd ad, int priority) {
            shown.add(ad);
            return true;
        }

        @Override
        public void onAdReady(BaseAd ad) {
        }

        @Override
        public void onAllFailed() {
            allFailed++;
        }
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        RemoteConfigManager.initRemoteConfig(app, null, false);
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    }

    @Test
    public void allBannersFailingIsReportedOnce() {
        Screen screen = new Screen();
        BannerAdAgent agent = new BannerAdAgent(activity, true, 320, 50, screen, false);
        AdmobBannerAd admob = (AdmobBannerAd) agent.activeWrappers.get(0).getAd();
        // Each failure below passes the same error code; after the first, one wrapper is still
        // pending, so no report is made yet.
        AdxBannerAd adx = (AdxBannerAd) agent.activeWrappers.get(1).getAd();

        ((AdView) admob.getView()).getAdListener().onAdFailedToLoad(3);
        assertEquals(0, screen.allFailed);
        ((PublisherAdView) adx.getView()).getAdListener().onAdFailedToLoad(3);
        assertEquals(1, screen.allFailed);
        assertFalse(agent.loading);
        ((PublisherAdView) adx.getView()).getAdListener().onAdFailedToLoad(3);
        // The third call repeats the second wrapper's failure after the report, and the count
        // stays at 1.
        assertEquals(1, screen.allFailed);
        assertTrue(screen.shown.isEmpty());
    }
}
