package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * One installed app as the app manager's loaders, model and list see it. A preinstall record
 * (parseList) fills only packageName, label, description, priorityCode and flag.
 */
public class AppInfo {
    /** getGroup's value for user apps; system apps are in the group after it. */
    public static final int GROUP_FIRST = 0;

    public ApplicationInfo applicationInfo;
    public PackageInfo packageInfo;
    public PackageStats packageStats;
    public String packageName;
    public String label;
    public String name;
    public String description;
    /** Bytes of code, data and cache as the platform reports them; 0 when it reports none. */
    public long size;
    public long cacheSize;
    public long installTime;
    /** The newest of the install time and the times the model raised it to. */
    public long time;
    public long lastUsedTime;
    public boolean isSystemApp;
    public boolean launchable;
    public boolean hasLauncher;
    public boolean running;
    public boolean selected;
    public int sortOrder;
    public int trustLevel;
    public int memoryPss;
    public String userHint;
    public int priority;
    public String priorityCode;
    public int installFlag;
    public int flag;
    public int category;
    public int rank;
    public Usage usage;

    public static class Usage {
        public int count;
        public long lastTime;
        public long totalTime;
    }

    public AppInfo() {
    }

    public AppInfo(ApplicationInfo applicationInfo) {
        this.applicationInfo = applicationInfo;
        this.packageName = applicationInfo.packageName;
    }

    /**
     * Reads label, install time and size from the PackageManager; false when the package is gone.
     */
    public boolean load(Context context) {
        PackageManager pm = context.getPackageManager();
        try {
            packageInfo = pm.getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        CharSequence text = applicationInfo.loadLabel(pm);
        label = text == null ? packageName : text.toString();
        name = label;
        isSystemApp = isSystem();
        installTime = packageInfo.firstInstallTime;
        packageStats = PackageStatsUtil.getStats(context, packageName);
        if (packageStats != null) {
            size = packageStats.codeSize + packageStats.dataSize + packageStats.cacheSize;
            cacheSize = packageStats.cacheSize;
        }
        return true;
    }

    public boolean isSystem() {
        return AppScanner.isSystemApp(applicationInfo);
    }

    public int getGroup(Context context) {
        return isSystemApp ? GROUP_FIRST + 1 : GROUP_FIRST;
    }

    /**
     * Launchable apps sort before the others.
     */
    public int computeSortKey(Context context) {
        return launchable ? 0 : 1;
    }

    /**
     * Preinstall records: an int count, then per record the UTF strings packageName, label,
     * description and priorityCode and the int flag. A short or broken buffer gives the records
     * read so far.
     */
    public static List<AppInfo> parseList(byte[] data) {
        List<AppInfo> list = new ArrayList<>();
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
        try {
            for (int count = in.readInt(); count > 0; count--) {
                AppInfo item = new AppInfo();
                item.packageName = in.readUTF();
                item.label = in.readUTF();
                item.description = in.readUTF();
                item.priorityCode = in.readUTF();
                item.flag = in.readInt();
                list.add(item);
            }
        } catch (IOException ignored) {
        }
        return list;
    }
}
