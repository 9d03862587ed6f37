package com.unity3d.ads;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity Ads 3.x (the SDK is not served; ad services are not rebuilt): it never has an
 * ad ready. Initializing and loading fail at once and are reported to the listeners as errors.
 */
public class UnityAds {

    public enum UnityAdsError {
        INITIALIZE_FAILED,
        NO_FILL
    }

    public enum FinishState {
    }

    private static final List<IUnityAdsListener> listeners = new ArrayList<>();

    public static synchronized void addListener(IUnityAdsListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static boolean isSupported() {
        return true;
    }

    public static boolean isInitialized() {
        return false;
    }

    public static void initialize(Activity activity, String gameId) {
        notifyError(UnityAdsError.INITIALIZE_FAILED, "no ad server for game " + gameId);
    }

    public static boolean isReady(String placementId) {
        return false;
    }

    public static void load(String placementId) {
        notifyError(UnityAdsError.NO_FILL, placementId);
    }

    public static void show(Activity activity, String placementId) {
    }

    private static void notifyError(UnityAdsError error, String message) {
        List<IUnityAdsListener> copy;
        synchronized (UnityAds.class) {
            copy = new ArrayList<>(listeners);
        }
        for (IUnityAdsListener listener : copy) {
            listener.onUnityAdsError(error, message);
        }
    }
}
