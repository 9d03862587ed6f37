/*
 * Builds and caches ad objects from two remote JSON configs, and tracks started activities so that
 * ad activities opened while nothing is started get closed. init runs once under double-checked
 * locking: it registers the tracker, records the first launch time, sets Firebase user properties
 * and fetches the advertising id off the main thread. refreshPlacementConfig calls refreshIdConfig
 * first, which turns each id_config entry into an ad through createAd and fills adsByPlacement and
 * placementIds. parseAdList then reads those two maps to build placementStates, and timings are
 * parsed last because parseShowConfig and parseLoadConfig look placements up in placementStates.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import co.allconnected.lib.ad.R;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.doubleclick.PublisherAdView;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.ads.adunit.AdUnitActivity;
import com.vungle.warren.ui.VungleActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdConfigManager {
    /**
     * Volatile so the unsynchronized null check in init sees a fully built instance once another
     * thread publishes it.
     */
    public static volatile AdConfigManager instance;
    public final ActivityLifecycleTracker activityTracker;

    /**
     * Keyed by ad id, not by placement key; createAd reuses an existing entry for the same id, so
     * an ad object outlives config refreshes.
     */
    public static final Map<String, BaseAd> adsByPlacement = new HashMap<>();
    /**
     * Values are ShowConfig or LoadConfig objects keyed by timing id; refreshes put entries but
     * never clear the map here, so a timing dropped from a newer config keeps its old entry.
     */
    public static final Map<String, Object> timingConfigs = new HashMap<>();
    /**
     * Placement key to its parsed state; a refresh removes the key whenever that placement fails a
     * day, country or empty-ads filter.
     */
    public static final Map<String, PlacementState> placementStates = new HashMap<>();
    /**
     * id_config key to the ad id createAd chose for it; refreshIdConfig clears and rebuilds it
     * whenever it reaches the id_config section.
     */
    public final Map<String, String> placementIds = new HashMap<>();
    /**
     * Raw text of the last placement config applied, compared with the new text to skip unchanged
     * refreshes.
     */
    public static String lastPlacementJson;
    /**
     * Raw text of the last id config applied; same change-detection role as lastPlacementJson.
     */
    public static String lastIdConfigJson;

    /**
     * Always goes through init, so callers may use this as the first entry point.
     */
    public static AdConfigManager getInstance(Context context) {
        init(context);
        return instance;
    }

    public static void init(Context context) {
        if (instance == null) {
            synchronized (AdConfigManager.class) {
                if (instance == null) {
                    // Application context is used throughout so no Activity is held by the
                    // singleton; the cast on the registration line relies on it being an
                    // Application.
                    Context appContext = context.getApplicationContext();
                    // Runs before any preference read so the first_launch_time lookup sees
                    // migrated data.
                    AdPrefs.migrateLegacy(appContext);
                    long firstLaunchTime = AdPrefs.getContentLong(appContext, "first_launch_time");
                    // A stored 0 is treated as a first launch, and only then does the tracker
                    // filter activities by recorded hash codes.
                    instance = new AdConfigManager(firstLaunchTime);
                    // Reset so the first refresh in this process never matches a stale string and
                    // gets skipped.
                    lastPlacementJson = null;
                    lastIdConfigJson = null;
                    ((Application) appContext).registerActivityLifecycleCallbacks(instance.activityTracker);
                    // Written only when absent, so the original launch time survives later starts
                    // and keeps driving the new-user and enable_after_active_days checks.
                    if (firstLaunchTime == 0L) {
                        AdPrefs.putContentLong(appContext, "first_launch_time", System.currentTimeMillis());
                    }
                    AdsInitializer.init(appContext);
                    FirebaseAnalytics. getInstance(appContext).setUserProperty("version_code", String.valueOf(AdUtils.getVersionCode(appContext)));
                    FirebaseAnalytics. getInstance(appContext).setUserProperty("os_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
                    FirebaseAnalytics. getInstance(appContext).setUserProperty("sim_country_code", AdUtils.getCountryCode(appContext));
                    // AdvertisingIdClient must not be called on the main thread, so a missing
                    // cached id is fetched on the thread pool; a cached id is reported right away.
                    String adId = AdPrefs.getContentString(appContext, "play_service_id2");
                    if (TextUtils.isEmpty(adId)) {
                        ThreadPool.getInstance().execute(new AdvertisingIdFetcher(appContext));
                    } else {
                        FirebaseAnalytics. getInstance(appContext).setUserProperty("device_ad_id", adId);
                    }
                }
            }
        }
    }

    public AdConfigManager(long firstLaunchTime) {
        // Passes true for the hash filter only when no launch time had been stored.
        activityTracker = new ActivityLifecycleTracker(firstLaunchTime == 0L);
    }

    /**
     * Counts started activities so the app knows whether any screen is visible, and closes
     * third-party ad activities created while none is.
     */
    public static class ActivityLifecycleTracker implements Application.ActivityLifecycleCallbacks {
        /**
         * When true, only activities whose creation this tracker saw are counted; start and stop
         * of others are ignored.
         */
        public boolean useHashFilter;
        /**
         * Started activities in start order, without duplicates; finishStartedActivities walks it
         * newest first.
         */
        public LinkedList<Activity> startedActivities = new LinkedList<>();
        /**
         * Incremented on start and decremented on stop for counted activities; 0 means no counted
         * activity is started.
         */
        public int startedCount = 0;
        /**
         * Volatile because setFinishOnStop may write it from another thread while the main thread
         * reads it in onActivityStopped.
         */
        public volatile boolean finishOnStop = false;
        public List<Integer> trackedHashes = new ArrayList<>();
        /**
         * Set through setAllowAdShow; while true, ad activities created with no started activity
         * are left open.
         */
        public boolean allowShow = false;

        public ActivityLifecycleTracker(boolean useHashFilter) {
            this.useHashFilter = useHashFilter;
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            // Recorded before the count check so that this activity's later start and stop pass
            // the hash filter.
            if (useHashFilter) {
                trackedHashes.add(activity.hashCode());
            }
            // Only acts when startedCount is 0 and showing is not allowed; for example, an
            // AdActivity created while the app is in the background is logged and finished at
            // once.
            if (startedCount != 0 || allowShow) {
                // no-op
            } else if (activity instanceof VungleActivity) {
                Logger2.warn("AdConfigManager", "vungle_ad_illegal_show");
                activity.finish();
            } else if (activity instanceof AdUnitActivity) {
                Logger2.warn("AdConfigManager", "unity_ad_illegal_show");
                activity.finish();
            } else if (activity instanceof AdActivity) {
                Logger2.warn("AdConfigManager", "admob_ad_illegal_show");
                activity.finish();
            }
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Skipping here and in onActivityStopped in the same way keeps increments and
            // decrements paired for each activity.
            if (useHashFilter && !containsTrackedHash(activity.hashCode())) {
                return;
            }
            startedCount++;
            // The count still rises for a repeated start, but the list keeps one entry per
            // activity.
            if (!startedActivities.contains(activity)) {
                startedActivities.addLast(activity);
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (useHashFilter && !containsTrackedHash(activity.hashCode())) {
                return;
            }
            // Reaching 0 means the last counted activity went to the background; pending finishing
            // runs once, the flag is reset and the list is emptied.
            startedCount--;
            if (startedCount == 0) {
                if (finishOnStop) {
                    finishStartedActivities();
                    finishOnStop = false;
                }
                startedActivities.clear();
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            if (useHashFilter) {
                // Drops the hash so a later activity with the same hash code is not treated as
                // tracked.
                removeTrackedHash(activity.hashCode());
            }
            startedActivities.remove(activity);
        }

        /**
         * Uses an index loop because List.remove with an int argument removes by position; only
         * the first matching entry is removed.
         */
        public final void removeTrackedHash(int hashCode) {
            for (int i = 0; i < trackedHashes.size(); i++) {
                if (hashCode == trackedHashes.get(i)) {
                    trackedHashes.remove(i);
                    return;
                }
            }
        }

        /**
         * Linear scan with unboxing comparison; the list holds one entry per created activity
         * still alive.
         */
        public final boolean containsTrackedHash(int hashCode) {
            for (Integer hash : trackedHashes) {
                if (hashCode == hash) {
                    return true;
                }
            }
            return false;
        }

        public final void finishStartedActivities() {
            // Walks from the newest started activity to the oldest and skips any already
            // finishing.
            for (int i = startedActivities.size() - 1; i >= 0; i--) {
                Activity activity = startedActivities.get(i);
                if (!activity.isFinishing()) {
                    activity.finish();
                }
            }
        }
    }

    public void setFinishOnStop(boolean finishOnStop) {
        // Takes effect the next time startedCount drops to 0 in onActivityStopped, which then
        // clears it.
        activityTracker.finishOnStop = finishOnStop;
    }

    @SuppressLint("MissingPermission")
    public final boolean refreshIdConfig(Context context, long firstLaunchTime, boolean checkDiff) {
        // The debug file name is chosen whenever Logger2.isEnabled(3) is true.
        JSONObject configJson = RemoteConfigManager.getJson(
            Logger2.isEnabled(3) ? "debug_platform_ad_id_config.json" : "platform_ad_id_config.json"
        );
        try {
            Logger2.log("ad-admobBanner", configJson.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        if (configJson == null) {
            Logger2.warn("AdConfigManager", "AD_ID_CONFIG_EMPTY, return false");
            return false;
        }
        // With checkDiff, an identical raw string returns false before any parsing or Firebase
        // update.
        if (checkDiff && TextUtils.equals(configJson.toString(), lastIdConfigJson)) {
            return false;
        }
        // Stored before the section checks, so a config without id_config is also skipped on the
        // next diff check.
        lastIdConfigJson = configJson.toString();

        // A user counts as new within new_client_day days of first launch, default 3; for example,
        // a first launch 2 days ago gives 172800000 < 259200000, so the user is "fresh".
        int newClientDays = configJson.optInt("new_client_day", 3);
        long currentTime = System.currentTimeMillis();
        boolean isNewUser = currentTime - firstLaunchTime < (long) newClientDays * 86400000L;
        if (isNewUser) {
            FirebaseAnalytics.getInstance(context).setUserProperty("ad_user", "fresh");
        } else {
            FirebaseAnalytics.getInstance(context).setUserProperty("ad_user", "old");
        }

        JSONObject idConfig = configJson.optJSONObject("id_config");
        // Returning here leaves placementIds unchanged from the previous refresh.
        if (idConfig == null) {
            return false;
        }

        Iterator<String> keys = idConfig.keys();
        // Cleared only once id_config is known to exist, so ids from a removed key disappear while
        // those from a kept key are re-added below.
        placementIds.clear();
        while (keys.hasNext()) {
            String placementId = keys.next();
            JSONObject adConfig = idConfig.optJSONObject(placementId);
            if (adConfig == null) {
                continue;
            }
            // createAd returns null when the entry has no id or type or is filtered out by
            // country, so that key gets no mapping.
            String adId = createAd(context, placementId, adConfig, isNewUser);
            if (!TextUtils.isEmpty(adId)) {
                placementIds.put(placementId, adId);
            }
        }
        return true;
    }

    public void refreshPlacementConfig(Context context, boolean detectConfigChange) {
        long firstLaunchTime = AdPrefs.getContentLong(context, "first_launch_time");
        // Must run first: parseAdList below reads placementIds and adsByPlacement, which this call
        // rebuilds, and its true result bypasses the unchanged-config skip.
        boolean forceLoad = refreshIdConfig(context, firstLaunchTime, detectConfigChange);

        JSONObject configJson = RemoteConfigManager.getJson(
            Logger2.isEnabled(3) ? "debug_platform_ad_config.json" : "platform_ad_config.json"
        );
        try {
            Logger2.log("ad-admobBanner", configJson.toString());
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        Logger2.warn("AdConfigManager", "Reward refreshPlacementAttrs =" + configJson);

        if (configJson == null) {
            Logger2.warn("AdConfigManager", "AD_CONFIG_EMPTY, skip...");
            return;
        }

        JSONObject placements = configJson.optJSONObject("placements");
        JSONObject timings = configJson.optJSONObject("timings");
        // Both sections are required; a config lacking either is reported as an analytics event
        // and leaves all maps as they were.
        if (placements == null || timings == null) {
            Analytics.logEvent(context, "ad_config_abnormal");
            return;
        }

        // Skips only when change detection is on, the text matches the last applied config, and
        // the id config was not reprocessed.
        if (detectConfigChange && TextUtils.equals(configJson.toString(), lastPlacementJson) && !forceLoad) {
            return;
        }
        lastPlacementJson = configJson.toString();

        Iterator<String> keys = placements.keys();
        while (keys.hasNext()) {
            String placementId = keys.next();
            JSONObject placement = placements.optJSONObject(placementId);
            if (placement == null) {
                continue;
            }

            // Placements can be held back for new installs; with enable_after_active_days 7 and a
            // first launch 3 days ago, the placement is removed for this refresh.
            int enableAfterDays = placement.optInt("enable_after_active_days", 0);
            if (System.currentTimeMillis() - firstLaunchTime < (long) enableAfterDays * 86400000L) {
                placementStates.remove(placementId);
                continue;
            }

            // excluded_countries takes precedence: when present, included_countries is ignored
            // even if the device country is absent from the excluded list.
            JSONArray excludedCountries = placement.optJSONArray("excluded_countries");
            String countryCode = AdUtils.getCountryCode(context);
            boolean isExcluded = false;
            if (excludedCountries != null) {
                for (int i = 0; i < excludedCountries.length(); i++) {
                    if (countryCode.equalsIgnoreCase(excludedCountries.optString(i))) {
                        isExcluded = true;
                        break;
                    }
                }
                if (isExcluded) {
                    placementStates.remove(placementId);
                    continue;
                }
            } else {
                // With an include list, only listed countries keep the placement; for example
                // ["US","CA"] drops it for a device reporting "de".
                JSONArray includedCountries = placement.optJSONArray("included_countries");
                if (includedCountries != null) {
                    boolean isIncluded = false;
                    for (int i = 0; i < includedCountries.length(); i++) {
                        if (countryCode.equalsIgnoreCase(includedCountries.optString(i))) {
                            isIncluded = true;
                            break;
                        }
                    }
                    if (!isIncluded) {
                        placementStates.remove(placementId);
                        continue;
                    }
                }
            }

            // A fresh state replaces the previous one on each refresh, so no per-placement state
            // from an earlier config carries over.
            PlacementState placementState = new PlacementState();
            placementState.setPlacementId(placementId);
            placementState.setEnableAfterShowTimes(placement.optInt("enable_after_show_times", 0));
            List<WeightedAd> ads = parseAdList(placement);
            // A placement whose ads all failed to resolve is removed rather than kept empty.
            if (ads.isEmpty()) {
                placementStates.remove(placementId);
                continue;
            }
            placementState.setAds(ads);
            placementStates.put(placementId, placementState);
        }

        // Parsed after placements because both timing parsers look placements up in
        // placementStates.
        Iterator<String> timingKeys = timings.keys();
        while (timingKeys.hasNext()) {
            String timingId = timingKeys.next();
            JSONObject timing = timings.optJSONObject(timingId);
            if (timing == null) {
                continue;
            }
            JSONObject show = timing.optJSONObject("show");
            // A timing with a show block is never parsed as a load timing, even if it also has a
            // load block.
            if (show != null) {
                ShowConfig showConfig = parseShowConfig(show, timingId);
                // When parseShowConfig rejects the timing, the map keeps whatever entry it had
                // before.
                if (showConfig != null) {
                    timingConfigs.put(timingId, showConfig);
                }
                continue;
            }
            JSONObject load = timing.optJSONObject("load");
            if (load != null) {
                LoadConfig loadConfig = parseLoadConfig(context, load, timingId);
                timingConfigs.put(timingId, loadConfig);
            }
        }
    }

    /**
     * Returns null when the placement name is empty or the placement did not survive the current
     * refresh's filters.
     */
    public final ShowConfig parseShowConfig(JSONObject show, String timingId) {
        String placementId = show.optString("placement");
        if (TextUtils.isEmpty(placementId) || !placementStates.containsKey(placementId)) {
            return null;
        }

        ShowConfig showConfig = new ShowConfig();
        showConfig.placementId = placementId;
        showConfig.homeDelayShow = show.optInt("home_delay_show", 0);
        show.optInt("delay_show", 0);
        // The show_timeout value is what ends up in delaySeconds.
        showConfig.delaySeconds = show.optInt("show_timeout", 0);
        showConfig.source = timingId;

        // Empty names are dropped, and the field is set only when at least one name remains.
        JSONArray beforeShowTimings = show.optJSONArray("before_show_timings");
        if (beforeShowTimings != null) {
            List<String> before = new ArrayList<>();
            for (int i = 0; i < beforeShowTimings.length(); i++) {
                String timingKey = beforeShowTimings.optString(i);
                if (!TextUtils.isEmpty(timingKey)) {
                    before.add(timingKey);
                }
            }
            if (!before.isEmpty()) {
                showConfig.cleanOnShow = before;
            }
        }

        // Same filtering as before_show_timings; the resulting names go to cleanOnPreload.
        JSONArray afterShowTimings = show.optJSONArray("after_show_timings");
        if (afterShowTimings != null) {
            List<String> after = new ArrayList<>();
            for (int i = 0; i < afterShowTimings.length(); i++) {
                String timingKey = afterShowTimings.optString(i);
                if (!TextUtils.isEmpty(timingKey)) {
                    after.add(timingKey);
                }
            }
            if (!after.isEmpty()) {
                showConfig.cleanOnPreload = after;
            }
        }

        return showConfig;
    }

    /**
     * Builds the pull plan for one load timing; the loadConfig's placement field holds the timing
     * id, not a placement key.
     */
    public final LoadConfig parseLoadConfig(Context context, JSONObject load, String timingId) {
        LoadConfig loadConfig = new LoadConfig();
        loadConfig.placement = timingId;
        // Defaults to 15 seconds and to continuing the serial pull when the keys are missing.
        loadConfig.timeoutSeconds = load.optInt("serial_timeout", 15);
        loadConfig.serialContinuePull = load.optBoolean("serial_continue_pull", true);

        List<PlacementPullConfig> placementPullConfigs = new ArrayList<>();
        JSONArray placementConfig = load.optJSONArray("placement_config");
        if (placementConfig != null) {
            // Each entry's network list is matched, ignoring case, against the value from
            // AdUtils.getVpnCountry.
            String vpnCountry = AdUtils.getVpnCountry(context);
            // Only the first entry whose network list matches (or is empty) is used.
            for (int i = 0; i < placementConfig.length(); i++) {
                JSONObject networkConfig = placementConfig.optJSONObject(i);
                if (networkConfig == null) {
                    continue;
                }
                JSONArray networks = networkConfig.optJSONArray("network");
                // A missing or empty network list matches any value, so such an entry acts as a
                // catch-all at its position.
                boolean matchNetwork = networks == null || networks.length() <= 0;
                if (!matchNetwork) {
                    for (int j = 0; j < networks.length(); j++) {
                        if (vpnCountry.equalsIgnoreCase(networks.optString(j))) {
                            matchNetwork = true;
                            break;
                        }
                    }
                }
                if (!matchNetwork) {
                    continue;
                }

                JSONObject placements = networkConfig.optJSONObject("placements");
                // A matching entry without placements ends the search, leaving the pull list
                // empty.
                if (placements == null) {
                    break;
                }

                Iterator<String> keys = placements.keys();
                while (keys.hasNext()) {
                    String placementId = keys.next();
                    JSONArray weightsGroups = placements.optJSONArray(placementId);
                    PlacementState placementState = placementStates.get(placementId);
                    // Skips placement keys without a weight array or without a state from the
                    // current refresh.
                    if (weightsGroups == null || placementState == null) {
                        continue;
                    }
                    List<WeightedAd> ads = placementState.getAds();
                    if (ads.isEmpty()) {
                        continue;
                    }

                    PlacementPullConfig pullConfig = new PlacementPullConfig();
                    pullConfig.placementId = placementId;
                    List<List<String>> adIdGroups = new ArrayList<>();

                    // An empty weights array means one group holding every ad of the placement in
                    // list order.
                    if (weightsGroups.length() == 0) {
                        List<String> allIds = new ArrayList<>(ads.size());
                        for (WeightedAd weightedAd : ads) {
                            BaseAd baseAd = weightedAd.ad;
                            if (baseAd != null) {
                                allIds.add(baseAd.getAdId());
                            }
                        }
                        adIdGroups.add(allIds);
                    } else {
                        for (int i2 = 0; i2 < weightsGroups.length(); i2++) {
                            JSONArray group = weightsGroups.optJSONArray(i2);
                            if (group == null) {
                                continue;
                            }
                            List<String> groupIds = new ArrayList<>();
                            for (int i3 = 0; i3 < group.length(); i3++) {
                                // Group entries are 1-based positions in the placement's ad list.
                                int index = group.optInt(i3, -1) - 1;
                                // For example, group [2,1] over ads [A,B] yields [B's id, A's id];
                                // values 0, above the list size or non-numeric (default -1 becomes
                                // -2) are dropped.
                                if (index >= 0 && index < ads.size()) {
                                    BaseAd adItem = ads.get(index).ad;
                                    if (adItem != null) {
                                        groupIds.add(adItem.getAdId());
                                    }
                                }
                            }
                            if (!groupIds.isEmpty()) {
                                adIdGroups.add(groupIds);
                            }
                        }
                    }

                    // The pull config is added even when no group resolved; its groups field is
                    // then left unset.
                    if (!adIdGroups.isEmpty()) {
                        pullConfig.groups = adIdGroups;
                    }
                    placementPullConfigs.add(pullConfig);
                }
                // Stops after the first matching entry, as the comment above the loop states.
                break;
            }
        }

        if (!placementPullConfigs.isEmpty()) {
            loadConfig.placementConfigs = placementPullConfigs;
        }
        return loadConfig;
    }

    /**
     * Each ads entry is an array of [id_config key, weight]; the key is resolved through
     * placementIds to an ad id and then through adsByPlacement to the ad, so refreshIdConfig must
     * have run first.
     */
    public final List<WeightedAd> parseAdList(JSONObject placement) {
        List<WeightedAd> adList = new ArrayList<>();
        JSONArray ads = placement.optJSONArray("ads");
        if (ads != null) {
            for (int i = 0; i < ads.length(); i++) {
                JSONArray entry = ads.optJSONArray(i);
                if (entry == null) {
                    continue;
                }
                int weight = 0;
                // A missing weight becomes 0; for example ["banner_x", 5] gives weight 5 and
                // ["banner_x"] gives weight 0.
                if (entry.length() > 1) {
                    weight = entry.optInt(1, 0);
                }
                if (entry.length() > 0) {
                    String placementId = entry.optString(0);
                    if (TextUtils.isEmpty(placementId)) {
                        continue;
                    }
                    String adId = placementIds.get(placementId);
                    // Keys whose id was filtered out, or whose type produced no ad, are skipped
                    // silently.
                    if (!TextUtils.isEmpty(adId)) {
                        BaseAd baseAd = adsByPlacement.get(adId);
                        if (baseAd != null) {
                            adList.add(new WeightedAd(baseAd, weight));
                        }
                    }
                }
            }
        }
        return adList;
    }

    /**
     * Returns true only when the current SDK_INT is listed in ban_sdk_versions and either the
     * brand equals a ban_brands entry or the model contains a ban_models entry.
     */
    public static boolean isDeviceBanned(String configKey) {
        if (TextUtils.isEmpty(configKey)) {
            return false;
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        String brand = Build.BRAND;
        JSONObject bannedConfig = RemoteConfigManager.getJson(configKey);
        if (bannedConfig != null) {
            try {
                // getJSONArray throws when the key is missing and getInt throws on non-numeric
                // values; the catch below turns both into false.
                JSONArray sdkVersions = bannedConfig.getJSONArray("ban_sdk_versions");
                boolean isSdkBanned = false;
                if (sdkVersions != null) {
                    for (int i = 0; i < sdkVersions.length(); i++) {
                        // For example, SDK_INT 29 against [28, 29] sets isSdkBanned, after which
                        // brand and model are checked.
                        if (sdkVersion == sdkVersions.getInt(i)) {
                            isSdkBanned = true;
                            break;
                        }
                    }
                }
                if (isSdkBanned) {
                    JSONArray brands = bannedConfig.optJSONArray("ban_brands");
                    if (brands != null) {
                        for (int i = 0; i < brands.length(); i++) {
                            String bannedBrand = brands.getString(i);
                            // Brand must match exactly, ignoring case; a model only needs to
                            // contain a banned entry.
                            if (!TextUtils.isEmpty(bannedBrand) && bannedBrand.equalsIgnoreCase(brand)) {
                                return true;
                            }
                        }
                    }
                    String model = Build.MODEL;
                    if (!TextUtils.isEmpty(model)) {
                        String modelLower = model.toLowerCase(Locale.US);
                        JSONArray models = bannedConfig.optJSONArray("ban_models");
                        if (models != null) {
                            for (int i = 0; i < models.length(); i++) {
                                String bannedModel = models.getString(i);
                                // Both sides are lower-cased with Locale.US so the substring test
                                // does not depend on the device locale.
                                if (!TextUtils.isEmpty(bannedModel) && modelLower.contains(bannedModel.toLowerCase(Locale.US))) {
                                    return true;
                                }
                            }
                        }
                    }
                }
            } catch (JSONException ignored) {
            }
        }
        return false;
    }

    /**
     * Picks the ad id for one id_config entry, applies country filters, builds or reuses the ad
     * object and reapplies the per-entry settings; returns the id, or null when the entry is
     * rejected.
     */
    public final String createAd(Context context, String placement, JSONObject adConfig, boolean isNewUser) {
        String adId;

        // New users get fresh_id when it is non-empty; otherwise, and for old users, the plain id
        // is used.
        if (isNewUser) {
            adId = adConfig.optString("fresh_id");
        } else {
            adId = null;
        }

        if (TextUtils.isEmpty(adId)) {
            adId = adConfig.optString("id");
        }

        if (TextUtils.isEmpty(adId)) {
            return null;
        }

        String adType = adConfig.optString("type");
        if (TextUtils.isEmpty(adType)) {
            return null;
        }

        boolean isCustomLayout = adConfig.optBoolean("custom_size", false);
        JSONArray excludedCountries = adConfig.optJSONArray("excluded_countries");
        String countryCode = AdUtils.getCountryCode(context);
        // Same precedence as for placements: an exclude list disables the include list entirely.
        if (excludedCountries != null) {
            for (int i = 0; i < excludedCountries.length(); i++) {
                if (countryCode.equalsIgnoreCase(excludedCountries.optString(i))) {
                    return null;
                }
            }
        } else {
            JSONArray includedCountries = adConfig.optJSONArray("included_countries");
            if (includedCountries != null) {
                boolean isIncluded = false;
                for (int i = 0; i < includedCountries.length(); i++) {
                    if (countryCode.equalsIgnoreCase(includedCountries.optString(i))) {
                        isIncluded = true;
                        break;
                    }
                }
                if (!isIncluded) {
                    return null;
                }
            }
        }

        // Ads are created only the first time an id is seen; later refreshes reuse the object and
        // just reapply the settings further down.
        BaseAd baseAd = adsByPlacement.get(adId);
        if (baseAd == null) {
            switch (adType) {
                case "banner_admob": {
                    int connectedBannerHeight = -1;
                    // These placement prefixes always get the fixed-size layout, whatever
                    // custom_size says.
                    if (!TextUtils.isEmpty(placement) && (placement.startsWith("banner_phoneboost_res") || placement.startsWith("banner_disconnect_dlg"))) {
                        isCustomLayout = true;
                    }
                    if (isCustomLayout) {
                        // Height comes from a stored value or else two thirds of the screen width
                        // in dp; for example 1080 px at density 3 is 360 dp, giving 240.
                        connectedBannerHeight = AdPrefs.getContentIntOrDefault(context, "connected_banner_height", -1);
                        if (connectedBannerHeight == -1) {
                            connectedBannerHeight = (int) (context.getResources().getDisplayMetrics().widthPixels /
                                    context.getResources().getDisplayMetrics().density * 2.0f / 3.0f);
                        }
                    }
                    AdView bannerView = new AdView(context);
                    bannerView.setId(R.id.admobBannerRootView);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    // Width in dp minus width_padding; for example 1080 / 3 = 360 dp minus 16
                    // gives 344.
                    int width = (int) (metrics.widthPixels / metrics.density) - adConfig.optInt("width_padding", 0);

                    // The disconnect dialog uses 88% of that width and a 3:2 ratio; for example
                    // 344 becomes 302.72, giving width 302 and height (int) 201.81 = 201.
                    if (isCustomLayout && !TextUtils.isEmpty(placement) && placement.startsWith("banner_disconnect_dlg")) {
                        float scaledWidth = (float) ((float) width * 0.88);
                        width = (int) scaledWidth;
                        connectedBannerHeight = (int) (scaledWidth * 2.0f / 3.0f);
                    }

                    AdSize size;
                    // Height still -1 means a non-custom layout, which gets an anchored adaptive
                    // size for the current orientation.
                    if (connectedBannerHeight != -1) {
                        size = new AdSize(width, connectedBannerHeight);
                    } else {
                        size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
                    }
                    bannerView.setAdSize(size);
                    baseAd = new AdmobBannerAd(context, bannerView, adId);
                    baseAd.onVisibilityChanged(isCustomLayout);
                    break;
                }
                // Same sizing as banner_admob, except the placement prefixes do not force the
                // fixed size and no dialog scaling applies.
                case "banner_adx": {
                    int connectedBannerHeight = -1;
                    if (isCustomLayout) {
                        connectedBannerHeight = AdPrefs.getContentIntOrDefault(context, "connected_banner_height", -1);
                        if (connectedBannerHeight == -1) {
                            connectedBannerHeight = (int) (context.getResources().getDisplayMetrics().widthPixels /
                                    context.getResources().getDisplayMetrics().density * 2.0f / 3.0f);
                        }
                    }
                    PublisherAdView publisherAdView = new PublisherAdView(context);
                    publisherAdView.setId(R.id.adxBannerRootView);
                    DisplayMetrics metrics = context.getResources().getDisplayMetrics();
                    int width = (int) (metrics.widthPixels / metrics.density) - adConfig.optInt("width_padding", 0);
                    AdSize size;
                    if (connectedBannerHeight != -1) {
                        size = new AdSize(width, connectedBannerHeight);
                    } else {
                        size = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(context, width);
                    }
                    publisherAdView.setAdSizes(size);
                    baseAd = new AdxBannerAd(context, publisherAdView, adId);
                    baseAd.onVisibilityChanged(isCustomLayout);
                    break;
                }
                case "full_admob":
                    baseAd = new AdmobFullScreenAd(context, adId);
                    break;
                case "open_admob":
                    baseAd = new AdmobOpenAd(context, adId);
                    break;
                case "native_admob":
                case "native_adx":
                    baseAd = new AdmobNativeLoader(context, adId, adType);
                    break;
                case "full_unity":
                    // On devices where Unity Ads is unsupported no ad is built, but the id is
                    // still returned and parseAdList later skips it.
                    if (UnityAds.isSupported()) {
                        baseAd = new UnityFullScreenAd(context, adId);
                    }
                    break;
                case "full_vungle": {
                    // delay_init defaults to true when the key is missing.
                    boolean delayInit = adConfig.optBoolean("delay_init", true);
                    baseAd = new VungleFullAd(context, adId, delayInit);
                    break;
                }
                case "full_home":
                    baseAd = new InterstitialCard(context, adId);
                    break;
                case "native_home":
                    baseAd = new NativeHomeCard(context, adId);
                    break;
                case "full_adx":
                    baseAd = new AdxInterstitialAd(context, adId);
                    break;
            }
            // An unrecognized type leaves baseAd null, so nothing is cached and nothing is
            // configured below.
            if (baseAd != null) {
                adsByPlacement.put(adId, baseAd);
            }
        }

        if (baseAd != null) {
            // Runs for new and reused ads alike, so changed values in a newer config reach
            // existing objects.
            baseAd.setStatus(adConfig.optInt("error_reload", 0));
            baseAd.setReloadOnFail(adConfig.optBoolean("auto_reload", false));
            // Open ads default expired_time to 240 when it is missing, every other type to -1.
            if (baseAd instanceof AdmobOpenAd) {
                baseAd.setExpireMinutes(adConfig.optInt("expired_time", 240));
            } else {
                baseAd.setExpireMinutes(adConfig.optInt("expired_time", -1));
            }
            baseAd.setVpnCheckEnabled(adConfig.optBoolean("ip_sensitive", false));
            baseAd.setAdIdDescription(adConfig.optString("desc"));
            baseAd.setAdFormat(placement);
            baseAd.setExpireSeconds(adConfig.optInt("load_timeout", 0));
        }
        return adId;
    }

    public boolean hasStartedActivity() {
        // True while at least one counted activity is between start and stop.
        return activityTracker.startedCount > 0;
    }

    public void setAllowAdShow(boolean allow) {
        // While true, onActivityCreated leaves ad activities open even when no activity is
        // started.
        activityTracker.allowShow = allow;
    }

    /**
     * Runs on the thread pool at low priority; on success it caches the id, removes the
     * play_service_id entry and reports the id, and any exception leaves the cache empty so the
     * next init tries again.
     */
    public static class AdvertisingIdFetcher implements Runnable, Prioritized {
        public Context appContext;

        public AdvertisingIdFetcher(Context context) {
            // Keeps only the application context so the queued task holds no Activity.
            appContext = context.getApplicationContext();
        }

        @SuppressLint("MissingPermission")
        @Override
        public void run() {
            try {
                AdvertisingIdClient.Info adInfo = AdvertisingIdClient.getAdvertisingIdInfo(appContext);
                String adId = adInfo.getId();
                if (!TextUtils.isEmpty(adId)) {
                    AdPrefs.putContentString(appContext, "play_service_id2", adId);
                    AdPrefs.removeContent(appContext, "play_service_id");
                    FirebaseAnalytics.getInstance(appContext).setUserProperty("device_ad_id", adId);
                }
            } catch (Exception ignored) {
            }
        }

        @Override
        public int getPriority() {
            return TaskPriority.LOW.ordinal();
        }
    }
}
