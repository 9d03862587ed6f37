package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Process;

import com.dravotor.utils.BinderUtils;

import java.util.List;

/**
 * Lists the installed user apps on its own thread and reports each to its callback; this app
 * itself is left out.
 */
public class PackageScanner extends Thread {
    public final Context context;
    public final ScanCallback callback;

    public PackageScanner(Context context, ScanCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * User apps, not system apps nor updated system apps.
     */
    public static boolean isListable(ApplicationInfo info) {
        return info != null && !AppScanner.isSystemApp(info);
    }

    /**
     * Ends with 0 when done, 1 when stopped, 2 when the apps can't be listed.
     */
    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        callback.onScanStarted();
        List<ApplicationInfo> apps;
        try {
            apps = BinderUtils.getInstalledApplications(context.getPackageManager(), 0);
        } catch (Exception e) {
            apps = null;
        }
        if (apps == null) {
            callback.onScanFinished(2);
            return;
        }
        String self = SelfPackageHelper.getSelfPackageName(context);
        for (ApplicationInfo info : apps) {
            if (callback.isStopped()) {
                callback.onScanFinished(1);
                return;
            }
            if (!isListable(info) || info.packageName.equals(self)) {
                continue;
            }
            AppInfo app = new AppInfo(info);
            if (app.load(context)) {
                callback.onItemAdded(app);
            }
        }
        callback.onScanFinished(0);
    }

    public interface ScanCallback {
        void onScanStarted();

        void onItemAdded(AppInfo info);

        void onScanFinished(int status);

        boolean isStopped();
    }
}
