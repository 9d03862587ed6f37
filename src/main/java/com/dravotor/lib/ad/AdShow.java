/*
 * Picks one ready ad for a screen from a prioritized list of placements, attaches a shared load
 * listener to the other ads, and can wait for a late load. show() walks the placements in order
 * and looks up each ShowConfig and PlacementState in AdConfigManager's static maps. It takes the
 * first ad that is valid for the scene and passes the name filters, then reports later ads as show
 * failures. When nothing is ready and a retryListener exists, showStartTime marks a wait that ends
 * on the first load, the first failure, an optional timeout or ON_DESTROY. ON_DESTROY also
 * detaches load callbacks and the lifecycle observer.
 */
package com.dravotor.lib.ad;

import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.UiThread;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import unnamed.AdConfigManager;
import unnamed.AdLoadListener;
import unnamed.AdSlotType;
import unnamed.BaseAd;
import unnamed.Analytics;
import unnamed.ImageCleaner;
import unnamed.NativeHomeCard;
import unnamed.PlacementState;
import unnamed.ShowConfig;
import unnamed.WeightedAd;

public class AdShow implements LifecycleObserver {

    public FragmentActivity activity;

    /**
     * Given to each ad through setVpnCountry, used as the argument to isValidFor, and passed to
     * image cleaners as their key.
     */
    public String scene;
    public List<String> placements;
    /**
     * Placement id of the last ShowConfig that show() examined, which is the one that supplied the
     * ad when an ad was found. cancelShow acts on this value.
     */
    public String placement;
    /**
     * When non-empty, only ads whose network name is listed may be chosen, and fallbackNames is
     * ignored. Otherwise ads named in fallbackNames are excluded.
     */
    public List<String> allowedNames;
    public List<String> fallbackNames;
    /**
     * Passed to every image cleaner as its force-clean flag. The Builder defaults it to true.
     */
    public boolean enabled;

    /**
     * Whether this is set decides if show() waits for a late ad or reports failure at once.
     */
    public AdLoadListener retryListener;
    public AdLoadListener defaultListener = new ShowListener();

    /**
     * Nonzero while a retryListener waits for a late ad. show() sets it. A load clears it; the
     * timeout, the first failure and onDestroy clear it too, and each checks it first, so only one
     * of them acts per wait.
     */
    public long showStartTime;

    public AdShow(Builder builder) {
        activity = builder.activity;
        allowedNames = builder.allowedNames;
        fallbackNames = builder.fallbackNames;
        placements = builder.placements;
        scene = builder.scene;
        enabled = builder.enabled;
        retryListener = builder.retryListener;

        // Observes the activity so that ON_DESTROY triggers onDestroy below.
        activity.getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        // A wait still open at destruction ends the same way as a timeout: cancelShow reports
        // failure for the current placement.
        if (showStartTime > 0) {
            cancelShow();
            showStartTime = 0;
        }
        // The ads sit in static maps and still hold defaultListener, and through it this object,
        // until their callbacks are cleared.
        detachListeners();
        activity.getLifecycle().removeObserver(this);
    }

    /**
     * Clears the load callback of every ad in every configured placement, not just the shown one,
     * because show() may have set defaultListener on all of them.
     */
    public final void detachListeners() {
        if (placements == null) return;
        for (String pid : placements) {
            Object config = AdConfigManager.timingConfigs.get(pid);
            if (!(config instanceof ShowConfig)) continue;
            ShowConfig showConfig = (ShowConfig) config;
            PlacementState state = AdConfigManager.placementStates.get(showConfig.placementId);
            if (state == null) continue;
            for (WeightedAd weightedAd : state.getAds()) {
                BaseAd ad = weightedAd.ad;
                if (ad != null) {
                    ad.setLoadCallback(null);
                }
            }
        }
    }

    /**
     * One listener instance shared by the ads show() touched. During a wait, the first load or the
     * first failure resets showStartTime.
     */
    public class ShowListener implements AdLoadListener {
        @Override
        public void onLoaded(BaseAd ad) {
            // Resetting first ends the wait, so a pending timeout does nothing. The load is still
            // forwarded even when the wait had already timed out.
            showStartTime = 0;
            if (retryListener != null) {
                retryListener.onLoaded(ad);
            }
            preloadNext();
        }

