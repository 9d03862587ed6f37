/*
 * Runs whole junk scans and cleanings under Robolectric on files written to the emulated external
 * storage. It also drives the package intent service, which looks for leftovers after a removal
 * and for an installer after an install. Helpers start a scan and wait for the manager to go idle
 * while pumping the main looper; JunkRulesTest reuses them. Each test first resets the SDK's
 * process-wide singletons so they bind to that test's application and storage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;

import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.impl.service.AsyncIntentService;
import com.dravotor.impl.trashclear.TrashClearCallbackHelper;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class JunkScanTest {
    private Application app;
    private File sd;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state of the SDK, made again for each test's application and storage.
        ClearSDKUtils.sClearModule = null;
        ExternalDirs.dirs = null;
        CacheCleaner.instance = null;
        PackageChangeNotifier.instance = null;
        // As MainApplication does at start.
        assertTrue(NativeUtils.ensureLoaded(app));
        sd = Environment.getExternalStorageDirectory();
        // Only com.kept.app is installed, so folders of com.gone.app count as leftovers of a
        // removed app.
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.kept.app";
        shadowOf(app.getPackageManager()).installPackage(kept);
    }

    /**
     * Writes size zero bytes and creates any missing parent folders, so each file's length is
     * exactly the size the tests expect.
     */
    static File write(File file, int size) throws IOException {
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        return file;
    }

    /** Starts a scan of mode 3 and waits for its end, delivering the callbacks. */
    static TrashScanManager scan(Application app, String tag) {
        TrashScanManager manager = TrashScanManagerFactory.create(app, 3, tag);
        manager.startScan();
        waitFor(manager);
        return manager;
    }

    /**
     * Pumps the main looper for up to 20 seconds of real time until the manager is idle, and fails
     * if it never gets there.
     */
    static void waitFor(TrashScanManager manager) {
        long end = System.currentTimeMillis() + 20000;
        while (manager.getState() != TrashScanManager.STATE_IDLE && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertEquals(TrashScanManager.STATE_IDLE, manager.getState());
        // The end is reported right after the state changes.
        try {
            // Gives the end callback, posted after the state turns idle, time to reach the looper
            // so the final idle delivers it.
            Thread.sleep(100);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Matches by exact path. Returns null when no item has that path, which the tests use to
     * assert absence.
     */
    static TrashInfo find(TrashCategory category, String path) {
        for (TrashInfo info : category.trashInfoList) {
            if (path.equals(info.path)) {
                return info;
            }
        }
        return null;
    }

    @Test
    public void scanFindsEachCategoryAndCleanDeletesOnlyTheSelected() throws Exception {
        // The fixture is a kept app's cache, a removed app's data and obb, a downloaded APK, a
        // log, an ad cache folder and a log inside DCIM. Their distinct sizes make each sum
        // traceable.
        File cache = write(new File(sd, "Android/data/com.kept.app/cache/img.bin"), 3000);
        File left = write(new File(sd, "Android/data/com.gone.app/files/db.bin"), 5000);
        File leftObb = write(new File(sd, "Android/obb/com.gone.app/main.obb"), 1000);
        File apk = write(new File(sd, "Download/old.apk"), 700);
        File log = write(new File(sd, "logs/debug.log"), 400);
        File ad = write(new File(sd, ".adcache/ad1.dat"), 900);
        File photo = write(new File(sd, "DCIM/trace.log"), 100);

        final boolean[] finished = {false};
        TrashScanManager manager = TrashScanManagerFactory.create(app, 3, "job");
        manager.registerCallbacks(new TrashClearCallbackHelper.TrashScanCallback() {
            public void onStart() {}
            public void onProgressUpdate(int progress, int max) {}
            public void onDataUpdate(int type, long length, long checkedLength) {}
            // finished is set only by an end that was not canceled.
            public void onFinish(boolean canceled) { finished[0] = !canceled; }
        }, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        manager.startScan();
        waitFor(manager);
        assertTrue(finished[0]);
        assertTrue(manager.isScanFinished());

        TrashInfo cacheItem = find(manager.getCategory(12, 32), cache.getParent());
        assertEquals(3000, cacheItem.size);
        assertEquals("com.kept.app", cacheItem.packageName);
        // The leftover is one item at the package folder under Android/data, sized 6000. That is
        // its 5000-byte file plus the 1000-byte obb of the same package, which the clean below
        // also removes.
        TrashInfo leftItem = find(manager.getCategory(12, 33), left.getParentFile().getParent());
        assertEquals(6000, leftItem.size);
        assertEquals(700, find(manager.getCategory(12, 34), apk.getPath()).size);
        TrashInfo logItem = find(manager.getCategory(12, 36), log.getPath());
        assertEquals(400, logItem.size);
        // Ad junk is listed by its folder, not by file.
        assertEquals(900, find(manager.getCategory(12, 323), ad.getParent()).size);
        assertNull("the user's media folders are not walked", find(manager.getCategory(12, 36), photo.getPath()));
        assertNull("no running apps on this branch", manager.getCategory(12, 31));
        // The total of all listed items is 3000 + 6000 + 700 + 400 + 900 = 11000; the DCIM file is
        // not counted.
        assertEquals(11000, manager.getSummary(0).size);

        manager.removeItem(logItem);
        assertFalse(logItem.isSelected);
        // Deselecting the 400-byte log leaves 10600 selected.
        assertEquals(10600, manager.getSummary(0).selectedSize);
        manager.clear(0, -1);
        waitFor(manager);
        // Cleaning removes the cache folder and the leftover's package folder itself, not just
        // their files.
        assertFalse(cache.getParentFile().exists());
        assertFalse(left.getParentFile().getParentFile().exists());
        assertFalse(leftObb.exists());
        assertFalse(apk.exists());
        assertFalse(ad.exists());
        assertTrue("left unselected", log.exists());
        assertTrue(photo.exists());
        // Only the unselected log stays listed after the clean, and nothing is selected.
        assertEquals(400, manager.getSummary(0).size);
        assertEquals(0, manager.getSummary(0).selectedSize);
    }

    @Test
    public void packageRemovedIntentFindsTheLeftover() throws Exception {
        File data = write(new File(sd, "Android/data/com.gone.app/files/db.bin"), 5000);
        // A media file of the same package adds 300 bytes to the leftover.
        write(new File(sd, "Android/media/com.gone.app/a.jpg"), 300);
        AsyncIntentService service = Robolectric.buildService(AsyncIntentService.class).create().get();
        Intent intent = new Intent(AsyncIntentService.ACTION_PACKAGE);
        intent.putExtra("action", Intent.ACTION_PACKAGE_REMOVED);
        intent.putExtra("pkgname", "com.gone.app");

        intent.putExtra(Intent.EXTRA_REPLACING, true);
        service.onHandleIntent(intent);
        assertTrue("an update is no removal", PackageChangeNotifier.getInstance(app).pendingTasks.isEmpty());

        intent.putExtra(Intent.EXTRA_REPLACING, false);
        service.onHandleIntent(intent);
        // Takes the first module queued by the handled removal.
        TrashModule module = PackageChangeNotifier.getInstance(app).pendingTasks.values().iterator().next();
        // 5000 bytes under Android/data plus 300 under Android/media.
        assertEquals(5300, module.getSummary().size);
        TrashInfo leftover = module.getTrashList().get(0);
        assertEquals(33, leftover.type);
        // The leftover path is the package folder Android/data/com.gone.app.
        assertEquals(data.getParentFile().getParent(), leftover.path);

        // Drops the notifier so that the check below sees only what the next call queues.
        PackageChangeNotifier.instance = null;
        // Turns off the uninstall-leftover setting, which gates the search.
        PrefUtils.putBoolean(app, "sp_key_setting_notify_uninstall_trash", false);
        service.onHandleIntent(intent);
        assertTrue("the setting is off", PackageChangeNotifier.getInstance(app).pendingTasks.isEmpty());
    }

    @Test
    public void packageAddedIntentFindsItsInstaller() throws Exception {
        // This app's own package, built by the pom: installed here at the same version.
        Properties build = new Properties();
        // Robolectric's generated test config names the built resource APK of this app.
        build.load(getClass().getResourceAsStream("/com/android/tools/test_config.properties"));
        File apk = new File(sd, "Download/cleaner.apk");
        apk.getParentFile().mkdirs();
        // Copies that APK into Download so the install handler can report it as the installer of
        // the package just added.
        Files.copy(new File(build.getProperty("android_resource_apk")).toPath(), apk.toPath());
        Intent intent = new Intent(AsyncIntentService.ACTION_PACKAGE);
        intent.putExtra("action", Intent.ACTION_PACKAGE_ADDED);
        intent.putExtra("pkgname", app.getPackageName());
        Robolectric.buildService(AsyncIntentService.class).create().get().onHandleIntent(intent);

        TrashModule module = PackageChangeNotifier.getInstance(app).pendingTasks.values().iterator().next();
        TrashInfo installer = module.getTrashList().get(0);
        // The installer item is the copied file, sized by its length and preselected.
        assertEquals(apk.getPath(), installer.path);
        assertEquals(apk.length(), installer.size);
        assertTrue(installer.isSelected);
    }
}
