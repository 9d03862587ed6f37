/*
 * init must run before anything else, since the context and killer it sets are used by every
 * posted task. scan fills the found map, and clearByPkg reads it to report each package's memory,
 * so clearing after a scan gives real figures. The config is static, so setOption on any instance
 * changes it for all.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.dratetor.cleansdk.processclear.AppPackageInfo;
import com.dratetor.cleansdk.processclear.ICallbackClear;
import com.dratetor.cleansdk.processclear.ICallbackScan;
import com.dratetor.cleansdk.processclear.IProcessCleaner;
import com.dratetor.cleansdk.sdk.utils.SystemUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The process cleaner: lists the running apps from ActivityManager and closes them through
 * ProcessKiller. Work is posted to the main looper, so results arrive after the call returns.
 */
public class ProcessManager implements IProcessCleaner {
    /**
     * Static, so it is shared by every instance and read by the killer side.
     */
    public static ProcessConfig config = new ProcessConfig();

    public Context context;
    public ProcessKiller killer;
    /**
     * Tasks run on the main thread, so the listing, the kills and all callbacks happen there in
     * the order they were posted.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * The last scan's apps by package name.
     */
    public final Map<String, AppPackageInfo> found = new LinkedHashMap<>();

    @Override
    public void init(Context context) {
        // The application context is kept rather than the caller's, so no shorter-lived context is
        // held.
        this.context = context.getApplicationContext();
        killer = new ProcessKiller(this.context);
    }

    @Override
    public void setOption(String key, String value) {
        // Only this key is recognized; "on" enables the setting, and any other value, null
        // included, disables it.
        if ("kill_process_by_flag".equals(key)) {
            config.killByFlag = "on".equals(value);
        }
    }

    @Override
    public void scan(int flags, final ICallbackScan callback) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                List<AppPackageInfo> apps = listRunningApps();
                // Each scan replaces the previous results, and only the latest scan is used by
                // clearByPkg.
                found.clear();
                for (int i = 0; i < apps.size(); i++) {
                    AppPackageInfo info = apps.get(i);
                    found.put(info.packageName, info);
                    // The index starts at 0, so the last call reports size-1 of size.
                    callback.onProgress(i, apps.size(), info.packageName);
                    callback.onFoundItem(info);
                }
                callback.onFinished(0);
            }
        });
    }

    @Override
    public void clearByPkg(List<String> packages, int type, final ICallbackClear callback) {
        // The caller clears its lists when the clear ends, so the names are copied.
        final List<String> targets = new ArrayList<>(packages);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                for (int i = 0; i < targets.size(); i++) {
                    String packageName = targets.get(i);
                    AppPackageInfo info = found.get(packageName);
                    // A package missing from the last scan gets a bare entry holding only its
                    // name, so its reported memory stays at the default.
                    if (info == null) {
                        info = new AppPackageInfo();
                        info.packageName = packageName;
                    }
                    killer.killPackage(info);
                    callback.onProgress(i, targets.size(),
                            SystemUtils.getAppName(packageName, context.getPackageManager()), info.usedMemory, packageName);
                }
                callback.onFinished(0);
            }
        });
    }

    @Override
    public void clearByPid(List<String> pids, int type, final ICallbackClear callback) {
        final List<String> targets = new ArrayList<>(pids);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onStart();
                for (int i = 0; i < targets.size(); i++) {
                    // Each entry is a pid as text; progress reports the pid as both name and
                    // package, with 0 memory.
                    killer.killProcesses(targets.get(i));
                    callback.onProgress(i, targets.size(), targets.get(i), 0, targets.get(i));
                }
                callback.onFinished(0);
            }
        });
    }

    /**
     * Work already asked for still runs, so a clear that was started always reports its end.
     */
    @Override
    public void destroy() {
        // Only the scan results are cleared; the killer and handler stay, so posted tasks still
        // run.
        found.clear();
    }

    /**
     * One entry per installed package with a running process, this app left out. System apps and
     * home screens are protected (flag 1); the others are selected by default. usedMemory sums the
     * package's processes.
     */
    public final List<AppPackageInfo> listRunningApps() {
        ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        PackageManager packageManager = context.getPackageManager();
        List<String> launchers = ForegroundAppUtils.getHomeLauncherPackages(context);
        Map<String, AppPackageInfo> apps = new LinkedHashMap<>();
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            return new ArrayList<>();
        }
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.pkgList == null) {
                continue;
            }
            // Memory is read once per process and added to every package in it, so a shared
            // process counts in full for each package.
            int memory = getMemory(activityManager, process.pid);
            for (String packageName : process.pkgList) {
                if (packageName.equals(context.getPackageName())) {
                    continue;
                }
                AppPackageInfo info = apps.get(packageName);
                if (info == null) {
                    ApplicationInfo appInfo;
                    try {
                        appInfo = packageManager.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        // An unresolvable name is skipped and not stored, so it is looked up again
                        // for each later process that lists it.
                        continue;
                    }
                    boolean isProtected = (appInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                            || launchers.contains(packageName);
                    info = new AppPackageInfo();
                    info.packageName = packageName;
                    // Every entry gets clear type 2.
                    info.clearType = 2;
                    info.flag = isProtected ? 1 : 0;
                    info.isDefaultChoosen = isProtected ? 0 : 1;
                    apps.put(packageName, info);
                }
                // A package in two processes of 3000 and 2000 kB ends with 5000.
                info.usedMemory += memory;
            }
        }
        return new ArrayList<>(apps.values());
    }

    /**
     * The process's PSS in kB, or 0 when the system does not tell.
     */
    public static int getMemory(ActivityManager activityManager, int pid) {
        try {
            Debug.MemoryInfo[] infos = activityManager.getProcessMemoryInfo(new int[]{pid});
            // A null or empty answer counts as 0, as does any failure.
            return infos != null && infos.length > 0 ? infos[0].getTotalPss() : 0;
        } catch (Throwable e) {
            return 0;
        }
    }
}
