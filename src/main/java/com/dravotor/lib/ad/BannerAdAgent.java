/*
 * Builds banner ads for one placement from a remote JSON config and hands loaded ads to a
 * BannerAdListener to display. Every constructor ends in loadAds. It filters the placement's
 * entries, records preload entries in preloadedIds and wraps each other AdMob or AdX banner in a
 * BannerAdWrapper, whose load is then started. A loaded wrapper calls show, which asks the
 * listener to display the ad. A failed wrapper leaves activeWrappers, and when the last one fails
 * during a load the listener gets onAllFailed. Wrappers may also observe the activity lifecycle to
 * resume, pause and destroy their ad.
 */
package com.dravotor.lib.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import co.allconnected.lib.ad.R;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.AdCallback;
import unnamed.Logger2;
import unnamed.AdStateListener;
import unnamed.AdmobBannerAd;
import unnamed.AdxBannerAd;
import unnamed.BannerAdListener;
import unnamed.BaseAd;
import unnamed.AdPrefs;
import unnamed.RemoteConfigManager;

public class BannerAdAgent implements LifecycleObserver {

    public AppCompatActivity activity;

    public BannerAdListener adListener;
    /**
     * Runs delayed show and load tasks on the main thread; each wrapper removes its pending tasks
     * from here when destroyed.
     */
    public Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * wrappers keeps every wrapper ever created, since loadAds never clears it. activeWrappers
     * holds only those not yet failed, and is copy-on-write so onError can remove entries while
     * iterating it.
     */
    public List<BannerAdWrapper> wrappers = new ArrayList<>();
    public CopyOnWriteArrayList<BannerAdWrapper> activeWrappers = new CopyOnWriteArrayList<>();
    /**
     * True while a load round still has at least one active wrapper. It is cleared when nothing
     * was started or when the last active wrapper fails.
     */
    public boolean loading = false;
    public Context context;

    /**
     * Maps priority to ad id for entries marked preload, which get no wrapper and are only
     * reported through onPreloadIds. Entries sharing a priority overwrite each other.
     */
    public HashMap<Integer, String> preloadedIds = new HashMap<>();

    /**
     * Chains to an adaptive banner with width 0, meaning screen width, and automatic lifecycle
     * observation.
     */
    public BannerAdAgent(AppCompatActivity activity, BannerAdListener listener, boolean ignoreLoadedIds) {
        this(activity, listener, true, false, 0, ignoreLoadedIds);
    }

    /**
     * Fixed-size banner of adWidth by adHeight dp with automatic lifecycle observation.
     */
    public BannerAdAgent(AppCompatActivity activity, boolean isFixed, int adWidth, int adHeight, BannerAdListener listener, boolean ignoreLoadedIds) {
        this(activity, listener, true, isFixed, adWidth, adHeight, ignoreLoadedIds);
    }

    /**
     * Width 0 here means the banner spans the screen width.
     */
    public BannerAdAgent(AppCompatActivity activity, BannerAdListener listener, boolean autoAddLifeCycle, boolean isFixed, int adHeight, boolean ignoreLoadedIds) {
        this(activity, listener, autoAddLifeCycle, isFixed, 0, adHeight, ignoreLoadedIds);
    }

    /**
     * Loading starts inside the constructor, so the listener receives callbacks before
     * construction returns.
     */
    public BannerAdAgent(AppCompatActivity activity, BannerAdListener listener, boolean autoAddLifeCycle, boolean isFixed, int adWidth, int adHeight, boolean ignoreLoadedIds) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.adListener = listener;

