/*
 * Wraps a Google Mobile Ads interstitial behind the BaseAd hooks so it can be loaded, checked and
 * shown. The constructor, initMainHandler and initHandler (after expiry) build a fresh
 * InterstitialAd via createAd, and initHandler requests a load. isOccupied shows an ad once it is
 * loaded. The inner listener receives the SDK lifecycle events, reports them and forwards them to
 * callback and loadCallback. After a close or a retryable failure it can start another load. The
 * showing flag is set on open and cleared on close; while it is set, reloads are blocked and
 * isReady stays true.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class AdmobFullScreenAd extends BaseAd {
    /**
     * Replaced by createAd in the constructor, in initMainHandler when not showing, and in
     * initHandler after expiry; each new instance gets its own listener.
     */
    public InterstitialAd interstitialAd;
    /**
     * True from onAdOpened until onAdClosed; while set, initMainHandler and initHandler do nothing
     * beyond their super calls.
     */
    public boolean showing = false;
    public String adId;

    /**
     * Every event reads and writes the enclosing ad's current fields, so a listener left on a
     * replaced InterstitialAd still updates this object.
     */
    public class FullScreenAdListener extends AdListener {
        public FullScreenAdListener() {
        }

        @Override
        public void onAdClosed() {
            Logger2.d("ad-admobFull", "close %s ad, id %s, placement %s", AdmobFullScreenAd.this.getNetworkName(), AdmobFullScreenAd.this.getAdId(), AdmobFullScreenAd.this.getAdUnitId());
            // The ad has left the screen, so the flag that isOccupied turned on just before show
            // is turned off again.
            AdConfigManager.getInstance(AdmobFullScreenAd.this.context).setFinishOnStop(false);
            // Cleared before initHandler below, because initHandler skips loading while showing is
            // true.
            AdmobFullScreenAd.this.showing = false;
            if (AdmobFullScreenAd.this.callback != null) {
                AdmobFullScreenAd.this.callback.onClose();
            }
            // With reloadOnFail set, a closed ad starts the next load at once, tagged as an
            // automatic load after showing.
            if (AdmobFullScreenAd.this.reloadOnFail) {
                if (AdmobFullScreenAd.this.callback != null) {
                    AdmobFullScreenAd.this.callback.onReload(AdmobFullScreenAd.this);
                }
                AdmobFullScreenAd.this.setAdSource("auto_load_after_show");
                AdmobFullScreenAd.this.initHandler();
            }
            // Dropped only after onClose and onReload above have used it; initHandler also clears
            // it when a load starts.
            AdmobFullScreenAd.this.callback = null;
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger2.d("ad-admobFull", "load %s ad error %d, id %s, placement %s", AdmobFullScreenAd.this.getNetworkName(), Integer.valueOf(errorCode), AdmobFullScreenAd.this.getAdId(), AdmobFullScreenAd.this.getAdUnitId());
            try {
                if (AdmobFullScreenAd.this.callback != null) {
                    AdmobFullScreenAd.this.callback.onLoadFailed();
                }
                AdmobFullScreenAd.this.reportLoadFail(String.valueOf(errorCode));
                // Network and invalid-request errors retry while retryCount is below status and the
                // device is not banned; other codes store the failure time under "adId/errorCode".
                if (!(errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST)) {
                    // For example, an ad id "X" failing with code 3 stores the current time in
                    // milliseconds under the key "X/3", and no retry is made.
                    AdPrefs.putContentLong(AdmobFullScreenAd.this.context, AdmobFullScreenAd.this.getAdId() + "/" + errorCode, System.currentTimeMillis());
                } else if (AdmobFullScreenAd.this.retryCount < AdmobFullScreenAd.this.status && !AdConfigManager.isDeviceBanned("admob_full_ad_ban_reload_config")) {
                    AdmobFullScreenAd admobFullScreenAd = AdmobFullScreenAd.this;
                    // Each retry uses up one step of the allowance set by status; with status 2,
                    // two retries run and a third failure stops.
                    admobFullScreenAd.retryCount = admobFullScreenAd.retryCount + 1;
                    AdmobFullScreenAd.this.initHandler();
                }
            } catch (OutOfMemoryError error) {
                ImageCleaner.clearCache();
            }
        }

        @Override
        public void onAdLeftApplication() {
            Logger2.d("ad-admobFull", "click %s ad, id %s, placement %s", AdmobFullScreenAd.this.getNetworkName(), AdmobFullScreenAd.this.getAdId(), AdmobFullScreenAd.this.getAdUnitId());
            AdConfigManager.getInstance(AdmobFullScreenAd.this.context).setFinishOnStop(false);
            AdmobFullScreenAd.this.reportClickDefault();
            if (AdmobFullScreenAd.this.callback != null) {
                AdmobFullScreenAd.this.callback.onClick();
            }
        }

        @Override
        public void onAdLoaded() {
            Logger2.d("ad-admobFull", "load %s ad success, id %s, placement %s", AdmobFullScreenAd.this.getNetworkName(), AdmobFullScreenAd.this.getAdId(), AdmobFullScreenAd.this.getAdUnitId());
            AdmobFullScreenAd.this.reportLoaded();
            // Reset on success, so a later run of failures gets the full retry allowance again.
            AdmobFullScreenAd.this.retryCount = 0;
            if (AdmobFullScreenAd.this.callback != null) {
                AdmobFullScreenAd.this.callback.onLoaded();
            }
            if (AdmobFullScreenAd.this.loadCallback != null) {
                AdmobFullScreenAd.this.loadCallback.onLoaded(AdmobFullScreenAd.this);
            }
        }

        @Override
        public void onAdOpened() {
            Logger2.d("ad-admobFull", "display %s ad, id %s, placement %s", AdmobFullScreenAd.this.getNetworkName(), AdmobFullScreenAd.this.getAdId(), AdmobFullScreenAd.this.getAdUnitId());
            AdConfigManager.getInstance(AdmobFullScreenAd.this.context).setFinishOnStop(false);
            AdmobFullScreenAd.this.reportShowSuccessDefault();
            AdmobFullScreenAd.this.showing = true;
            if (AdmobFullScreenAd.this.callback != null) {
                AdmobFullScreenAd.this.callback.onDisplayed();
            }
            if (AdmobFullScreenAd.this.loadCallback != null) {
                AdmobFullScreenAd.this.loadCallback.onShown(AdmobFullScreenAd.this);
            }
        }
    }

    public AdmobFullScreenAd(Context context, String adUnitId) {
        this.context = context;
        this.adId = adUnitId;
        createAd();
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        if (!this.showing) {
            createAd();
            initHandler();
        }
    }

    @Override
    public boolean isOccupied() {
        if (this.interstitialAd != null && this.interstitialAd.isLoaded()) {
            try {
                reportShowInvoke();
                // Set before show; the listener's open, click and close events set it back to
                // false.
                AdConfigManager.getInstance(this.context).setFinishOnStop(true);
                // Returns true only when a loaded ad's show call did not throw; an unloaded or
                // null ad returns false without any reporting.
                this.interstitialAd.show();
                return true;
            } catch (Throwable th) {
                return false;
            }
        }
        return false;
    }

    @Override
    public String getAdId() {
        return this.adId;
    }

    public final void createAd() {
        this.interstitialAd = new InterstitialAd(this.context);
        this.interstitialAd.setAdUnitId(this.adId);
        this.interstitialAd.setAdListener(new FullScreenAdListener());
    }

    @Override
    public boolean isReady() {
        if (this.showing) {
            return true;
        }
        // Outside showing, ready means a non-null ad that has finished loading and is not past
        // isExpired.
        return (this.interstitialAd == null || !this.interstitialAd.isLoaded() || isExpired()) ? false : true;
    }

    @Override
    public boolean isLoading() {
        return this.interstitialAd != null && this.interstitialAd.isLoading();
    }

    @Override
    @SuppressLint({"MissingPermission"})
    public void initHandler() {
        super.initHandler();
        if (!this.showing) {
            try {
                // A cached ad that has expired is replaced by a new InterstitialAd before the
                // request, so the stale one is never shown.
                if (isExpired()) {
                    reportCacheExpired();
                    createAd();
                    setAdSource("auto_load_after_expired");
                }
                // Any callback from an earlier show is dropped before the new request starts.
                this.callback = null;
                Logger2.d("ad-admobFull", "load %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
                this.interstitialAd.loadAd(new AdRequest.Builder().build());
                reportLoadAll();
            } catch (Throwable th) {
            }
        }
    }

    @Override
    public String getNetworkName() {
        return "full_admob";
    }

    @Override
    public boolean isPreloadable() {
        return false;
    }
}
