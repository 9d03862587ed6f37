/*
 * Reads two device facts: this app's installed version code and the ANDROID_ID value from the
 * secure system settings.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class DeviceInfoUtils {

    /**
     * The installed version code of this app, 0 when it cannot be read.
     */
    public static int getVersionCode(Context context) {
        // When the package manager throws NameNotFoundException for this package, 0 is returned.
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getDeviceId(Context context) {
        // Settings.Secure.getString returns null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
