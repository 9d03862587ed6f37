/*
 * Provides the shared state and analytics reporting for one ad instance, leaving the ad id,
 * network name and readiness checks to subclasses. Each load starts with reportLoadStart, which
 * stamps a load time, a seeded transaction id and the load-time VPN country; later ready, fail,
 * show and click reports read those back through buildReportParams and bucketed time labels.
 * isValidFor, isExpired and scheduleShow use the same stamps to decide whether a cached ad may be
 * used or a delayed retry should run. Registered as an activity lifecycle listener after a click
 * or a Unity show, it uses resume and stop callbacks to track when the user returns from an ad.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.unity3d.services.ads.adunit.AdUnitActivity;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

public abstract class BaseAd implements Application.ActivityLifecycleCallbacks {
    /**
     * Shared by every instance and bound to the main looper; it stays null until initHandler or
     * initMainHandler runs, and while it is null scheduleShow posts nothing.
     */
    public static volatile Handler handler;
    public Context context;
    /**
     * -1, set by the constructor, turns isExpired off; any other value is a lifetime in minutes
     * counted from showTime.
     */
    public int expireMinutes;
    public AdCallback callback;
    public AdLoadListener loadCallback;
    public String adUnitId;
    public String adSource;
    public boolean reloadOnFail = false;
    public int retryCount = 0;
    /**
     * Rebuilt on each reportLoadStart from the load start time, so every report of one load cycle
     * carries the same id.
     */
    public String transactionId;
    public long loadStartTime = 0;
    /**
     * Set when a show is invoked or reported, while placement is fixed at load start; clicks
     * report against currentPlacement and load results against placement.
     */
    public String currentPlacement;
    public long showTime = 0;
    public long clickTime = 0;
    public String placement;
    public String loadTiming;
    public String adIdDescription;
    public String adFormat;
    /**
     * Static, so the count is shared by all ads in the process; reportEvent reloads it from
     * AdPrefs while it is 0 and writes each increment back.
     */
    public static int showCount;
    /**
     * Counted from loadStartTime rather than showTime; 0 or less turns isExpiredInSeconds off.
     */
    public int expireSeconds;

    public String vpnCountry;
    public boolean vpnCheckEnabled;
    /**
     * The vpnCountry captured at load start, compared against the current or a target country to
     * tell whether the cached ad still matches.
     */
    public String pendingVpnCountry;

    public void setVpnCountry(String vpnCountry) {
        this.vpnCountry = vpnCountry;
    }

    public abstract String getAdId();
    public abstract String getNetworkName();
    public boolean isPreloadable() {
        return false;
    }
    public abstract boolean isReady();
    public abstract boolean isLoading();
    public abstract boolean isOccupied();


    public BaseAd() {
        expireMinutes = -1;
    }

    /**
     * A ready ad is valid for any country unless VPN checking is on, in which case its load-time
     * country must match the target.
     */
    public boolean isValidFor(String targetVpnCountry) {
        if (!isReady()) {
            return false;
        }
        if (vpnCheckEnabled) {
            // Both values empty counts as a match even if one is null and the other "", which
            // TextUtils.equals alone would treat as different.
            if (TextUtils.isEmpty(pendingVpnCountry) && TextUtils.isEmpty(targetVpnCountry)) {
                return true;
            } else {
                return TextUtils.equals(pendingVpnCountry, targetVpnCountry);
            }
        }
        return true;
    }

    // 加载时的 VPN 国家与当前的是否不同
    public boolean isVpnCountryChanged() {
        // Same comparison as isValidFor but against this ad's current vpnCountry and without the
        // readiness check.
        if (vpnCheckEnabled) {
            if (TextUtils.isEmpty(pendingVpnCountry) && TextUtils.isEmpty(vpnCountry)) {
                return false;
            }
            return !TextUtils.equals(pendingVpnCountry, vpnCountry);
        }
        return false;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Set when a stop or a first resume of a banner or native ad is seen, so the next resume is
     * treated as the user returning from the ad.
     */
    public boolean waitingForResume = false;
    public int status = 0;

    public void setAdSource(String adSource) {
        this.adSource = adSource;
    }

    public void setAdFormat(String adFormat) {
        this.adFormat = adFormat;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Records the click time and, for ads other than Unity full-screen ads, starts listening to
     * activity callbacks so the return from the click can be seen; Unity ads register in
     * reportEvent instead.
     */
    public void reportClick(String contentId) {
        clickTime = System.currentTimeMillis();
        if (!(this instanceof UnityFullScreenAd)) {
            Application application = ((Application) context.getApplicationContext());
            application.registerActivityLifecycleCallbacks(this);
        }
        Map<String, String> params = buildReportParams(currentPlacement);
        if (!TextUtils.isEmpty(contentId)) {
            params.put("content_id", contentId);
        }
        // showCount is the number of shows so far, as incremented by reportEvent.
        params.put("show_ad_count", String.valueOf(showCount));
        Analytics.track(context, "ad_click_all", params);
    }

    public void reportClickDefault() {
        reportClick(null);
    }

    /**
     * Starts a load cycle: resets showTime, derives a transaction id from the start time, and
     * snapshots the placement, load timing and VPN country that later reports of this cycle reuse.
     */
    public void reportLoadStart(String event) {
        loadStartTime = System.currentTimeMillis();
        showTime = 0;
        transactionId = buildTransactionId(loadStartTime);
        placement = adUnitId;
        loadTiming = adSource;
        pendingVpnCountry = vpnCountry;

        Map<String, String> params = buildReportParams(placement);
        Analytics.track(context, event, params);
    }

    public void initHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * Performs the same lazy creation as initHandler; scheduleShow's forced runs call this one.
     */
    public void initMainHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    /**
     * For a preload, skips scheduling when an ad listed earlier for the same unit id is already
     * valid for the current VPN country; unless forced, also skips when this ad is ready or
     * loading, and the same checks run again when the delayed task fires.
     */
    public void scheduleShow(boolean force, long delay, boolean isPreload) {
        if (isPreload) {
            List<BaseAd> list = ImageCleaner.getAdsByPlacements(getAdUnitId());
            // The walk stops at this instance, so only ads ahead of it in the list can suppress
            // it.
            for (BaseAd baseAd : list) {
                if (baseAd == this) {
                    break;
                }
                if (baseAd.isValidFor(vpnCountry)) {
                    return;
                }
            }
        }
        if (!force) {
            if (isReady() || isLoading()) {
                return;
            }
        }
        if (handler != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (isPreload) {
                        List<BaseAd> list = ImageCleaner.getAdsByPlacements(getAdUnitId());
                        for (BaseAd baseAd : list) {
                            if (baseAd == BaseAd.this) {
                                break;
                            }
                            // Reads vpnCountry when the task runs, so a country change during the
                            // delay is taken into account.
                            if (baseAd.isValidFor(getVpnCountry(BaseAd.this))) {
                                return;
                            }
                        }
                    }
                    if (force) {
                        initMainHandler();
                    } else if (!isReady() && !isLoading()) {
                        initHandler();
                    }
                }
            }, delay);
        }
    }

    /**
     * Static accessor used by the posted Runnable to read the outer instance's country.
     */
    public static String getVpnCountry(BaseAd baseAd) {
        return baseAd.vpnCountry;
    }

    /**
     * Marks the ad ready by setting showTime, which also starts the isExpired and cache-time
     * clocks.
     */
    public void reportReady(String event) {
        showTime = System.currentTimeMillis();
        Map<String, String> params = buildReportParams(placement);
        // With loadStartTime 1000 and showTime 3500 the difference is 2.5 s, truncated to 2,
        // giving "2-3s".
        params.put("cost_time", getCostTimeLabel(showTime, loadStartTime));
        Analytics.track(context, event, params);
    }

    public void reportEventWithError(String event, String errorMsg) {
        Map<String, String> params = buildReportParams(placement);
        params.put("cost_time", getCostTimeLabel(System.currentTimeMillis(), loadStartTime));
        params.put("error_code", errorMsg);
        Analytics.track(context, event, params);
    }

    public void setCallback(AdCallback callback) {
        this.callback = callback;
    }

    public void setLoadCallback(AdLoadListener loadCallback) {
        this.loadCallback = loadCallback;
    }

    public void setReloadOnFail(boolean reloadOnFail) {
        this.reloadOnFail = reloadOnFail;
    }

    public void setVpnCheckEnabled(boolean vpnCheckEnabled) {
        this.vpnCheckEnabled = vpnCheckEnabled;
    }

    public void setAdIdDescription(String adIdDescription) {
        this.adIdDescription = adIdDescription;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setExpireMinutes(int expireMinutes) {
        this.expireMinutes = expireMinutes;
    }

    public void setExpireSeconds(int expireSeconds) {
        this.expireSeconds = expireSeconds;
    }

    /**
     * With expireMinutes 60 the limit is 3,600,000 ms after showTime; a showTime of 0, as before
     * readiness or after reportEvent, never counts as expired.
     */
    public boolean isExpired() {
        return expireMinutes != -1 && showTime != 0 && System.currentTimeMillis() - showTime > expireMinutes * 60 * 1000L;
    }

    public boolean isExpiredInSeconds() {
        return expireSeconds > 0 && System.currentTimeMillis() - loadStartTime >= expireSeconds * 1000;
    }

    /**
     * Seeding Random with the load start time makes the result reproducible for the same ad id and
     * time; any exception, such as from hashing, yields null.
     */
    public final String buildTransactionId(long seed) {
        try {
            Random random = new Random(seed);
            return AdUtils.hashString(getAdId() + seed + random.nextInt(100000000));
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Optional keys are added only when non-empty; ad_id, transaction_id, retry_count and
     * network_status are always put, even when their values are null.
     */
    public final Map<String, String> buildReportParams(String placement) {
        Map<String, String> params = new HashMap<>();
        params.put("ad_id", getAdId());
        if (!TextUtils.isEmpty(placement)) {
            params.put("placement", placement);
        }
        if (!TextUtils.isEmpty(loadTiming)) {
            params.put("load_timing", loadTiming);
        }
        if (!TextUtils.isEmpty(adIdDescription)) {
            params.put("ad_id_description", adIdDescription);
        }
        params.put("transaction_id", transactionId);
        params.put("retry_count", String.valueOf(retryCount));
        params.put("network_status", AdUtils.getNetworkStatus(context));
        if (!TextUtils.isEmpty(vpnCountry)) {
            params.put("vpn_country", vpnCountry);
        }
        return params;
    }

    /**
     * Integer division truncates toward zero, so anything under 1000 ms, including a negative
     * span, gives "<1s", and 15 s or more gives ">15s".
     */
    public final String getCostTimeLabel(long endTimeMs, long startTimeMs) {
        long costSeconds = (endTimeMs - startTimeMs) / 1000;

        if (costSeconds < 1) {
            return "<1s";
        } else if (costSeconds < 2) {
            return "1-2s";
        } else if (costSeconds < 3) {
            return "2-3s";
        } else if (costSeconds < 4) {
            return "3-4s";
        } else if (costSeconds < 5) {
            return "4-5s";
        } else if (costSeconds < 6) {
            return "5-6s";
        } else if (costSeconds < 7) {
            return "6-7s";
        } else if (costSeconds < 8) {
            return "7-8s";
        } else if (costSeconds < 9) {
            return "8-9s";
        } else if (costSeconds < 10) {
            return "9-10s";
        } else if (costSeconds < 11) {
            return "10-11s";
        } else if (costSeconds < 12) {
            return "11-12s";
        } else if (costSeconds < 13) {
            return "12-13s";
        } else if (costSeconds < 14) {
            return "13-14s";
        } else if (costSeconds < 15) {
            return "14-15s";
        } else {
            return ">15s";
        }
    }

    // Lifecycle 事件实现
    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    /**
     * Because && binds tighter than ||, ads other than the two banner types and the native loader
     * always take the first branch, while those three take it only on a resume after
     * waitingForResume was set.
     */
    @Override
    public void onActivityResumed(Activity activity) {
        if (!(this instanceof AdmobBannerAd) && !(this instanceof AdxBannerAd) && !(this instanceof AdmobNativeLoader) || waitingForResume) {
            boolean isUnityAd = this instanceof UnityFullScreenAd;
            // A Unity ad that registered at show time but has had no click yet keeps listening.
            if (isUnityAd && clickTime == 0) {
                return;
            }
            if (!isUnityAd) {
                Application application = ((Application) context.getApplicationContext());
                application.unregisterActivityLifecycleCallbacks(this);
            }
            waitingForResume = false;
            clickTime = 0;
            return;
        }
        // First resume seen by a banner or native ad is only noted; the following resume completes
        // the return handling.
        waitingForResume = true;
    }


    @Override
    public void onActivityPaused(Activity activity) {
    }

    /**
     * Ignored while AdConfigManager reports a started activity; otherwise the stop means the user
     * left the app, and for a Unity ad the stop of Unity's AdUnitActivity is reported as a click.
     */
    @Override
    public void onActivityStopped(Activity activity) {
        if (AdConfigManager.getInstance(context).hasStartedActivity()) {
            return;
        }
        waitingForResume = true;
        if (activity instanceof AdUnitActivity && this instanceof UnityFullScreenAd) {
            reportClickDefault();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    /**
     * Any destroyed activity ends this ad's listening, whichever activity it was.
     */
    @Override
    public void onActivityDestroyed(Activity activity) {
        // 清理注册
        Application application = ((Application) context.getApplicationContext());
        application.unregisterActivityLifecycleCallbacks(this);
    }

    public void onVisibilityChanged(boolean isVisible) {
        // 默认空实现
    }

    /**
     * Only logged, not sent to Analytics; cache_time measures from showTime, so it reads ">120m"
     * when showTime is 0.
     */
    public void reportShowInvoke() {
        currentPlacement = adUnitId;
        Map<String, String> params = buildReportParams(currentPlacement);
        params.put("cache_time", getCacheTimeLabel());
        Logger2.log("BaseAd", "AD_SHOW_INVOKE_ALL: ", params);
    }

    public void reportShowSuccessDefault() {
        reportShowSuccess(null);
    }

    public void reportShowSuccess(String unitId) {
        reportEvent("ad_show_success_all", unitId);
    }

    /**
     * Only acts once a load has started; the first matching case wins in the order loading,
     * expired, the caller's occupied flag, then others, and the result is logged rather than
     * tracked.
     */
    public void reportShowFail(boolean always) {
        if (loadStartTime > 0) {
            Map<String, String> params = buildReportParams(adUnitId);
            if (isLoading()) {
                params.put("show_fail_reason", "loading");
            } else if (isExpired()) {
                params.put("show_fail_reason", "expired");
            } else if (always) {
                params.put("show_fail_reason", "occupied");
            } else {
                params.put("show_fail_reason", "others");
            }
            Logger2.log("BaseAd", "AD_SHOW_FAIL_ALL: " + params);
        }
    }

    /**
     * Counts a show: bumps and persists showCount, tracks the event with cache time and optional
     * content id, then clears showTime so the ad no longer expires or reads as freshly loaded.
     */
    public void reportEvent(String event, String unitId) {
        if (showCount == 0) {
            showCount = AdPrefs.getShowTimes(context);
        }
        AdPrefs.setShowTimes(context, ++showCount);
        currentPlacement = adUnitId;
        Map<String, String> params = buildReportParams(currentPlacement);
        params.put("cache_time", getCacheTimeLabel());
        if (!TextUtils.isEmpty(unitId)) {
            params.put("content_id", unitId);
        }
        Analytics.track(context, event, params);
        showTime = 0;
        // Unity full-screen ads start listening here, at show time, so onActivityStopped can catch
        // the click while the ad activity is in front.
        if (this instanceof UnityFullScreenAd) {
            Application application = ((Application) context.getApplicationContext());
            application.registerActivityLifecycleCallbacks(this);
        }
    }

    public void reportLoadAll() {
        reportLoadStart("ad_load_all");
    }

    public void reportLoaded() {
        reportReady("ad_loaded_all");
    }

    public void reportLoadFail(String errorMsg) {
        reportEventWithError("ad_load_fail_all", errorMsg);
    }

    /**
     * A finished load, reported and handed to the load listener.
     */
    public void onLoaded() {
        reportLoaded();
        if (loadCallback != null) {
            loadCallback.onLoaded(this);
        }
    }

    /**
     * A failed load, reported with its error and handed to the load listener.
     */
    public void setError(String errorMsg) {
        reportLoadFail(errorMsg);
        if (loadCallback != null) {
            loadCallback.onAdFailed(this);
        }
    }

    /**
     * expire_time is measured from showTime in five- and ten-minute buckets around one hour.
     */
    public void reportCacheExpired() {
        Map<String, String> params = buildReportParams(placement);
        params.put("expire_time", getExpireTimeLabel());
        Analytics.track(context, "ad_cache_expired_all", params);
    }

    /**
     * Minutes since showTime, truncated; for example 7.5 minutes becomes 7 and lands in "5-15m".
     */
    public final String getCacheTimeLabel() {
        long duration = (System.currentTimeMillis() - showTime) / 1000 / 60;

        String timeLabel;
        if (duration < 1) {
            timeLabel = "<1m";
        } else if (duration < 2) {
            timeLabel = "1-2m";
        } else if (duration < 3) {
            timeLabel = "2-3m";
        } else if (duration < 4) {
            timeLabel = "3-4m";
        } else if (duration < 5) {
            timeLabel = "4-5m";
        } else if (duration < 15) {
            timeLabel = "5-15m";
        } else if (duration < 30) {
            timeLabel = "15-30m";
        } else if (duration < 60) {
            timeLabel = "30-60m";
        } else if (duration < 120) {
            timeLabel = "60-120m";
        } else {
            timeLabel = ">120m";
        }

        return timeLabel;
    }

    /**
     * Under 60 minutes everything collapses into "<60m"; for example 83 minutes gives "80-90m".
     */
    public final String getExpireTimeLabel() {
        long totalMinutes = (System.currentTimeMillis() - showTime) / 1000 / 60;
        String label;

        if (totalMinutes < 60) {
            label = "<60m";
        } else if (totalMinutes < 65) {
            label = "60-65m";
        } else if (totalMinutes < 70) {
            label = "65-70m";
        } else if (totalMinutes < 75) {
            label = "70-75m";
        } else if (totalMinutes < 80) {
            label = "75-80m";
        } else if (totalMinutes < 90) {
            label = "80-90m";
        } else if (totalMinutes < 100) {
            label = "90-100m";
        } else if (totalMinutes < 110) {
            label = "100-110m";
        } else if (totalMinutes < 120) {
            label = "110-120m";
        } else {
            label = ">120m";
        }

        return label;
    }

    // 覆写 toString，打印关键参数
    @Override
    public String toString() {
        // Uses the abstract getters, so the output depends on the subclass implementations.
        return adFormat + " / " + getAdUnitId() + " / " + getNetworkName() + " / id=" + getAdId();
    }


}
