package unnamed;

import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.Context;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageStats;
import android.os.Build;
import android.os.Process;
import android.os.storage.StorageManager;

/**
 * Package sizes from the platform's storage stats.
 */
public class PackageStatsUtil {

    /**
     * The package's code, data and cache bytes, or null where the platform gives none (no usage
     * access, unknown package, or a version without storage stats).
     */
    public static PackageStats getStats(Context context, String packageName) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return null;
        }
        try {
            StorageStatsManager ssm = (StorageStatsManager) context.getSystemService(Context.STORAGE_STATS_SERVICE);
            StorageStats stats = ssm.queryStatsForPackage(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle());
            PackageStats result = new PackageStats(packageName);
            result.codeSize = stats.getAppBytes();
            result.dataSize = stats.getDataBytes() - stats.getCacheBytes();
            result.cacheSize = stats.getCacheBytes();
            return result;
        } catch (Throwable e) {
            return null;
        }
    }

    /**
     * Answers the observer once for the package, with succeeded false when there are no stats.
     */
    public static void requestStats(Context context, String packageName, IPackageStatsObserver observer) {
        PackageStats stats = getStats(context, packageName);
        try {
            observer.onGetStatsCompleted(stats, stats != null);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Install times are kept as millisecond timestamps already.
     */
    public static long toTimestamp(long installTime) {
        return installTime;
    }
}
