package com.vungle.warren;

import android.content.Context;

import com.vungle.warren.error.VungleException;

/**
 * Stand-in for Vungle 6.x (the SDK is not served; ad services are not rebuilt): it never has an ad
 * ready. Init and loads fail at once through their callbacks; the consent status is kept.
 */
public class Vungle {

    public enum Consent {
        OPTED_IN
    }

    private static Consent consent;
    private static String consentMessageVersion;

    public static void init(String appId, Context context, InitCallback callback) {
        callback.onError(new VungleException("no ad server for app " + appId));
    }

    public static void loadAd(String placementId, LoadAdCallback callback) {
        callback.onError(placementId, new VungleException("no ad server"));
    }

    public static boolean canPlayAd(String placementId) {
        return false;
    }

    public static Consent getConsentStatus() {
        return consent;
    }

    public static String getConsentMessageVersion() {
        return consentMessageVersion;
    }

    public static void updateConsentStatus(Consent status, String messageVersion) {
        consent = status;
        consentMessageVersion = messageVersion;
    }
}
