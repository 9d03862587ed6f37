/*
 * Checks which banner a BannerAdAgent places in ClearFinishActivity's banner_container when
 * banners report loaded out of order. Remote config and the rating state are set up first. The adx
 * banner then loads into the empty container and the admob banner replaces it. An adx banner from
 * a second agent is refused while admob is shown.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.widget.FrameLayout;

import com.dravotor.lib.ad.BannerAdAgent;
import com.dravotor.view.ClearRootView;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import free.clean.phone.turbo.cleaner.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.AdmobBannerAd;
import unnamed.AdxBannerAd;
import unnamed.RatePrefs;
import unnamed.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class ClearFinishBannerTest {

    @Test
    public void aLowerPriorityBannerReplacesTheShownOneAndAHigherOneIsRefused() {
        Application app = RuntimeEnvironment.getApplication();
        RemoteConfigManager.initRemoteConfig(app, null, false);
        // Set before the screen is built, so setup already sees the rating prompt as dismissed.
        RatePrefs.setRateDismissed(app, true);
        ClearFinishActivity screen = Robolectric.buildActivity(ClearFinishActivity.class).setup().get();
        ClearRootView result = screen.getmClearRootView();
        FrameLayout container = result.findViewById(R.id.banner_container);

        // banner_clean_finish: the admob banner has priority 1, the adx banner 2
        BannerAdAgent agent = new BannerAdAgent(screen, true, 320, 267, result, false);
        // Index 0 is cast to the admob banner and index 1 to the adx banner, matching the
        // priorities noted above.
        AdmobBannerAd admob = (AdmobBannerAd) agent.activeWrappers.get(0).getAd();
        AdxBannerAd adx = (AdxBannerAd) agent.activeWrappers.get(1).getAd();
        ((PublisherAdView) adx.getView()).getAdListener().onAdLoaded();
        // Firing the AdListener directly reports a load without any network; the container ends
        // with one child.
        assertEquals(1, container.getChildCount());
        assertSame(adx.getView(), container.getChildAt(0));

        ((AdView) admob.getView()).getAdListener().onAdLoaded();
        assertEquals(1, container.getChildCount());
        assertSame(admob.getView(), container.getChildAt(0));

        BannerAdAgent later = new BannerAdAgent(screen, true, 320, 267, result, false);
        // A new agent on the same root view shares the container, so its adx load competes with
        // the admob banner already shown.
        AdxBannerAd laterAdx = (AdxBannerAd) later.activeWrappers.get(1).getAd();
        ((PublisherAdView) laterAdx.getView()).getAdListener().onAdLoaded();
        assertEquals(1, container.getChildCount());
        assertSame(admob.getView(), container.getChildAt(0));
    }
}