        loadAds(autoAddLifeCycle, isFixed, adWidth, adHeight, ignoreLoadedIds);
    }

    /**
     * Resets activeWrappers and preloadedIds for a new round but keeps earlier wrappers in
     * wrappers, so a repeated call adds to that list.
     */
    public final void loadAds(boolean autoAddLifeCycle, boolean isFixed, int adWidth, int adHeight, boolean ignoreLoadedIds) {
        if (activeWrappers == null) {
            activeWrappers = new CopyOnWriteArrayList<>();
        }
        activeWrappers.clear();

        if (preloadedIds == null) {
            preloadedIds = new HashMap<>();
        }
        preloadedIds.clear();

        // Without a listener there is no placement, so nothing loads and no callback is made.
        if (adListener == null) return;
        String placement = adListener.getPlacement();

        loading = true;

        // When debug logging is enabled a separate debug config key is read instead.
        String fileName = "banner_all_config";
        if (Logger2.isLoggable(Log.DEBUG)) {
            fileName = "debug_banner_all_config";
        }

        JSONObject allBannerObj = RemoteConfigManager.getJson(fileName);
        try {
            Logger2.debug("ad-admobBanner", allBannerObj.toString(), new Object[0]);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A missing config, an empty placement or no array for it skips straight to the callback
        // with loading reset to false.
        if (allBannerObj != null && !TextUtils.isEmpty(placement)) {

            JSONArray adArray = allBannerObj.optJSONArray(placement);
            if (adArray != null) {

                // An entry is kept only once the stored show count reaches its
                // enable_after_show_times. With a count of 2, an entry needing 3 is skipped and
                // one needing 2 is kept.
                int showTimes = AdPrefs.getShowTimes(context);

                for (int i = 0; i < adArray.length(); i++) {

                    JSONObject adObject = adArray.optJSONObject(i);
                    if (adObject == null) continue;

                    if (showTimes < adObject.optInt("enable_after_show_times")) continue;

                    String id = adObject.optString("id");
                    if (TextUtils.isEmpty(id)) continue;
                    String type = adObject.optString("type");
                    // The listener decides which types are enabled. A type other than banner_admob
                    // or banner_adx passes this check but matches neither branch below.
                    if (!isAdTypeEnabled(type)) continue;

                    String description = adObject.optString("desc");

                    if ("banner_admob".equalsIgnoreCase(type)) {
                        AdmobBannerAd expired = createAdmobBanner(id, placement, description, isFixed, adWidth, adHeight);
                        BannerAdWrapper wrapper = new BannerAdWrapper();

                        wrapper.setAd(expired);
                        // Priority defaults to the array index, so the entry at index 3 without a
                        // priority gets 3.
                        wrapper.setPriority(adObject.optInt("priority", i));

                        boolean preload = adObject.optBoolean("preload", false);
                        // The banner view has already been built at this point. Preload entries
                        // are only recorded, unless ignoreLoadedIds is set, in which case they
                        // load like any other entry.
                        if (preload && !ignoreLoadedIds) {
                            preloadedIds.put(wrapper.getPriority(), wrapper.getAd().getAdId());
                            continue;
                        }

                        wrapper.setShowDelayMillis(adObject.optInt("delay_show_millis"));
                        // Missing delays read as 0, which means an immediate load and, after
                        // loading, an immediate show.
                        int loadDelay = adObject.optInt("delay_load_millis");

                        // add lifecycle listeners
                        if (autoAddLifeCycle && activity != null) {
                            activity.getLifecycle().addObserver(wrapper);
                        }

                        wrappers.add(wrapper);
                        activeWrappers.add(wrapper);
                        wrapper.scheduleLoad(loadDelay);
                        continue;
                    }

                    // Same handling as the AdMob branch, with an AdX PublisherAdView.
                    if ("banner_adx".equalsIgnoreCase(type)) {
                        AdxBannerAd expired = createAdxBanner(id, placement, description, isFixed, adWidth, adHeight);
                        BannerAdWrapper wrapper = new BannerAdWrapper();

                        wrapper.setAd(expired);
                        wrapper.setPriority(adObject.optInt("priority", i));

                        boolean preload = adObject.optBoolean("preload", false);
                        if (preload && !ignoreLoadedIds) {
                            preloadedIds.put(wrapper.getPriority(), wrapper.getAd().getAdId());
                            continue;
                        }

                        wrapper.setShowDelayMillis(adObject.optInt("delay_show_millis"));
                        int loadDelay = adObject.optInt("delay_load_millis");

                        // add lifecycle listeners
                        if (autoAddLifeCycle && activity != null) {
                            activity.getLifecycle().addObserver(wrapper);
                        }

                        wrappers.add(wrapper);
                        activeWrappers.add(wrapper);
                        wrapper.scheduleLoad(loadDelay);
                        continue;
                    }
                }
            }
        }

        // If nothing was started, loading is false, so onPreloadIds tells the listener no banner
        // is pending.
        if (activeWrappers.size() <= 0) {
            loading = false;
        }

        // callback
        if (preloadedIds != null && adListener != null) {
            adListener.onPreloadIds(preloadedIds, loading);
        }
    }

    /**
     * Returns false when there is no listener, which rejects every entry.
     */
    public final boolean isAdTypeEnabled(String type) {
        if (adListener != null) {
            return adListener.isAdTypeEnabled(type);
        }
        return false;
    }

    /**
     * Widths are in dp. A width of 0 becomes the screen width in dp, e.g. 1080 px at density 3.0
     * gives 360. Fixed mode uses adWidth by adHeight; otherwise an anchored adaptive size for the
     * current orientation is derived from the width. The placement arrives as unitId and is stored
     * as both unit id and source.
     */
    public final AdmobBannerAd createAdmobBanner(String adId, String unitId, String desc, boolean isFixedSize, int adWidth, int adHeight) {
        AdView bannerView = new AdView(context);
        bannerView.setId(R.id.admobBannerRootView);

        if (adWidth == 0) {
            // get screen width
            DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
            float density = displayMetrics.density;
            float adWidthPixels = displayMetrics.widthPixels;
            adWidth = (int) (adWidthPixels / density);
        }
        bannerView.setAdSize(isFixedSize ? new AdSize(adWidth, adHeight) : AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth));

        AdmobBannerAd expired = new AdmobBannerAd(context, bannerView, adId);
        expired.setAdUnitId(unitId);
        expired.setAdSource(unitId);
        expired.setAdIdDescription(desc);
        return expired;
    }

    /**
     * Uses the same sizing rule as createAdmobBanner, applied to a PublisherAdView.
     */
    public final AdxBannerAd createAdxBanner(String adId, String unitId, String desc, boolean isFixedSize, int adWidth, int adHeight) {
        PublisherAdView bannerView = new PublisherAdView(context);
        bannerView.setId(R.id.adxBannerRootView);

        // get screen width
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;

        if (adWidth == 0) {
            adWidth = (int) (adWidthPixels / density);
        }
        bannerView.setAdSizes(isFixedSize ? new AdSize(adWidth, adHeight) : AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, adWidth));

        AdxBannerAd expired = new AdxBannerAd(context, bannerView, adId);
        expired.setAdUnitId(unitId);
        expired.setAdSource(unitId);
        expired.setAdIdDescription(desc);
        return expired;
    }

    /**
     * Ties one banner to its priority and show delay and takes it from load to show. The ad's load
     * callback starts as adLoadListener and is switched to adShowListener once show runs.
     */
    public class BannerAdWrapper implements LifecycleObserver {

        public BaseAd ad;
        /**
         * A value of 0 or less shows the ad as soon as it loads.
         */
        public long showDelayMillis = -1;
        public int priority = 0;

        public Runnable showTask = new Runnable() {
            @Override
            public void run() {
                show();
            }
        };
        /**
         * Runs after the load delay and calls load with 0, so the second pass shows an ad that is
         * already ready or calls initHandler.
         */
        public Runnable loadTask = new Runnable() {
            @Override
            public void run() {
                scheduleLoad(0);
            }
        };

        public AdStateListener adLoadListener = new AdStateListener() {
            @Override
            public void onError() {
                super.onError();

                Logger2.debug("ad-admobBanner", "onError : " + ad.getAdId(), new Object[0]);

                // Drops every active wrapper whose ad equals this wrapper's ad.
                if (activeWrappers != null) {
                    if (ad != null) {
                        for (BannerAdWrapper wrapper : activeWrappers) {
                            if (wrapper.getAd() instanceof AdmobBannerAd) {
                                if (wrapper.getAd().equals(ad)) {
                                    activeWrappers.remove(wrapper);
                                }
                            } else if (wrapper.getAd() instanceof AdxBannerAd) {
                                if (wrapper.getAd().equals(ad)) {
                                    activeWrappers.remove(wrapper);
                                }
                            }
                        }
                    }

                    // Only the failure that empties the list during a load round reports
                    // onAllFailed. Resetting loading stops later failures from reporting again.
                    if (loading && activeWrappers.size() == 0) {
                        if (adListener != null) {
                            adListener.onAllFailed();
                        }
                        loading = false;
                    }
                }

            }

            @Override
            public void onLoaded() {
                super.onLoaded();

                // A positive delay defers show through showTask, which onDestroy can still cancel.
                if (showDelayMillis > 0) {
                    mainHandler.postDelayed(showTask, showDelayMillis);
                } else {
                    show();
                }
            }
        };

        /**
         * Installed by show. Both a later load and a shown event report the ad to the listener as
         * ready again, bypassing the failure bookkeeping.
         */
        public AdStateListener adShowListener = new AdStateListener() {
            @Override
            public void onLoaded() {
                super.onLoaded();
                if (adListener != null) {
                    adListener.onAdReady(ad);
                }

            }

            @Override
            public void onShown() {
                super.onShown();
                if (adListener != null) {
                    adListener.onAdReady(ad);
                }

            }
        };

        /**
         * Asks the listener to display the ad at this wrapper's priority, then replaces the load
         * callback with adShowListener. Nothing happens without a listener.
         */
        public final void show() {
            Logger2.debug("ad-admobBanner", "adListener == null : " + (adListener == null), new Object[0]);
            if (adListener != null) {
                boolean occupied = adListener.showAd(ad, priority);
                if (occupied) {
                    ad.isOccupied();
                }
                ad.setLoadCallback(adShowListener);
            }
        }

        /**
         * A ready ad is shown at once. Otherwise the load listener is attached, and the ad's
         * initHandler is either called now or deferred to loadTask for delay ms.
         */
        public final void load(int delay) {
            if (ad.isReady()) {
                show();
            } else {
                ad.setLoadCallback(adLoadListener);
                if (delay > 0) {
                    mainHandler.postDelayed(loadTask, delay);
                } else {
                    ad.initHandler();
                }
            }
        }

        void scheduleLoad(int delay) {
            load(delay);
        }

        /**
         * Resume and pause are forwarded only to AdMob and AdX banners.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
        public void onResume() {
            if (ad instanceof AdmobBannerAd) {
                ((AdmobBannerAd) ad).resume();
            } else if (this.ad instanceof AdxBannerAd) {
                ((AdxBannerAd) ad).resume();
            }
        }

        @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
        public void onPause() {
            if (ad instanceof AdmobBannerAd) {
                ((AdmobBannerAd) ad).pause();
            } else if (this.ad instanceof AdxBannerAd) {
                ((AdxBannerAd) ad).pause();
            }
        }

        /**
         * Cancels pending tasks first so neither show nor load runs on a destroyed ad, then
         * detaches the callback before destroying it. Clearing wrappers empties the agent's shared
         * list for all wrappers, while activeWrappers is left untouched.
         */
        @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
        public void onDestroy() {
            // remove tasks
            mainHandler.removeCallbacks(showTask);
            mainHandler.removeCallbacks(loadTask);

            if (ad instanceof AdmobBannerAd) {
                ad.setCallback((AdCallback) null);
                ((AdmobBannerAd) ad).destroy();
            } else if (this.ad instanceof AdxBannerAd) {
                ad.setCallback((AdCallback) null);
                ((AdxBannerAd) ad).destroy();
            }

            // remove lifecycle listeners
            if (activity != null) {
                activity.getLifecycle().removeObserver(this);
            }

            wrappers.clear();
        }

        public void setAd(BaseAd ad) {
            this.ad = ad;
        }

        public BaseAd getAd() {
            return this.ad;
        }

        public void setShowDelayMillis(long showDelayMillis) {
            this.showDelayMillis = showDelayMillis;
        }

        public long getShowDelayMillis() {
            return showDelayMillis;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }
    }

}
