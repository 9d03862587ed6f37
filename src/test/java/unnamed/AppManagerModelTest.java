/*
 * Tests the two static steps of AppManagerModel. assignLastUsed matches installed apps against the
 * not often used list, copies each match's last use time, adds the app to the selection and
 * removes the matched entry. sortByPriority then orders that selection. The fixture mixes user and
 * system apps, a tie in last use, an installed app with no entry and an entry with no installed
 * app.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The model's rule for the not often used apps: matched to the list, selected, and ordered.
 */
public class AppManagerModelTest {
    /**
     * One day in milliseconds, used to date the last use times back from now.
     */
    private static final long DAY = 24L * 60 * 60 * 1000;

    /**
     * Builds an installed app whose label and package info reuse the package name. time differs
     * only between the two apps that were unused for eight days.
     */
    private static AppInfo app(String packageName, boolean system, long time) {
        AppInfo app = new AppInfo();
        app.packageName = packageName;
        app.label = packageName;
        app.packageInfo = new android.content.pm.PackageInfo();
        app.packageInfo.packageName = packageName;
        app.isSystemApp = system;
        app.time = time;
        return app;
    }

    private static NotOftenUsedAppInfo unused(String packageName, long lastUsedTime) {
        NotOftenUsedAppInfo info = new NotOftenUsedAppInfo();
        info.packageName = packageName;
        info.lastUsedTime = lastUsedTime;
        return info;
    }

    private static List<String> packages(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo app : apps) {
            names.add(app.packageName);
        }
        return names;
    }

    @Test
    public void notOftenUsedAppsAreSelectedUserAppsFirstThenLongestUnused() {
        long now = System.currentTimeMillis();
        AppInfo recent = app("recent", false, 1);
        AppInfo old = app("old", false, 1);
        AppInfo system = app("system", true, 1);
        AppInfo newerTwin = app("newer", false, 5);
        AppInfo used = app("used", false, 1);
        List<AppInfo> apps = Arrays.asList(recent, old, system, newerTwin, used);
        List<NotOftenUsedAppInfo> unusedApps = new ArrayList<>(Arrays.asList(
                unused("system", now - 30 * DAY), unused("recent", now - 8 * DAY),
                unused("old", now - 20 * DAY), unused("newer", now - 8 * DAY), unused("gone", now - 9 * DAY)));
        List<AppInfo> selected = new ArrayList<>();

        AppManagerModel.assignLastUsed(apps, unusedApps, selected);
        AppManagerModel.sortByPriority(selected);

        // The system app comes last even though it has the longest disuse (30 days). Among user
        // apps, old (20 days) leads, and of the two 8-day apps, newer (time 5) precedes recent
        // (time 1).
        assertEquals(Arrays.asList("old", "newer", "recent", "system"), packages(selected));
        assertEquals(now - 20 * DAY, old.lastUsedTime);
        // used has no entry, so it keeps last use 0 and stays out of the selection.
        assertEquals(0, used.lastUsedTime);
        // Matched entries are used up; the uninstalled package stays.
        assertEquals(1, unusedApps.size());
    }
}
