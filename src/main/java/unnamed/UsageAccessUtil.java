package unnamed;

import android.app.AppOpsManager;
import android.content.Context;
import android.os.Process;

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
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        return appOps != null && appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), context.getPackageName()) == AppOpsManager.MODE_ALLOWED;
    }
}
