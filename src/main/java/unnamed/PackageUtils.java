/*
 * Asks ActivityManager to end a package's background processes; any error, such as a missing
 * permission, is swallowed, so callers get no sign of failure.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

public class PackageUtils {

    /**
     * Ends the package's background processes; failures are ignored.
     */
    public static void killPackage(Context context, String packageName) {
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            am.killBackgroundProcesses(packageName);
        } catch (Throwable ignored) {
        }
    }
}
