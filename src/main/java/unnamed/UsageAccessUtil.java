package unnamed;

import android.content.Context;

/**
 * Usage access (PACKAGE_USAGE_STATS), which the boost, battery and cooler pages ask for.
 */
public class UsageAccessUtil {
    private static final UsageAccessUtil instance = new UsageAccessUtil();

    /**
     * Told after every activity result that MainActivity receives, while set.
     */
    public ResultCallback callback;

    public interface ResultCallback {
        void onResult();
    }

    public static UsageAccessUtil getInstance() {
        return instance;
    }

    public static boolean hasUsageAccess(Context context) {
        return SpeedUpPermissionHelper.isUsageStatsAllowed(context);
    }
}
