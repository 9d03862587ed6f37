/*
 * Wraps an AdMob banner AdView as a BaseAd. The constructor sets the ad unit id and installs
 * BannerAdListener. initHandler starts a load only when none is in progress. The listener
 * callbacks then update the shared loaded flag and retryCount, report to the base class and
 * forward to the optional callback. A load that fails with a network or invalid-request error runs
 * initHandler again until retryCount reaches status, and a successful load resets retryCount to
 * zero.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class AdmobBannerAd extends BaseAd {
    public AdView adView;

    public String adId;
    /**
     * Set to true only by onAdLoaded, and cleared when a new load starts and when a load fails, so
     * isReady reports whether the last finished load succeeded.
     */
    public boolean loaded = false;

    public AdmobBannerAd(Context context, AdView AdView, String adId) {
        this.context = context;
        this.adView = AdView;
        this.adId = adId;
        AdView.setAdUnitId(adId);
        // The listener is attached before any load is started, so no load result can arrive
        // unobserved.
        this.adView.setAdListener(new BannerAdListener());
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        if (adView != null) {
            return adView.isLoading();
        }
        return false;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initHandler() {
        super.initHandler();
        try {
            // Skipping while the AdView is already loading keeps a retry or a repeated call from
            // issuing overlapping requests.
            if (!isLoading()) {
                loaded = false;
                Logger2.d("ad-admobBanner", "load %s ad, id %s, placement %s", new Object[]{getNetworkName(), getAdId(), getAdUnitId()});
                AdRequest build = new AdRequest.Builder().build();
                adView.loadAd(build);
                // Any Throwable from building or starting the request is swallowed, so a failed
                // start leaves loaded false and reports nothing.
                reportLoadAll();
            }
        } catch (Throwable th) {

        }
    }

    @Override
    public boolean isOccupied() {
        // Reports a default show success on every call and always answers false.
        reportShowSuccessDefault();
        return false;
    }

    public void destroy() {
        if (adView != null) {
            adView.destroy();
        }
    }

    public View getView() {
        return adView;
    }

    public void pause() {
        if (adView != null) {
            adView.pause();
        }
    }

    public void resume() {
        if (adView != null) {
            adView.resume();
        }
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getNetworkName() {
        return "banner_admob";
    }

    public class BannerAdListener extends AdListener {

        @Override
        public void onAdFailedToLoad(int errorCode) {
            Logger2.d("ad-admobBanner", "load %s ad error %d, id %s, placement %s",
                    new Object[]{getNetworkName(), errorCode, getAdId(), getAdUnitId()});
            loaded = false;
            try {
                if (callback != null) {
                    callback.onLoadFailed();
                }
                setError(String.valueOf(errorCode));
                // retry on network and invalid-request errors until the retry limit is reached
                if ((errorCode == AdRequest.ERROR_CODE_NETWORK_ERROR || errorCode == AdRequest.ERROR_CODE_INVALID_REQUEST) && retryCount < status) {
                    retryCount ++;
                    initHandler();
                }
            } catch (OutOfMemoryError unused) {
                // Running out of memory during failure handling clears the image cache instead of
                // propagating.
                ImageCleaner.clearCache();
            }
        }

        @Override
        public void onAdLeftApplication() {
            // Leaving the application is treated as the click signal, so a click is reported and
            // forwarded from here.
            super.onAdLeftApplication();
            Logger2.d("ad-admobBanner", "click %s ad, id %s, placement %s", new Object[]{getNetworkName(), getAdId(), getAdUnitId()});
            reportClickDefault();
            if (callback != null) {
                callback.onClicked();
            }
        }

        @Override
        public void onAdLoaded() {
            Logger2.d("ad-admobBanner", "load %s ad success, id %s, placement %s", new Object[]{getNetworkName(), getAdId(), getAdUnitId()});
            loaded = true;
            onLoaded();
            // Resetting after success gives the next failure sequence its full retry allowance.
            retryCount = 0;
            if (callback != null) {
                callback.onLoaded();
            }
        }
    }
}
