package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The battery saver's data: the running apps, other than system apps and this one, whose names
 * the screen shows while it saves.
 */
public class BatteryPresenter {
    public final Context context;
    public ScanResultView view;
    public final List<String> packages = new ArrayList<>();
    public final List<String> names = new ArrayList<>();

    public BatteryPresenter(Context context, ScanResultView view) {
        this.context = context;
        this.view = view;
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return;
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            for (String packageName : process.pkgList == null ? new String[0] : process.pkgList) {
                if (packages.contains(packageName) || packageName.equals(context.getPackageName())) {
                    continue;
                }
                try {
                    ApplicationInfo info = packageManager.getApplicationInfo(packageName, 0);
                    if ((info.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        packages.add(packageName);
                        names.add(packageManager.getApplicationLabel(info).toString());
                    }
                } catch (PackageManager.NameNotFoundException ignored) {
                }
            }
        }
    }

    /**
     * Hands every app's name to the screen at once, with its position; the screen spreads them
     * over its progress time.
     */
    public void onScanFinished() {
        for (int i = 0; i < packages.size() && view != null; i++) {
            view.onProgress(i, packages.size(), packages.get(i), 0, names.get(i));
        }
    }

    /**
     * Reports the end with the number of apps shown.
     */
    public void showResult() {
        if (view != null) {
            view.showScanEnd(0, packages.size());
        }
    }

    public void destroy() {
        view = null;
    }
}
