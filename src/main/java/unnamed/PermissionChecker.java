/*
 * Reports whether WRITE_EXTERNAL_STORAGE is granted; hasPermission returns the same answer.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

/**
 * Whether the storage permission that scanning and cleaning need is granted.
 */
public class PermissionChecker {

    public static boolean hasStoragePermission(Context context) {
        // Only the write permission is checked, as one check for both scanning and cleaning.
        return ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean hasPermission(Context context) {
        return hasStoragePermission(context);
    }
}
