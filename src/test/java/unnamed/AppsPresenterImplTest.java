/*
 * Drives AppsPresenterImpl under Robolectric against four installed packages with faked storage
 * stats and a view that records each callback. Results arrive asynchronously, so each test pumps
 * the main looper until the view reports an end. One test checks the sorted list and a reload
 * after a package-removed broadcast. The other fills the shared recommendation list of
 * StatsManager and checks the groups it yields.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;

import com.dravotor.appmgr.model.RecAppItem;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The rules under job 8 (AppsActivityTest): the presenter AppsActivity creates loads the installed
 * user apps through AppManagerModel (PackageListLoader, PackageScanner, storage stats), largest
 * first and without the system's, groups recommended ones and reloads when a package goes.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsPresenterImplTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit creates a new test object for each method, so each test gets a fresh recording view.
     */
    private final RecordingView view = new RecordingView();

    /**
     * Stands in for the screen and keeps every ScanResult in arrival order, so results.get(1) is
     * the first reload. It also flags the start and the end of a scan.
     */
    static class RecordingView implements AppsView {
        final List<ScanResult> results = new ArrayList<>();
        boolean started;
        boolean finished;

        public void onScanAppsStart() {
            started = true;
        }

        public void onScanAppsProgress(int process) {
        }

        public void onRefreshAllData(int dateInZone, ScanResult scanResult) {
            results.add(scanResult);
        }

        public void onScanAppsFinish(boolean notify) {
            finished = true;
        }
    }

    @Before
    public void setUp() {
        // The resident service (QUERY_UNINSTALL_DATA) is left out here: binding it fails.
        shadowOf(app).declareComponentUnbindable(new ComponentName(app, "com.dravotor.impl.service.ResidentService"));
        // The three user apps are installed in an order that differs from their size order, plus a
        // system app larger than all of them, so both the sort and the system filter show in the
        // result.
        install("com.example.small", "Small", 10_000, false);
        install("com.example.large", "Large", 30_000, false);
        install("com.example.middle", "Middle", 20_000, false);
        install("com.example.system", "System", 90_000, true);
    }

    /**
     * Registers the package with the shadow PackageManager and gives it storage stats on the
     * default volume for the current user. The system flag decides whether the presenter lists it.
     */
    private void install(String packageName, String label, long bytes, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        // Splits the size evenly between code and data, so for these even values the summed size
        // equals bytes, e.g. 30000 as 15000 plus 15000.
        stats.codeBytes = bytes / 2;
        stats.dataBytes = bytes / 2;
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /**
     * Polls up to 200 rounds. Each round advances the main looper by 100 ms of virtual time and
     * sleeps 5 ms of real time so work on other threads can progress. The test fails if done is
     * still false at the end.
     */
    private void runUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
        }
        assertTrue("the scan ends", done.getAsBoolean());
    }

    /**
     * Renders each app as label:size so that order and sizes compare in one assertion.
     */
    private static List<String> names(List<AppInfo> apps) {
        List<String> names = new ArrayList<>();
        for (AppInfo info : apps) {
            names.add(info.label + ":" + info.size);
        }
        return names;
    }

    @Test
    public void listsUserAppsLargestFirstAndReloads() throws Exception {
        AppsPresenterImpl presenter = new AppsPresenterImpl(app, view);
        presenter.load();
        runUntil(() -> view.finished);

        assertTrue(view.started);
        ScanResult result = view.results.get(0);
        assertEquals(Arrays.asList("Large:30000", "Middle:20000", "Small:10000"), names(result.apps));
        // No recommendation is configured, so no group is formed.
        assertEquals(0, result.groups.size());
        assertTrue(result.packageNames.contains("com.example.small"));

        // The system uninstaller removed one: the list reloads without it.
        shadowOf(app.getPackageManager()).deletePackage("com.example.middle");
        // The removal broadcast names the package in a package: URI. The test then waits for a
        // second result from the view.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.middle")));
        runUntil(() -> view.results.size() == 2);
        assertEquals(Arrays.asList("Large:30000", "Small:10000"), names(view.results.get(1).apps));
        // The reload takes the system apps from the app loader: mapped, not listed.
        assertTrue(view.results.get(1).packageNames.contains("com.example.system"));
        presenter.destroy();
    }

    @Test
    public void recommendedAppsFormAGroupOutsideTheList() throws Exception {
        RecAppItem recommended = new RecAppItem();
        recommended.name = "games";
        recommended.title = "Games";
        recommended.groupId = 7;
        recommended.enabled = true;
        recommended.packageNames = Arrays.asList("com.example.small", "com.example.large");
        RecAppItem disabled = new RecAppItem();
        disabled.name = "off";
        disabled.groupId = 8;
        disabled.packageNames = Arrays.asList("com.example.middle");
        // StatsManager is a process-wide instance, so the added items are cleared in finally. This
        // keeps them out of other tests even if the load fails.
        StatsManager.getInstance(app).recommendApps.addAll(Arrays.asList(recommended, disabled));
        try {
            AppsPresenterImpl presenter = new AppsPresenterImpl(app, view);
            presenter.load();
            runUntil(() -> view.finished);
            presenter.destroy();
        } finally {
            StatsManager.getInstance(app).recommendApps.clear();
        }

        ScanResult result = view.results.get(0);
        // Each recommendation yields a group, the disabled one too, in the order they were added.
        assertEquals(2, result.groups.size());
        AppGroup games = result.groups.get(0);
        assertEquals("games", games.key);
        assertEquals("Games", games.title);
        // The group size sums its apps: 30000 for Large plus 10000 for Small.
        assertEquals(40_000, games.size);
        // Apps inside a group are also ordered largest first.
        assertEquals(Arrays.asList("Large:30000", "Small:10000"), names(games.apps));
        assertEquals(0, result.groups.get(1).apps.size());
        // A disabled recommendation takes no app.
        assertEquals(Arrays.asList("Middle:20000"), names(result.apps));
    }
}
