package unnamed;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.List;

/**
 * Package facts the app manager needs about this app and about device admins.
 */
public class SelfPackageHelper {

    public static String getSelfPackageName(Context context) {
        return context.getPackageName();
    }

    /**
     * Whether one of the package's components is an active device admin.
     */
    public static boolean isDeviceAdmin(Context context, String packageName) {
        DevicePolicyManager dpm = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
        List<ComponentName> admins = dpm == null ? null : dpm.getActiveAdmins();
        if (admins != null) {
            for (ComponentName admin : admins) {
                if (admin.getPackageName().equals(packageName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Hands the package to the system uninstaller, which leads the user through deactivating an
     * admin first.
     */
    public static void startUninstall(Activity activity, String packageName) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
        } catch (Throwable ignored) {
        }
    }

    /**
     * Remounting the system partition needs root, which this app does not hold, so the partition
     * is never made writable and there is nothing to restore.
     */
    public static void setSystemWritable(Context context, boolean writable) {
    }
}
