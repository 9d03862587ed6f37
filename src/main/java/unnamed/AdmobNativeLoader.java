/*
 * Loads one Google Mobile Ads unified native ad for an ad unit and holds it until it is replaced
 * or destroyed. initHandler checks the remote ban config through isLoadAllowed and returns early
 * while a load is running or a non-expired ad is held. Otherwise it builds an AdLoader whose
 * listeners update nativeAd, loading and retryCount and pass events on to callback and
 * loadCallback. initMainHandler resets all of this state and starts a fresh load. Within this
 * class, adView is read only by the click handler and cleared by destroyAd.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import co.allconnected.lib.ad.R;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AdmobNativeLoader extends BaseImageTask {

    /**
     * adUnitId goes to AdLoader.Builder and is returned by getAdId. placement is returned as the
     * network name and picks the request type: "native_adx" sends a PublisherAdRequest, and any
     * other value sends a plain AdRequest.
     */
    public String adUnitId, placement;
    /**
     * Cleared by both load listeners. initHandler refuses to start another load while it is true.
     */
    public boolean loading = false;
    /**
     * The ad currently held. A different incoming ad destroys this one before replacing it, and
     * destroyAd sets it to null.
     */
    public UnifiedNativeAd nativeAd;
    public UnifiedNativeAdView adView;

    /**
     * Image fields are cleared so a new loader starts with no icon data.
     */
    public AdmobNativeLoader(Context context, String adUnitId, String placement) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.placement = placement;
        clearAdFields();
    }

    @SuppressWarnings("BooleanMethodIsAlwaysInverted")
    @Override
    public boolean isReady() {
        // An ad counts as ready only while one is held and isExpired reports false.
        return nativeAd != null && !isExpired();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void initHandler() {
        super.initHandler();
        if (isLoadAllowed()) {
            // An expired ad is reported and the source is tagged before reloading. isReady is then
            // false, so the guard below lets the load go ahead.
            if (isExpired()) {
                reportCacheExpired();
                setAdSource("auto_load_after_expired");
            }

            // Prevents overlapping loads: a load in flight or a fresh ad leaves nothing to do.
            if (loading || isReady()) return;
            // The right-to-left resource flag puts AdChoices top-left for right-to-left layouts
            // and top-right otherwise.
            boolean isRL = context.getResources().getBoolean(R.bool.ad_is_right_to_left);
            try {
                AdLoader.Builder builder = new AdLoader.Builder(context, adUnitId)
                        .withAdListener(new AdListener() {
                            @Override
                            public void onAdClicked() {
                                super.onAdClicked();
                                Logger2.d("ad-admobNative", "click %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
                                reportClickDefault();

                                if (callback != null) {
                                    callback.onAdClick();
                                }

                                if (adView != null) {
                                    // Shows a progress indicator, if the layout has one, while the
                                    // click is forwarded.
                                    View progressView = adView.findViewById(R.id.progressForwarding);
                                    if (progressView != null) {
                                        progressView.setVisibility(View.VISIBLE);
                                    }
                                    TextView ctaView = (TextView) adView.findViewById(R.id.ad_call_to_action);
                                    // The call-to-action view's tag decides how it hides. No tag,
                                    // or the tag "INVISIBLE" in any case, gives INVISIBLE. "GONE"
                                    // gives GONE. Any other tag leaves the view as it was.
                                    if (ctaView.getTag() == null) {
                                        ctaView.setVisibility(View.INVISIBLE);
                                    } else if (ctaView.getTag().toString().equalsIgnoreCase("INVISIBLE")) {

                                        ctaView.setVisibility(View.INVISIBLE);

                                    } else if (ctaView.getTag().toString().equalsIgnoreCase("GONE")) {

                                        ctaView.setVisibility(View.GONE);

                                    }
                                }
                            }

                            @Override
                            public void onAdFailedToLoad(int i) {
                                super.onAdFailedToLoad(i);
                                Logger2.d("ad-admobNative", "load %s ad error %d, id %s, placement %s", getNetworkName(), i, getAdId(), getAdUnitId());
                                // Clearing loading before the retry lets the initHandler call
                                // below get past its guard.
                                loading = false;

                                if (callback != null) {
                                    callback.onAdLoadFailed();
                                }
                                reportLoadFail(String.valueOf(i));

                                // Only network and invalid-request errors retry, each re-entering initHandler
                                // while retryCount is below status. retryCount is reset to 0 only
                                // after a successful load.
                                if (i == AdRequest.ERROR_CODE_NETWORK_ERROR || i == AdRequest.ERROR_CODE_INVALID_REQUEST) {
                                    // For example, with status 2 and retryCount 0, network or
                                    // invalid-request failures trigger at most two more loads.
                                    if (retryCount < status) {
                                        retryCount++;
                                        initHandler();
                                    }
                                }
                            }

                            @Override
                            public void onAdLeftApplication() {
                                super.onAdLeftApplication();
                                if (callback != null) {
                                    callback.onAdLeftApp();
                                }

                            }
                        })
                        .withNativeAdOptions(new NativeAdOptions.Builder()
                                .setMediaAspectRatio(NativeAdOptions.NATIVE_MEDIA_ASPECT_RATIO_LANDSCAPE)
                                .setAdChoicesPlacement(isRL ? NativeAdOptions.ADCHOICES_TOP_LEFT : NativeAdOptions.ADCHOICES_TOP_RIGHT)
                                .build());

                builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
                    @Override
                    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
                        // An ad without call-to-action text is dropped: no field changes, loading
                        // ends and the failure callback fires.
                        if (unifiedNativeAd != null && !TextUtils.isEmpty(unifiedNativeAd.getCallToAction())) {
                            Logger2.d("ad-admobNative", "load %s ad success, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());
                            // Only a different object is destroyed, so re-delivery of the held
                            // instance does not destroy the ad being kept.
                            if (nativeAd != null && nativeAd != unifiedNativeAd) {
                                nativeAd.destroy();
                            }
                            nativeAd = unifiedNativeAd;

                            // Icon has no drawable yet; load it from its URI
                            NativeAd.Image icon = nativeAd.getIcon();
                            if (icon != null && icon.getDrawable() == null) {
                                imageUrl = icon.getUri().toString();
                                reloadDefaultImage();
                            }

                            loading = false;
                            // A successful load restores the full retry allowance.
                            retryCount = 0;
                            reportLoaded();

                            if (callback != null) {
                                callback.onAdLoaded();
                            }

                            if (loadCallback != null) {
                                loadCallback.onLoaded(AdmobNativeLoader.this);
                            }
                        } else {
                            if (unifiedNativeAd != null) {
                                unifiedNativeAd.destroy();
                            }
                            loading = false;
                            if (callback != null) {
                                callback.onAdLoadFailed();
                            }
                        }
                    }
                });

                AdLoader adLoader = builder.build();
                Logger2.d("ad-admobNative", "load %s ad, id %s, placement %s", getNetworkName(), getAdId(), getAdUnitId());

                // The placement string alone selects the request class.
                if (TextUtils.equals(placement, "native_adx")) {
                    adLoader.loadAd(new PublisherAdRequest.Builder().build());
                } else {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
                reportLoadAll();

            } catch (Throwable ignored) {
            }

            loading = true;
        } else {
            loading = true;
        }
    }

    @Override
    public void initMainHandler() {
        super.initMainHandler();
        // Fields and loading are cleared, and destroyAd nulls nativeAd, before initHandler runs.
        // That way neither loading nor isReady can make initHandler skip the fresh load.
        clearAdFields();
        loading = false;
        destroyAd();
        initHandler();
    }

    /**
     * Image fields are cleared only when an ad was held, but adView is dropped in every case.
     */
    public void destroyAd() {
        if (nativeAd != null) {
            nativeAd.destroy();
            nativeAd = null;

            clearAdFields();
        }

        adView = null;
    }

    public final void clearAdFields() {
        bitmap = null;
        defaultBitmap = null;
        imageUrl = null;
        fallbackUrl = null;
    }

    // False only when the SDK version is banned by remote config and the brand is not excluded
    public final boolean isLoadAllowed() {
        // Example: with {"ban_sdk_versions":[22],"excluded_brands":["x"]}, SDK 22 on brand "X"
        // returns true, SDK 22 on brand "Y" returns false, and SDK 23 returns true. If either
        // array is missing or not an array, getJSONArray throws, the exception is swallowed, and
        // loading is allowed.
        JSONObject config = RemoteConfigManager.getJson("admob_native_ad_ban_config");
        if (config != null) {
            int sdkInt = Build.VERSION.SDK_INT;
            boolean isBannedVersion = false;

            try {
                JSONArray versions = config.getJSONArray("ban_sdk_versions");
                if (versions != null) {
                    for (int i = 0; i < versions.length(); i++) {
                        int version = versions.getInt(i);
                        if (sdkInt == version) {
                            isBannedVersion = true;
                            break;
                        }
                    }
                }

                if (isBannedVersion) {
                    String brand = Build.BRAND;
                    JSONArray brands = config.getJSONArray("excluded_brands");
                    if (brands != null) {
                        for (int i = 0; i < brands.length(); i++) {
                            String name = brands.getString(i);
                            if (!TextUtils.isEmpty(name) && name.equalsIgnoreCase(brand)) {
                                return true;
                            }
                        }
                    }
                    return false;
                } else {
                    return true;
                }
            } catch (JSONException ignored) {
            }
            return true;
        }
        return true;
    }

    @Override
    public boolean isOccupied() {
        // This loader never reports itself as occupied.
        return false;
    }

    @Override
    public String getAdId() {
        return adUnitId;
    }

    @Override
    public String getNetworkName() {
        // The placement string is what the log lines and reports show as the network name.
        return placement;
    }

}
