/*
 * Sends every event through send, which logs the event and its bundle and passes both to
 * FirebaseAnalytics. The overloads only build the bundle, from nothing, one key/value pair or a
 * map of strings, and track is the same as logEvent.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/**
 * Reports app events to Firebase Analytics, each with its string parameters.
 */
public class Analytics {

    public static void logEvent(Context context, String event) {
        // The cast picks the map overload; a null map gives an empty bundle.
        logEvent(context, event, (Map<String, String>) null);
    }

    public static void logEvent(Context context, String event, String key, String value) {
        Bundle params = new Bundle();
        params.putString(key, value);
        send(context, event, params);
    }

    public static void logEvent(Context context, String event, Map<String, String> params) {
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Each map entry becomes one string parameter under its own key.
                bundle.putString(entry.getKey(), entry.getValue());
            }
        }
        send(context, event, bundle);
    }

    public static void track(Context context, String event) {
        logEvent(context, event);
    }

    public static void track(Context context, String event, Map<String, String> params) {
        logEvent(context, event, params);
    }

    private static void send(Context context, String event, Bundle params) {
        // The bundle's toString puts every parameter into the log line.
        Logger2.log("Analytics", event + " " + params);
        FirebaseAnalytics.getInstance(context).logEvent(event, params);
    }
}
