package unnamed;

import android.app.Activity;

/**
 * Starts the system uninstall of a package; the result comes back to the activity under
 * requestCode.
 */
public interface UninstallCallback {
    void startUninstall(String packageName, Activity activity, int requestCode);
}
