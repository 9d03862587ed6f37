package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.sdk.utils.OpLog;

import java.io.File;

/**
 * The scan's debug switch: on while a storage root holds the flag file (TrashConst.flagFileName).
 */
public class ScanSwitch {
    public static boolean enabled;

    public static boolean check(Context context) {
        for (String root : ExternalDirs.getExternalDirs(context)) {
            if (new File(root, TrashConst.flagFileName).exists()) {
                return true;
            }
        }
        return false;
    }

    /** Times each rule of the special scan. */
    public static void prepare() {
        ScanDebug.enabled = true;
    }

    /** Sends the scan log to logcat as well. */
    public static void apply() {
        OpLog.getInstance().setLogSwitch(true);
    }
}
