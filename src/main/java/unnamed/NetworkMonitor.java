/*
 * Keeps a process-wide cached NetworkInfo and notifies registered observers when the connection
 * state or network type changes. getNetworkInfo asks the ConnectivityManager through the
 * application context, but only when forced or when nothing is cached. onNetworkChanged stores the
 * new info, derives the connected flag and type from it, and calls every observer only if either
 * differs from the last values seen. It also logs timings when logging is enabled. The instance is
 * a lazily created singleton held in a nested class.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import com.dravotor.MainApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class NetworkMonitor {
    /**
     * Initialised at class load with a forced query and shared by every caller in the process.
     */
    public static NetworkInfo networkInfo = getNetworkInfo(true);
    public boolean connected = false;
    /**
     * Starts at -2, which differs from the -1 used for null info, so a first call with null info
     * still notifies observers with false.
     */
    public int networkType = -2;
    /**
     * Observers are the keys; the string values are not read here. A concurrent map lets
     * registrations change while observers are being notified.
     */
    public final Map<NetworkObserver, String> observers = new ConcurrentHashMap();

    public NetworkMonitor() {
    }

    public static NetworkMonitor getInstance() {
        return NetworkMonitor.SingletonHolder.instance;
    }

    public void onNetworkChanged(NetworkInfo newNetworkInfo) {
        if (networkInfo != null) {
            Logger2.log("NetworkMonitor", "onReceive netchange " + MainApplication.getCurrentProcessName() + " curNetworkInfo: " + networkInfo.hashCode() + " " + networkInfo.getTypeName() + " " + networkInfo.isConnected());
        } else {
            Logger2.log("NetworkMonitor", "onReceive netchange " + MainApplication.getCurrentProcessName() + " null");
        }

        if (newNetworkInfo != null) {
            Logger2.log("NetworkMonitor", "onReceive netchange " + MainApplication.getCurrentProcessName() + " newNetworkInfo: " + newNetworkInfo.hashCode() + " " + newNetworkInfo.getTypeName() + " " + newNetworkInfo.isConnected());
        } else {
            Logger2.log("NetworkMonitor", "onReceive netchange " + MainApplication.getCurrentProcessName() + " null");
        }

        // The shared static cache is replaced even when nothing else changes.
        networkInfo = newNetworkInfo;
        boolean newConnected = false;
        int newNetworkType = -1;
        if (newNetworkInfo != null) {
            newConnected = newNetworkInfo.isConnected();
            newNetworkType = newNetworkInfo.getType();
        }

        // Example: switching from Wi-Fi to mobile with both connected keeps connected true but
        // changes the type, so observers still get onConnectivityChanged(true).
        if (this.connected != newConnected || this.networkType != newNetworkType) {
            long startTime = SystemClock.elapsedRealtime();
            HashMap mapTime = null;
            // The timing map exists only when logging is on, and it is only used under the same
            // check.
            if (Logger2.isLoggable()) {
                mapTime = new HashMap();
            }

            for (NetworkObserver observer : this.observers.keySet()) {
                long time = SystemClock.elapsedRealtime();
                observer.onConnectivityChanged(newConnected);
                if (Logger2.isLoggable()) {
                    long timeTotalSub = SystemClock.elapsedRealtime() - time;
                    try {
                        mapTime.put(observer, timeTotalSub);
                    } catch (Exception e) {
                    }

                    Logger2.log("NetworkMonitor", "notifyObserverNetworkChanged.processName = " + MainApplication.getCurrentProcessName() + ", timeTotalSub = " + timeTotalSub + ", observer = " + observer + " isNetWorkConnect: " + newConnected);
                }
            }

            if (Logger2.isLoggable()) {
                Logger2.log("NetworkMonitor", "notifyObserverNetworkChanged time: , timeTotal = " + (SystemClock.elapsedRealtime() - startTime) + ", curNetworkInfo = " + networkInfo + ", mapTime = " + mapTime + " isNetWorkConnect: " + newConnected);
            }
        }

        // Updated after the loop, so an observer reading these fields during its callback sees the
        // previous state.
        this.connected = newConnected;
        this.networkType = newNetworkType;
    }

    public static NetworkInfo getNetworkInfo(boolean forceRefresh) {
        // Without forceRefresh, a cached non-null value is returned with no system query; a failed
        // query leaves the previous value in place.
        if (networkInfo == null || forceRefresh) {
            try {
                ConnectivityManager cm = (ConnectivityManager) AppContextHolder.getContext().getSystemService("connectivity");
                networkInfo = cm.getActiveNetworkInfo();
            } catch (Exception e) {
                if (Logger2.isLoggable()) {
                    Logger2.log("NetworkMonitor", "getNetworkInfo", e);
                }
            }

            if (Logger2.isLoggable() && networkInfo != null) {
                Logger2.log("NetworkMonitor", "getNetworkInfo " + networkInfo.isConnected() + " " + networkInfo.getType() + " " + networkInfo.getSubtype() + " " + networkInfo.getTypeName() + " " + networkInfo.getSubtypeName() + networkInfo.getState() + networkInfo.getReason() + " " + networkInfo.toString());
            }
        }

        return networkInfo;
    }

    public static class SingletonHolder {
        public static final NetworkMonitor instance = new NetworkMonitor();
    }

    public interface NetworkObserver {
        void onConnectivityChanged(boolean connected);
    }
}
