/*
 * Schedules ad loads for one configured timing tag and tears ads down, working on the static maps
 * shared in AdConfigManager. A Builder fixes the tag, the key given to ads as their country value,
 * and the force flags. clean looks up the tag's LoadConfig, filters placements by enabled state
 * and by the white or black list, and passes each ad in each group to scheduleAd with a delay that
 * grows with the group index. scheduleAd filters by network name, then either schedules a delayed
 * show, starts a handler, or does nothing, depending on the ad's state and the flags. refreshAds
 * reloads the placement config and then, on the UI thread, updates some ad types and deletes the
 * cached pictures.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageCleaner {
    /**
     * When true, scheduleAd always reloads, whatever the ad's ready or loading state.
     */
    private boolean forceShow;
    /**
     * Defaults to true in Builder; it causes a reload only when the ad reports that its country
     * changed.
     */
    private boolean forceClean;
    /**
     * Network-name filter; when it is non-empty, excludeList is ignored.
     */
    private List<String> includeList;
    private List<String> excludeList;
    /**
     * Placement-id filter; when it is non-empty, blackList is ignored.
     */
    private List<String> whiteList;
    private List<String> blackList;
    /**
     * Set while refreshAds rebuilds the config, so clearCache does nothing during that time.
     */
    private volatile static boolean paused;
    private Context context;
    private String tag;
    private String key;

    private ImageCleaner(Builder builder) {
        this.context = Builder.getContext(builder);
        this.forceShow = Builder.isForceShow(builder);
        this.includeList = Builder.getIncludeList(builder);
        this.excludeList = Builder.getExcludeList(builder);
        this.whiteList = Builder.getWhiteList(builder);
        this.blackList = Builder.getBlackList(builder);
        this.tag = Builder.getTag(builder);
        this.forceClean = Builder.isForceClean(builder);
        this.key = Builder.getKey(builder);
    }

    public void clean() {
        // With no placement state loaded, only an Activity context can rebuild it; with any other
        // context the call returns without scheduling anything.
        if (AdConfigManager.placementStates.isEmpty()) {
            if (!(context instanceof Activity)) {
                return;
            }
            refreshAds((Activity) context, false);
        }
        // A missing tag, or a value of another type, ends the call.
        Object config = AdConfigManager.timingConfigs.get(tag);
        if (!(config instanceof LoadConfig)) {
            return;
        }
        LoadConfig loadConfig = (LoadConfig) config;
        List<PlacementPullConfig> configList = loadConfig.placementConfigs;
        if (configList == null) {
            return;
        }
        for (PlacementPullConfig placementPullConfig : configList) {
            if (placementPullConfig.groups == null) {
                continue;
            }
            PlacementState placementState = AdConfigManager.placementStates.get(placementPullConfig.placementId);
            // Placements missing from the state map, or disabled, are skipped.
            if (placementState == null || !placementState.isEnabled()) {
                continue;
            }
            if (whiteList != null && !whiteList.isEmpty()) {
                boolean isFind = false;
                for (String str : whiteList) {
                    if (TextUtils.equals(placementPullConfig.placementId, str)) {
                        isFind = true;
                        break;
                    }
                }
                if (!isFind) {
                    continue;
                }
            } else if (blackList != null && !blackList.isEmpty()) {
                boolean isFind = false;
                for (String str : blackList) {
                    if (TextUtils.equals(placementPullConfig.placementId, str)) {
                        isFind = true;
                        break;
                    }
                }
                if (isFind) {
                    continue;
                }
            }
            for (int i2 = 0; i2 < placementPullConfig.groups.size(); i2++) {
                List<String> stringList = placementPullConfig.groups.get(i2);
                // Groups are staggered by index. With timeoutSeconds 5, group 0 starts at once,
                // group 1 after 5 s and group 2 after 10 s.
                long stepSeconds = loadConfig.timeoutSeconds * i2;
                for (String str2 : stringList) {
                    // Ad ids that have no ad object are skipped.
                    BaseAd baseAd = AdConfigManager.adsByPlacement.get(str2);
                    if (baseAd != null) {
                        baseAd.setAdUnitId(placementPullConfig.placementId);
                        baseAd.setVpnCountry(key);
                        // The preload argument is the inverse of serialContinuePull.
                        scheduleAd(baseAd, stepSeconds * 1000L, !loadConfig.serialContinuePull);
                    }
                }
            }
        }
    }

    /**
     * Does nothing while refreshAds is reloading, when called off the main thread, or when there
     * are no ads. Otherwise it releases the ad types destroyAd handles and empties both maps.
     */
    public static void clearCache() {
        if (!paused && Looper.myLooper() == Looper.getMainLooper() && !AdConfigManager.adsByPlacement.isEmpty()) {
            for (BaseAd baseAd : AdConfigManager.adsByPlacement.values()) {
                if (baseAd != null) {
                    destroyAd(baseAd);
                }
            }
            AdConfigManager.adsByPlacement.clear();
            AdConfigManager.placementStates.clear();
        }
    }

    private void scheduleAd(BaseAd baseAd, long delayMillis, boolean preload) {
        if (includeList != null && !includeList.isEmpty()) {
            boolean isFind = false;
            for (String str : includeList) {
                if (TextUtils.equals(baseAd.getNetworkName(), str)) {
                    isFind = true;
                    break;
                }
            }
            if (!isFind) {
                return;
            }
        } else if (excludeList != null && !excludeList.isEmpty()) {
            boolean isFind = false;
            for (String str : excludeList) {
                if (TextUtils.equals(baseAd.getNetworkName(), str)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                return;
            }
        }
        // Ads that report isPreloadable are left untouched.
        if (baseAd.isPreloadable()) {
            return;
        }
        // Any group after the first goes through scheduleShow. The reload flag is true when
        // forceShow is set, or when forceClean is set and the country changed.
        if (delayMillis > 0) {
            baseAd.setAdSource(tag);
            boolean shouldReload = false;
            if (!forceShow) {
                if (forceClean && baseAd.isVpnCountryChanged()) {
                    shouldReload = true;
                }
            } else {
                shouldReload = true;
            }
            baseAd.scheduleShow(shouldReload, delayMillis, preload);
            return;
        }
        // With zero delay and forceShow off, a ready or loading ad is left alone unless forceClean
        // is set and its country changed, in which case initMainHandler restarts it. An idle ad
        // starts through initHandler. An ad that is both loading and expired takes the
        // initMainHandler path below.
        if (!forceShow && (!baseAd.isLoading() || !baseAd.isExpiredInSeconds())) {
            if (baseAd.isReady() || baseAd.isLoading()) {
                if (forceClean && baseAd.isVpnCountryChanged()) {
                    baseAd.setAdSource(tag);
                    baseAd.initMainHandler();
                    return;
                }
                return;
            }
            baseAd.setAdSource(tag);
            baseAd.initHandler();
            return;
        }
        baseAd.setAdSource(tag);
        baseAd.initMainHandler();
    }

    /**
     * Synchronized so that only one refresh runs at a time; the config refresh runs on the calling
     * thread while paused is true.
     */
    public static synchronized void refreshAds(final Activity activity, boolean onDemand) {
        paused = true;
        final Context appContext = activity.getApplicationContext();
        boolean isEmpty = AdConfigManager.adsByPlacement.isEmpty();
        AdConfigManager.getInstance(appContext).refreshPlacementConfig(appContext, onDemand);
        paused = false;
        final boolean isNotEmpty = isEmpty && !AdConfigManager.adsByPlacement.isEmpty();
        activity.runOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                // Runs on the UI thread over the rebuilt ads and makes the calls that only certain
                // ad types need.
                boolean hasHomeNative = false;
                for (BaseAd baseAd : AdConfigManager.adsByPlacement.values()) {
                    if (baseAd instanceof NativeHomeCard) {
                        hasHomeNative = true;
                    } else if (baseAd instanceof VungleFullAd) {
                        ((VungleFullAd) baseAd).release();
                    } else if (baseAd instanceof UnityFullScreenAd) {
                        ((UnityFullScreenAd) baseAd).setActivity(activity);
                    }
                }
                // When there is no home native card, the pictures under the cache directory's pic
                // folder are deleted on the task executor, off the UI thread.
                if (!hasHomeNative) {
                    final String filePath = appContext.getCacheDir().getPath() + "/pic/";
                    File file = new File(filePath);
                    if (file.exists()) {
                        TaskExecutor.getInstance().execute(new Runnable() {
                            @Override
                            public void run() {
                                ImageCleaner.deleteRecursively(file);
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * Collects the non-null ads of each enabled placement in argument order and stamps each ad
     * with its placement id; unknown or disabled ids add nothing. If the same ad object is listed
     * under two ids, it keeps the id of the last one.
     */
    public static List<BaseAd> getAdsByPlacements(String... strArr) {
        WeightedAd weightedAd;
        PlacementState state;
        ArrayList arrayList = new ArrayList();
        for (String str : strArr) {
            if (AdConfigManager.placementStates.containsKey(str) && (state = AdConfigManager.placementStates.get(str)).isEnabled()) {
                for (WeightedAd weightedAd2 : state.getAds()) {
                    if (weightedAd2.ad != null) {
                        weightedAd = weightedAd2;
                        weightedAd.ad.setAdUnitId(str);
                        arrayList.add(weightedAd.ad);
                    }
                }
            }
        }
        return arrayList;
    }

    /**
     * Only two ad types have teardown here; any other ad is left as it is.
     */
    public static void destroyAd(BaseAd baseAd) {
        if (baseAd instanceof AdmobNativeLoader) {
            ((AdmobNativeLoader) baseAd).destroyAd();
        } else if (baseAd instanceof AdmobOpenAd) {
            ((AdmobOpenAd) baseAd).destroy();
        }
    }

    public static void deleteRecursively(File file) {
        deleteFile(file);
    }

    /**
     * Depth first: children are deleted before their directory, so the directory is empty when it
     * is deleted. Any exception, such as from a null listFiles result, silently stops that branch.
     */
    private static void deleteFile(File file) {
        try {
            if (file.isDirectory()) {
                for (File file2 : file.listFiles()) {
                    deleteFile(file2);
                }
            }
            file.delete();
        } catch (Throwable unused) {
        }
    }

    /**
     * Only tag, key and forceClean have setters. forceShow keeps its default of false and the four
     * lists stay null, so every filter is off.
     */
    public static class Builder {
        private boolean forceShow = false;
        private boolean forceClean = true;
        Context context;
        private List<String> includeList;
        private List<String> excludeList;
        private List<String> whiteList;
        private List<String> blackList;
        private String tag;
        private String key;

        public Builder(Context context) {
            this.context = context;
        }

        /**
         * Static readers that the ImageCleaner constructor uses to copy the settings.
         */
        static Context getContext(Builder builder) {
            return builder.context;
        }

        static boolean isForceShow(Builder builder) {
            return builder.forceShow;
        }

        static List getIncludeList(Builder builder) {
            return builder.includeList;
        }

        static List getExcludeList(Builder builder) {
            return builder.excludeList;
        }

        static List getWhiteList(Builder builder) {
            return builder.whiteList;
        }

        static List getBlackList(Builder builder) {
            return builder.blackList;
        }

        static String getTag(Builder builder) {
            return builder.tag;
        }

        static boolean isForceClean(Builder builder) {
            return builder.forceClean;
        }

        static String getKey(Builder builder) {
            return builder.key;
        }

        public Builder setTag(String str) {
            this.tag = str;
            return this;
        }

        public Builder setKey(String key) {
            this.key = key;
            return this;
        }

        public Builder setForceClean(boolean z) {
            this.forceClean = z;
            return this;
        }

        public ImageCleaner build() {
            return new ImageCleaner(this);
        }
    }
}