        @Override
        public void onAdFailed(BaseAd ad) {
            // Failures outside a wait are ignored, so the retryListener hears at most one failure
            // per wait.
            if (retryListener != null && showStartTime > 0) {
                showStartTime = 0;
                retryListener.onAdFailed(ad);
            }
        }
    }

    /**
     * Runs one ImageCleaner for each cleanOnPreload path of every configured ShowConfig. Configs
     * of another type, or without that list, are skipped.
     */
    public final void preloadNext() {
        if (placements == null) return;
        for (String pid : placements) {
            Object config = AdConfigManager.timingConfigs.get(pid);
            if (!(config instanceof ShowConfig)) continue;
            ShowConfig showConfig = (ShowConfig) config;
            if (showConfig.cleanOnPreload == null) continue;
            for (String path : showConfig.cleanOnPreload) {
                ImageCleaner.Builder builderCleaner = new ImageCleaner.Builder(activity);
                builderCleaner.setTag(path);
                builderCleaner.setForceClean(enabled);
                builderCleaner.setKey(scene);

                builderCleaner.build().clean();
            }
        }
    }

    /**
     * Reports every ad of the current placement as a failed show with false, while show() passes
     * true for ads it passed over. Does nothing when the placement has no state.
     */
    public final void cancelShow() {
        if (!AdConfigManager.placementStates.containsKey(placement)) {
            return;
        }

        PlacementState placementState = AdConfigManager.placementStates.get(placement);
        List<WeightedAd> adList = placementState.getAds();

        for (WeightedAd weightedAd : adList) {
            BaseAd ad = weightedAd.ad;
            if (ad != null) {
                ad.setAdUnitId(placement);
                ad.reportShowFail(false);
            }
        }
    }

