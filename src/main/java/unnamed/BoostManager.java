package unnamed;

import android.app.Activity;
import android.app.usage.UsageEvents;
import android.app.usage.UsageStatsManager;
import android.content.Context;
import android.content.Intent;
import android.provider.Settings;

/**
 * Usage access for the boost, battery and cooler pages, and the foreground app read through it.
 */
public class BoostManager {
    public static final BoostManager instance = new BoostManager();

    public static BoostManager getInstance() {
        return instance;
    }

    /**
     * Opens the system's usage-access page; the result comes back to the activity under
     * requestCode.
     */
    public void requestUsageAccess(Activity activity, int requestCode) {
        try {
            activity.startActivityForResult(new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS), requestCode);
        } catch (Exception ignored) {
        }
    }

    public void boost(Activity activity, int boostType) {
        requestUsageAccess(activity, boostType);
    }

    public void openPermissionPage(Activity activity, int requestCode) {
        requestUsageAccess(activity, requestCode);
    }

    /**
     * True while the app holds usage access.
     */
    public static boolean isHelperActive(Context context) {
        return UsageAccessUtil.hasUsageAccess(context);
    }

    /**
     * The package that last came to the foreground within the past hour, or null without usage
     * access or such an event.
     */
    public static String getForegroundPackage(Context context) {
        if (!isHelperActive(context)) {
            return null;
        }
        UsageStatsManager manager = (UsageStatsManager) context.getSystemService(Context.USAGE_STATS_SERVICE);
        long now = System.currentTimeMillis();
        UsageEvents events = manager.queryEvents(now - 3600 * 1000L, now);
        String packageName = null;
        UsageEvents.Event event = new UsageEvents.Event();
        while (events != null && events.hasNextEvent()) {
            events.getNextEvent(event);
            if (event.getEventType() == UsageEvents.Event.MOVE_TO_FOREGROUND) {
                packageName = event.getPackageName();
            }
        }
        return packageName;
    }
}
