package unnamed;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.Iterator;
import java.util.List;

public class StorageUtils {

    /**
     * Available space on the shared storage, in whole GB.
     */
    public static long getAvailableSpaceGb(Context context) {
        StatFs stat = new StatFs(Environment.getExternalStorageDirectory().getAbsolutePath());
        return stat.getAvailableBytes() / (1024L * 1024 * 1024);
    }

    /**
     * Free part of the system's data partition, in percent.
     */
    public static int getFreeSpace(Context context) {
        StatFs stat = new StatFs(Environment.getDataDirectory().getAbsolutePath());
        long total = stat.getTotalBytes();
        return total <= 0 ? 100 : (int) (stat.getAvailableBytes() * 100 / total);
    }

    /**
     * True while the app may not read the storage, so it could not clean anything.
     */
    public static boolean isStorageRestricted(Context context) {
        return !PermissionChecker.hasStoragePermission(context);
    }

    /**
     * Drops, in place, paths that are not readable folders.
     */
    public static void filter(List<String> paths) {
        for (Iterator<String> it = paths.iterator(); it.hasNext(); ) {
            File dir = new File(it.next());
            if (!dir.isDirectory() || !dir.canRead()) {
                it.remove();
            }
        }
    }
}