    /**
     * Returns the chosen ad, or null. The timeout below uses new Handler(), which needs a looper
     * on the calling thread; the main thread has one.
     */
    @UiThread
    public BaseAd show() {
        AdConfigManager.getInstance(activity).setAllowAdShow(false);
        // 按优先级顺序订阅所有place 但只展示一个广告
        BaseAd loadAd = null;
        int maxWaitTime = 0;
        if (placements != null && !placements.isEmpty()) {
            for (String pid : placements) {
                Object config = AdConfigManager.timingConfigs.get(pid);
                if (!(config instanceof ShowConfig)) continue;
                ShowConfig showConfig = (ShowConfig) config;

                // Overwritten for each config, so the wait time and placement used after the loop
                // come from the last config examined.
                maxWaitTime = showConfig.delaySeconds;
                placement = showConfig.placementId;
                PlacementState placementState = AdConfigManager.placementStates.get(placement);
                if (placementState != null) {
                    for (WeightedAd weightedAd : placementState.getAds()) {
                        BaseAd ad = weightedAd.ad;
                        if (ad == null) {
                            continue;
                        }
                        ad.setAdUnitId(placement);
                        ad.setVpnCountry(scene);
                        if (ad instanceof NativeHomeCard) {
                            ((NativeHomeCard) ad).onIndexChanged(showConfig.index);
                        }
                        // 只取第一个可用的展示
                        if (ad.isValidFor(scene) && loadAd == null) {
                            // An ad rejected by a name list moves on to the next ad without
                            // getting defaultListener and without a failure report.
                            if (allowedNames != null && !allowedNames.isEmpty()) {
                                // 只接受名单内的广告，名单外的直接跳过
                                boolean allowed = false;
                                for (String name : allowedNames) {
                                    if (TextUtils.equals(ad.getNetworkName(), name)) {
                                        allowed = true;
                                        break;
                                    }
                                }
                                if (!allowed) {
                                    continue;
                                }
                            } else if (fallbackNames != null && !fallbackNames.isEmpty()) {
                                // 名单内的广告直接跳过
                                boolean excluded = false;
                                for (String name : fallbackNames) {
                                    if (TextUtils.equals(ad.getNetworkName(), name)) {
                                        excluded = true;
                                        break;
                                    }
                                }
                                if (excluded) {
                                    continue;
                                }
                            }
                            loadAd = ad;
                            loadAd.setLoadCallback(defaultListener);
                            continue;
                        }
                        // Ads before the choice only get the listener; ads after it also get
                        // reportShowFail(true). Example: with ads [x invalid, y valid, z], y is
                        // chosen, x gets the listener, and z gets the listener plus a failure
                        // report.
                        ad.setLoadCallback(defaultListener);
                        if (loadAd != null) {
                            ad.reportShowFail(true);
                        }
                    }
                }

                // Cleaners run for every config walked through, including the one that produced
                // the ad.
                if (showConfig.cleanOnShow != null) {
                    for (String path : showConfig.cleanOnShow) {
                        ImageCleaner.Builder builderCleaner = new ImageCleaner.Builder(activity);
                        builderCleaner.setTag(path);
                        builderCleaner.setForceClean(enabled);
                        builderCleaner.setKey(scene);

                        builderCleaner.build().clean();
                    }
                }

                // Stops at the first placement that produced an ad, so later placements are left
                // untouched.
                if (loadAd != null) {
                    reorderCarousel(placement, loadAd);
                    break;
                }
            }

            // Logged whenever some ShowConfig was found, whether or not an ad was chosen.
            if (!TextUtils.isEmpty(placement)) {
                HashMap<String, String> map = new HashMap<>();
                map.put("placement", placement);
                Analytics.logEvent(activity, "ad_show_expected_all", map);

                if (loadAd == null) {
                    if (retryListener == null) {
                        // With no listener to notify later, the current placement's ads are
                        // reported failed at once.
                        cancelShow();
                    } else {
                        // Opens the wait. With maxWaitTime 0 no timeout is posted, and only a
                        // load, a failure or onDestroy closes the wait.
                        showStartTime = System.currentTimeMillis();
                        if (maxWaitTime > 0) {
                            // Example: delaySeconds 5 posts this check 5000 ms later. If nothing
                            // closed the wait by then, it is cancelled like the no-listener case.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (showStartTime > 0) {
                                        cancelShow();
                                        showStartTime = 0;
                                    }
                                }
                            }, maxWaitTime * 1000);
                        }
                    }
                }
            }
        }

        // 未获取到广告时，立即发起预加载
        if (loadAd == null) {
            // This also runs when placements is null or empty.
            preloadNext();
        }

        return loadAd;
    }

    /**
     * Swaps the selected ad with the next CAROUSEL entry after it, so that entry is examined
     * before it on the next show(). Example: with [CAROUSEL a, other b, CAROUSEL c] and a
     * selected, left is 0 and right is 2, giving [c, b, a]. Nothing moves if the selected ad is
     * the last carousel entry or is not a carousel entry.
     */
    public final void reorderCarousel(String placementId, BaseAd selected) {
        PlacementState ps = AdConfigManager.placementStates.get(placementId);
        if (ps == null) return;

        List<WeightedAd> ads = ps.getAds();
        int size = ads.size();
        int carouselLeftIndex = -1;
        int carouselRightIndex = -1;

        for (int i = 0; i < size; i++) {
            WeightedAd wa = ads.get(i);
            if (wa.type != AdSlotType.CAROUSEL) continue;
            if (wa.ad == selected) {
                carouselLeftIndex = i; // 被选中广告在轮播区的位置
            } else if (carouselLeftIndex >= 0) {
                carouselRightIndex = i; // 其后第一个轮播广告的位置
                break;
            }
        }

        // 被选中广告与其后第一个轮播广告交换位置
        if (carouselLeftIndex >= 0 && carouselRightIndex >= 0 && carouselLeftIndex < carouselRightIndex) {
            Collections.swap(ads, carouselLeftIndex, carouselRightIndex);
        }
    }

    public static class Builder {
        public FragmentActivity activity;
        public List<String> placements;
        public List<String> allowedNames;
        public List<String> fallbackNames;
        public String scene;
        public boolean enabled = true;
        public AdLoadListener retryListener;

        public Builder(FragmentActivity activity) {
            this.activity = activity;
        }

        /**
         * With no ids, placements stays null, so show() picks nothing and returns null. Each call
         * with ids replaces the list.
         */
        public Builder withPlacements(String... pids) {
            if (pids.length > 0) {
                placements = new ArrayList<>();
                Collections.addAll(placements, pids);
            }
            return this;
        }

        public Builder withScene(String scene) {
            this.scene = scene;
            return this;
        }

        public AdShow build() {
            return new AdShow(this);
        }
    }
}
