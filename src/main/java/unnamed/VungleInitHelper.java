/*
 * Starts Vungle SDK initialization unless a run is already flagged, and passes its result to every
 * callback queued meanwhile. Callers reach a lazily created singleton and call init; each call
 * queues its callback, and only a call made while no run is flagged reads the app id and starts
 * the SDK. Whichever SDK callback fires clears the flag and drains the queue, giving the same
 * event to each queued callback.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.vungle.warren.InitCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

import java.util.ArrayList;
import java.util.List;

/**
 * Vungle 初始化帮助类
 *
 */
public class VungleInitHelper {

    /**
     * Volatile so the double-checked locking in ensureInstance publishes a fully built instance.
     */
    public static volatile VungleInitHelper instance;
    /**
     * Set just before the SDK init call and cleared by whichever SDK callback arrives; while set,
     * init only queues callbacks.
     */
    public volatile boolean initializing = false;

    public static VungleInitHelper getInstance() {
        ensureInstance();
        return instance;
    }

    public static void ensureInstance() {
        if (instance == null) {
            synchronized (VungleInitHelper.class) {
                if (instance == null) {
                    instance = new VungleInitHelper();
                }
            }
        }
    }

    public final List<InitCallback> callbacks = new ArrayList<>();

    /**
     * Returns a snapshot of the queued callbacks and empties the queue under its lock, so a
     * drained callback is not notified again unless re-added; returns null rather than an empty
     * array when nothing is queued.
     */
    public final Object[] takeCallbacks() {
        synchronized (callbacks) {
            Object[] array = null;
            if (callbacks.size() > 0) {
                array = callbacks.toArray();
                callbacks.clear();
            }
            return array;
        }
    }

    /**
     * Null callbacks and ones already queued, compared by equals, are ignored.
     */
    public final void addCallback(InitCallback x) {
        if (x != null) {
            synchronized (callbacks) {
                if (!callbacks.contains(x)) {
                    callbacks.add(x);
                }
            }
        }
    }

    public void init(final Context context,
                     final InitCallback callback) {

        // Queued before the running check so a caller arriving mid-initialization still receives
        // the result.
        addCallback(callback);

        if (initializing) {
            return;
        }

        Context applicationContext = context.getApplicationContext();

        final String appId = IntentUtils.readMetaData(applicationContext, "vungle_app_id");

        // Without an app id nothing starts, and the callback just queued stays unnotified until a
        // later run drains it.
        if (TextUtils.isEmpty(appId)) {
            return;
        }

        initializing = true;

        // Opt-in consent with version 6.5.3 is recorded when no consent status exists or the
        // stored message version already equals 6.5.3.
        if (Vungle.getConsentStatus() == null ||
                TextUtils.equals("6.5.3", Vungle.getConsentMessageVersion())) {
            Vungle.updateConsentStatus(Vungle.Consent.OPTED_IN, "6.5.3");
        }

        Vungle.init(appId, applicationContext, new InitCallback() {
            @Override
            public void onSuccess() {
                // Clearing the flag before draining lets a new init start; callbacks added after
                // the drain wait for that later run.
                initializing = false;
                Object[] all = takeCallbacks();
                if (all != null) {
                    for (Object x : all) {
                        ((InitCallback) x).onSuccess();
                    }
                }
            }

            @Override
            public void onError(VungleException e) {
                initializing = false;
                Object[] all = takeCallbacks();
                if (all != null) {
                    for (Object x : all) {
                        ((InitCallback) x).onError(e);
                    }
                }
            }

            @Override
            public void onAutoCacheAdAvailable(String placementReferenceId) {
                // An auto-cache ad event also ends the run and drains the queue, so queued
                // callbacks get whichever event comes first and later events find the queue empty.
                initializing = false;
                Object[] all = takeCallbacks();
                if (all != null) {
                    for (Object x : all) {
                        ((InitCallback) x).onAutoCacheAdAvailable(placementReferenceId);
                    }
                }
            }
        });
    }

}
