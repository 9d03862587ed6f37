/*
 * Wraps one AdMob app-open ad unit for BaseAd. initHandler starts a single portrait load unless
 * one is already running or an unexpired ad is held, and the load callback stores the ad and
 * reports success, or the error code, back through BaseAd. The loading flag keeps loads from
 * overlapping and is cleared on every outcome, including a throw from the load call.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * An AdMob app-open ad ("open_admob"), loaded through AppOpenAd.
 */
public class AdmobOpenAd extends BaseAd {
    public String adId;
    public AppOpenAd appOpenAd;
    public boolean loading = false;

    public AdmobOpenAd(Context context, String adId) {
        this.context = context;
        this.adId = adId;
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initHandler() {
        super.initHandler();
        // super.initHandler runs first on every call; only the new request is skipped.
        if (loading || isReady()) {
            return;
        }
        try {
            loading = true;
            // The attempt is reported before the asynchronous load, so failed loads are counted as
            // well.
            reportLoadAll();
            AppOpenAd.load(context, adId, new AdRequest.Builder().build(), AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                    new AppOpenAd.AppOpenAdLoadCallback() {
                        @Override
                        public void onAppOpenAdLoaded(AppOpenAd ad) {
                            loading = false;
                            appOpenAd = ad;
                            // A success restarts the retry count that BaseAd keeps.
                            retryCount = 0;
                            onLoaded();
                        }

                        @Override
                        public void onAppOpenAdFailedToLoad(int errorCode) {
                            Logger2.d("ad-admobOpen", "load %s ad error %d, id %s", getNetworkName(), errorCode, getAdId());
                            loading = false;
                            // The numeric AdMob error code reaches BaseAd as a string, e.g. 3
                            // becomes "3".
                            setError(String.valueOf(errorCode));
                        }
                    });
        } catch (Throwable e) {
            // A throw from load only resets the flag, so a later call can try again; no error is
            // reported for it.
            loading = false;
        }
    }

    @Override
    public boolean isReady() {
        return appOpenAd != null && !isExpired();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    /**
     * Showing needs an activity to present in, which no caller hands in, so it is never taken.
     */
    @Override
    public boolean isOccupied() {
        return false;
    }

    public void destroy() {
        // Dropping the ad makes isReady false, so the next initHandler loads a new one.
        appOpenAd = null;
    }

    @Override
    public String getAdId() {
        return adId;
    }

    @Override
    public String getNetworkName() {
        return "open_admob";
    }
}
