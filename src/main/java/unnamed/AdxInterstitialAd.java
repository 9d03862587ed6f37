/*
 * Wraps an Ad Manager interstitial for the shared ad base class. createAd builds a fresh ad object
 * with a listener, initHandler loads it after replacing an expired one, and isOccupied shows it
 * once loaded. The inner listener passes load, show, click and close events to callback and
 * loadCallback, retries some failed loads, and reloads after close when reloadOnFail is set.
 * isShowing is set on open and cleared on close, and it stops any reload while the ad is on
 * screen.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherInterstitialAd;

public class AdxInterstitialAd extends BaseAd {
    public String unitId;
    public PublisherInterstitialAd interstitialAd;
    public boolean isShowing = false;

    public AdxInterstitialAd(Context context, String unitId) {
        this.context = context;
        this.unitId = unitId;
        createAd();
    }

    @Override
    public boolean isReady() {
        // An ad on screen counts as ready, whatever its load or expiry state.
        if (isShowing) {
            return true;
        }
        return interstitialAd != null && interstitialAd.isLoaded() && !isExpired();
    }

    @Override
    public boolean isLoading() {
        return interstitialAd != null && interstitialAd.isLoading();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initHandler() {
        super.initHandler();
        if (isShowing) return;
        try {
            // An expired ad is replaced by a new object before loading, and the load is tagged
            // with its own source.
            if (isExpired()) {
                reportCacheExpired();
                createAd();
                setAdSource("auto_load_after_expired");
            }
            // Cleared before each load, so this load's events reach only loadCallback unless
            // callback is set again afterwards.
            callback = null;
            Logger2.d("ad-adxFull", "load %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            interstitialAd.loadAd(new PublisherAdRequest.Builder().build());
            reportLoadAll();
        } catch (Throwable e) {
        }
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        if (isShowing) return;
        // Always loads into a fresh ad object, whereas initHandler keeps the current one unless it
        // has expired.
        createAd();
        initHandler();
    }

    @Override
    public boolean isOccupied() {
        if (interstitialAd != null && interstitialAd.isLoaded()) {
            reportShowInvoke();
            interstitialAd.show();
            return true;
        }
        return false;
    }

    /**
     * Each call replaces interstitialAd with a new object bound to unitId and a new listener.
     */
    public final void createAd() {
        interstitialAd = new PublisherInterstitialAd(context);
        interstitialAd.setAdUnitId(unitId);
        interstitialAd.setAdListener(new AdEventListener());
    }

    public class AdEventListener extends AdListener {
        @Override
        public void onAdLoaded() {
            Logger2.d("ad-adxFull", "load %s ad success, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            reportLoaded();
            retryCount = 0;
            if (callback != null) {
                callback.onLoaded();
            }
            if (loadCallback != null) {
                loadCallback.onLoaded(AdxInterstitialAd.this);
            }
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger2.d("ad-adxFull", "load %s ad error %d, id %s, placement %s", getNetworkName(), errorCode, getAdId(), getAdUnitId());
            try {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                reportLoadFail(String.valueOf(errorCode));
                // Only error codes 1 and 2 are retried. With status 3, up to three reloads follow
                // consecutive failures, and onAdLoaded resets the count to zero.
                if (errorCode == 2 || errorCode == 1) {
                    if (retryCount < status) {
                        retryCount++;
                        initHandler();
                    }
                }
            } catch (OutOfMemoryError e) {
                // An OutOfMemoryError from the callbacks or the reload is swallowed after the
                // image cache is cleared.
                ImageCleaner.clearCache();
            }
        }

        @Override
        public void onAdOpened() {
            Logger2.d("ad-adxFull", "display %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            reportShowSuccessDefault();
            isShowing = true;
            if (callback != null) {
                callback.onShown();
            }
            if (loadCallback != null) {
                loadCallback.onShown(AdxInterstitialAd.this);
            }
        }

        @Override
        public void onAdLeftApplication() {
            Logger2.d("ad-adxFull", "click %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            reportClickDefault();
            if (callback != null) {
                callback.onClick();
            }
        }

        @Override
        public void onAdClosed() {
            Logger2.d("ad-adxFull", "close %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
            // Cleared before the reload below, because initHandler returns at once while isShowing
            // is true.
            isShowing = false;
            if (callback != null) {
                callback.onClose();
            }
            if (reloadOnFail) {
                if (callback != null) {
                    callback.onAutoReload(AdxInterstitialAd.this);
                }
                setAdSource("auto_load_after_show");
                initHandler();
            }
            callback = null;
        }
    }

    @Override
    public String getAdId() {
        return unitId;
    }

    @Override
    public String getNetworkName() {
        return "full_adx";
    }
}
