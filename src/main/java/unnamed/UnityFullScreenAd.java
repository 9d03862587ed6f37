/*
 * Wraps one Unity Ads full-screen placement as a BaseAd. loadAd initializes the SDK with the
 * manifest game id when needed, or requests a load once it is initialized. The SDK reports through
 * the four IUnityAdsListener callbacks, and each ignores other placements. isShowing, isDisplayed
 * and isInitializing are static, so every instance in the process shares them, while loadRequested
 * belongs to one instance and decides whether load results are reported. isOccupied shows the ad
 * on the stored activity once the placement is ready.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.ads.metadata.MetaData;

import java.lang.ref.WeakReference;

public class UnityFullScreenAd extends BaseAd implements IUnityAdsListener {
    private static final String ERROR_TAG = "ad-unityFull";

    /**
     * isShowing covers the gap between the show call and the SDK's start or error callback;
     * isDisplayed is set once the ad starts and cleared on finish or error.
     */
    public volatile static boolean isShowing;
    public volatile static boolean isDisplayed;
    public volatile static boolean isInitializing;
    public boolean loadRequested = false;

    public WeakReference<Activity> activityRef;
    public String placementId;

    public UnityFullScreenAd(Context context, String placementId) {
        this.context = context;
        this.placementId = placementId;
        // Registers for SDK callbacks as soon as the object exists, before any load is requested.
        UnityAds.addListener(this);
    }

    public void setActivity(Activity activity) {
        // Held weakly so this object does not keep the activity alive; both showing and SDK
        // initialization need it to still be present.
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public String getNetworkName() {
        return "full_unity";
    }

    @Override
    public String getAdId() {
        return placementId;
    }

    @Override
    public boolean isReady() {
        // The order matters. A pending show reports not ready, and a displayed ad reports ready
        // whatever its expiry; only after that are expiry and SDK readiness checked.
        if (isShowing) {
            return false;
        }
        if (isDisplayed) {
            return true;
        }
        if (isExpired()) {
            return false;
        }
        return UnityAds.isReady(placementId);
    }

    @Override
    public boolean isLoading() {
        return loadRequested;
    }

    @Override
    public void initHandler() {
        super.initHandler();
        // No new load starts while an ad is on screen or being launched.
        if (isDisplayed || isShowing) {
            return;
        }
        loadAd();
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        initHandler();
    }

    /**
     * Returns true only when the show call was issued. That needs a live activity, no show already
     * pending and a ready placement, and any exception from the SDK gives false.
     */
    @Override
    public boolean isOccupied() {
        if (isActivityMissing() || isShowing) {
            return false;
        }
        try {
            if (UnityAds.isReady(placementId)) {
                reportShowInvoke();
                isShowing = true;
                // Set to true while the ad launches; the start, finish and error callbacks set it
                // back to false.
                AdConfigManager.getInstance(context).setFinishOnStop(true);
                UnityAds.show(activityRef.get(), placementId);
                return true;
            }
        } catch (Exception e) {
        }
        return false;
    }

    @Override
    public void onUnityAdsError(UnityAds.UnityAdsError error, String placement) {
        if (!TextUtils.equals(placement, placementId)) {
            return;
        }
        Logger2.d(ERROR_TAG, "%s ad error %s, id %s, placement %s", getNetworkName(), placement, getAdId(), getAdUnitId());
        AdConfigManager.getInstance(context).setFinishOnStop(false);
        isShowing = false;
        isDisplayed = false;
        isInitializing = false;
        // Load results are reported only for a load this instance requested, with the error's
        // ordinal as the failure reason; in every case the listener is told the ad failed.
        if (loadRequested) {
            reportLoadAll();
            reportLoadFail(String.valueOf(error.ordinal()));
        }
        loadRequested = false;
        if (callback != null) {
            callback.onAdFailed();
        }
    }

    @Override
    public void onUnityAdsFinish(String placement, UnityAds.FinishState finishState) {
        if (!TextUtils.equals(placement, placementId)) {
            return;
        }
        Logger2.d(ERROR_TAG, "close %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
        AdConfigManager.getInstance(context).setFinishOnStop(false);
        isShowing = false;
        isDisplayed = false;
        loadRequested = false;
        isInitializing = false;
        if (callback != null) {
            callback.onClose();
        }
        // The callback is cleared after close, so later events for this placement no longer reach
        // the previous listener.
        callback = null;
    }

    @Override
    public void onUnityAdsReady(String placement) {
        if (!TextUtils.equals(placement, placementId)) {
            return;
        }
        Logger2.d(ERROR_TAG, "load %s ad success, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
        isInitializing = false;
        if (loadRequested) {
            reportLoadAll();
            reportLoaded();
        }
        loadRequested = false;
        // A successful load resets BaseAd's retry count.
        retryCount = 0;
        if (callback != null) {
            callback.onAdLoaded();
        }
        if (loadCallback != null) {
            loadCallback.onLoaded(this);
        }
    }

    @Override
    public void onUnityAdsStart(String placement) {
        if (!TextUtils.equals(placement, placementId)) {
            return;
        }
        Logger2.d(ERROR_TAG, "display %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
        AdConfigManager.getInstance(context).setFinishOnStop(false);
        // Moves the shared state from showing to displayed, which keeps isReady true and blocks
        // new loads in initHandler until finish or error.
        isShowing = false;
        isDisplayed = true;
        loadRequested = false;
        isInitializing = false;
        reportShowSuccessDefault();
        if (callback != null) {
            callback.onAdShown();
        }
        if (loadCallback != null) {
            loadCallback.onShown(this);
        }
    }

    public final boolean isActivityMissing() {
        return activityRef == null || activityRef.get() == null;
    }

    public final void loadAd() {
        // Without the unity_game_id manifest meta-data nothing is loaded and loadRequested stays
        // false.
        String gameId = IntentUtils.getMetaData(context, "unity_game_id");
        if (TextUtils.isEmpty(gameId)) {
            return;
        }
        loadRequested = true;
        // An initialized SDK loads directly. Otherwise initialization needs the activity, and
        // isInitializing blocks a second initialize call until a ready, start, finish or error
        // callback clears it.
        if (UnityAds.isInitialized()) {
            Logger2.d(ERROR_TAG, "load %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            UnityAds.load(placementId);
            return;
        }
        if (isActivityMissing()) {
            return;
        }
        MetaData gdprMetaData = new MetaData(context);
        gdprMetaData.set("gdpr.consent", true);
        gdprMetaData.commit();
        MetaData privacyMetaData = new MetaData(context);
        privacyMetaData.set("privacy.consent", true);
        privacyMetaData.commit();
        if (!isInitializing) {
            isInitializing = true;
            Logger2.d(ERROR_TAG, "init unity ad sdk, id %s, placement %s", getAdId(), getAdUnitId());
            UnityAds.initialize(activityRef.get(), gameId);
        }
    }
}
