/*
 * Replaces ActivityManager under Robolectric with a shadow whose process list serves as the set of
 * running apps. start fills that list and installs the packages, getProcessMemoryInfo answers per
 * pid from a fixed table, and killBackgroundProcesses shrinks the list, which running then
 * reflects. start must run first, or the other methods see no app.
 */
package unnamed;

import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Test setup: three running apps, Mail (300 MB) and Game (500 MB) installed by the user and the
 * system's Clock (100 MB), and an ActivityManager that tells their memory and ends a package's
 * processes when it is closed, as the platform does.
 */
@Implements(ActivityManager.class)
public class RunningApps extends ShadowActivityManager {
    public static final String MAIL = "com.example.mail";
    public static final String GAME = "com.example.game";
    public static final String CLOCK = "com.example.clock";

    /**
     * Gives app i the pid 40001 + i and a process whose package list holds only its own package,
     * so pids 40001 to 40003 map to Mail, Game and Clock in that order.
     */
    public static void start(Context context) {
        List<ActivityManager.RunningAppProcessInfo> processes = new ArrayList<>();
        String[][] apps = {{MAIL, "Mail"}, {GAME, "Game"}, {CLOCK, "Clock"}};
        for (int i = 0; i < apps.length; i++) {
            PackageInfo info = new PackageInfo();
            info.packageName = apps[i][0];
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = apps[i][0];
            info.applicationInfo.nonLocalizedLabel = apps[i][1];
            // Only Clock carries the system flag.
            info.applicationInfo.flags = apps[i][0].equals(CLOCK) ? ApplicationInfo.FLAG_SYSTEM : 0;
            shadowOf(context.getPackageManager()).installPackage(info);
            processes.add(new ActivityManager.RunningAppProcessInfo(apps[i][0], 40001 + i, new String[]{apps[i][0]}));
        }
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(processes);
    }

    /**
     * The packages that still run.
     */
    public static List<String> running(Context context) {
        List<String> packages = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process
                : ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses()) {
            // Flattens the package lists of all remaining processes, so a closed package no longer
            // appears.
            packages.addAll(Arrays.asList(process.pkgList));
        }
        return packages;
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = new Debug.MemoryInfo[pids.length];
        for (int i = 0; i < pids.length; i++) {
            infos[i] = new Debug.MemoryInfo();
            // Looks up the size at index pid minus 40001 and converts megabytes to the kilobytes
            // the field holds, e.g. pid 40002 gives 500 * 1024 = 512000. Only the pids set by
            // start fall inside the table.
            infos[i].otherPss = new int[]{300, 500, 100}[pids[i] - 40001] * 1024;
        }
        return infos;
    }

    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        List<ActivityManager.RunningAppProcessInfo> left = new ArrayList<>();
        for (ActivityManager.RunningAppProcessInfo process : getRunningAppProcesses()) {
            // Keeps each process whose package list lacks the package, so every process of that
            // package ends. An unknown name leaves the list unchanged.
            if (!Arrays.asList(process.pkgList).contains(packageName)) {
                left.add(process);
            }
        }
        setProcesses(left);
    }
}
