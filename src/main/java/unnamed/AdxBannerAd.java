/*
 * Drives one Ad Manager banner view supplied by the caller. The constructor binds the ad unit id
 * and a listener that turns load success, load failure and leaving the app into BaseAd calls, and
 * initHandler starts a new request unless the view reports one in flight. Readiness is the loaded
 * flag, not the view's state, and pause, resume and destroy are forwarded to the view.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdView;

/**
 * An Ad Manager (adx) banner: the PublisherAdView counterpart of AdmobBannerAd.
 */
public class AdxBannerAd extends BaseAd {
    public PublisherAdView adView;
    public String adId;
    /**
     * True only after a load succeeds; cleared when a load starts or fails.
     */
    public boolean loaded = false;

    public AdxBannerAd(Context context, PublisherAdView adView, String adId) {
        this.context = context;
        this.adView = adView;
        this.adId = adId;
        // The constructor uses adView directly, so a null view throws here even though the later
        // methods check for null.
        adView.setAdUnitId(adId);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                loaded = true;
                // A success restarts the retry count that BaseAd keeps.
                retryCount = 0;
                onLoaded();
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                Logger2.d("ad-adxBanner", "load %s ad error %d, id %s", getNetworkName(), errorCode, getAdId());
                loaded = false;
                setError(String.valueOf(errorCode));
            }

            @Override
            public void onAdLeftApplication() {
                // Leaving the app is the only click signal this listener gets, so it is reported
                // as a click.
                reportClickDefault();
            }
        });
    }

    @Override
    public boolean isReady() {
        return loaded;
    }

    @Override
    public boolean isLoading() {
        // A null view counts as not loading.
        return adView != null && adView.isLoading();
    }

    @SuppressLint("MissingPermission")
    @Override
    public void initHandler() {
        super.initHandler();
        try {
            if (!isLoading()) {
                // Cleared before the request, so isReady stays false until the new banner arrives.
                loaded = false;
                adView.loadAd(new PublisherAdRequest.Builder().build());
                // Reported after loadAd; if loadAd throws, the report is skipped and the exception
                // is dropped.
                reportLoadAll();
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Like AdmobBannerAd: each query reports a show, and the banner is never occupied.
     */
    @Override
    public boolean isOccupied() {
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
        return "banner_adx";
    }
}
