package unnamed;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * Context calls that the resident service makes, each failing quietly instead of throwing.
 */
public class ListUtils {

    /**
     * Null when the service could not be started; with quiet false the failure is thrown on.
     */
    public static ComponentName startService(Context context, Intent intent, boolean quiet) {
        try {
            return context.startService(intent);
        } catch (RuntimeException e) {
            if (!quiet) {
                throw e;
            }
            Logger2.warn("ListUtils", "startService failed: " + e);
            return null;
        }
    }

    public static Object getSystemService(Context context, String name) {
        return ServiceLocator.getSystemService(context, name);
    }

    public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter) {
        try {
            return context.registerReceiver(receiver, filter);
        } catch (RuntimeException e) {
            Logger2.warn("ListUtils", "registerReceiver failed: " + e);
            return null;
        }
    }

    public static void unregisterReceiver(Context context, BroadcastReceiver receiver) {
        try {
            context.unregisterReceiver(receiver);
        } catch (RuntimeException e) {
            // Not registered, or already unregistered.
        }
    }
}
