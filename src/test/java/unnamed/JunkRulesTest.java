/*
 * Tests rules of the junk scan and list, reusing the JunkScanTest helpers. It covers the cache
 * whitelist and which caches get listed, toggling a category's selection, the file cap of a rule
 * scan, selection of found APK files by installed version, and the rows the tree list builds from
 * categories and items. Setup clears the SDK's process-wide singletons and installs three packages
 * at version 5, so each test starts from the same state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static unnamed.JunkScanTest.find;
import static unnamed.JunkScanTest.scan;
import static unnamed.JunkScanTest.waitFor;
import static unnamed.JunkScanTest.write;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.view.View;

import com.dratetor.cleansdk.plugins.ApkInfo;
import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;
import com.dratetor.cleansdk.sdk.utils.SharedPrefUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.view.scan.Level1View;
import com.dravotor.view.scan.Level2View;
import com.quanenia.mobilesafe.ui.common.list.TreeView;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class JunkRulesTest {
    private Application app;
    private File sd;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ClearSDKUtils.sClearModule = null;
        ExternalDirs.dirs = null;
        CacheCleaner.instance = null;
        // Fails the test early if the native library cannot be loaded.
        assertTrue(NativeUtils.ensureLoaded(app));
        sd = Environment.getExternalStorageDirectory();
        for (String name : new String[]{"com.kept.app", "com.other.app", "com.empty.app"}) {
            PackageInfo info = new PackageInfo();
            info.packageName = name;
            // Version 5 is what the APK test compares the found packages against.
            info.versionCode = 5;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
    }

    @Test
    public void whitelistedOwnAndEmptyCachesAreLeftAlone() throws Exception {
        // The whitelist is a set of package names in the SDK's default preferences file. It is
        // written with commit so it is stored before the scan starts.
        ClearSDKUtils.getSharedPreferences(app, SharedPrefUtils.SHARED_PREF_DEFAULT_FILE_NAME).edit()
                .putStringSet(CacheCleaner.KEY_WHITE_LIST, new HashSet<String>(Collections.singleton("com.kept.app"))).commit();
        File kept = write(new File(sd, "Android/data/com.kept.app/cache/a.bin"), 2000);
        File other = write(new File(sd, "Android/data/com.other.app/cache/b.bin"), 1000);
        // A cache under this app's own package, which the scan must not list.
        write(new File(sd, "Android/data/" + app.getPackageName() + "/cache/own.bin"), 500);
        // An existing but empty cache folder, which is also left out of the listing.
        new File(sd, "Android/data/com.empty.app/cache").mkdirs();

        TrashScanManager manager = scan(app, "rules");
        TrashCategory cache = manager.getCategory(12, 32);
        // Of the four cache folders, only kept's and other's are listed.
        assertEquals("own and empty caches are not listed", 2, cache.count);
        TrashInfo keptItem = find(cache, kept.getParent());
        // Whitelisted items are found but start unselected.
        assertTrue(keptItem.isInWhiteList);
        assertFalse(keptItem.isSelected);
        manager.removeItem(keptItem);
        assertFalse("a whitelisted item stays out of the selection", keptItem.isSelected);

        // removeCategory toggles the whole category. The first call deselects every item, so
        // selectedSize drops to 0. The second call selects them again, but the whitelisted 2000
        // bytes stay out, so only other's 1000 count.
        manager.removeCategory(cache);
        assertFalse(find(cache, other.getParent()).isSelected);
        assertEquals(0, cache.selectedSize);
        manager.removeCategory(cache);
        assertTrue(cache.isSelectedAll);
        assertEquals(1000, cache.selectedSize);
        // Cleaning deletes only the selected folder, so the whitelisted file survives.
        manager.clear(0, -1);
        waitFor(manager);
        assertTrue(kept.exists());
        assertFalse(other.exists());
        assertNull(manager.getCategory(13, 32));
    }

    @Test
    public void ruleScanCapsFilesAndSkipsNomedia() throws Exception {
        File dir = new File(sd, "rules/cache");
        // Writes 600 matching files of 10 bytes each, more than the listing keeps.
        for (int i = 0; i < 600; i++) {
            write(new File(dir, "f" + i + ".tmp"), 10);
        }
        // A .nomedia file and a name without the suffix, neither of which the .tmp rule should
        // count.
        write(new File(dir, ".nomedia"), 10);
        write(new File(dir, "keep.dat"), 10);
        // A scan task over the external storage root, used here only for its directory helpers.
        JunkScanTask task = new JunkScanTask(app, new ScanContext(app), Collections.singletonList(sd.getPath()));
        JunkScanTask.ScanRule rule = new JunkScanTask.ScanRule();
        rule.dataName = "com.other.app";
        rule.type = 1;
        rule.subPath = "rules/cache";
        rule.suffix = ".tmp";

        // The file list stops once it passes 500 entries, so it holds 501. The size covers only
        // those listed: 501 times 10 bytes is 5010.
        ApkEntry entry = task.scanDirectory(null, dir.getPath(), rule, false);
        assertEquals("the list stops past 500 files", 501, entry.files.size());
        assertEquals(5010, entry.size);
        assertEquals(324, entry.code);
        // The pattern joins the rule's subPath and suffix with a wildcard.
        assertEquals("rules/cache/*.tmp", entry.pattern);

        // A rule for the .nomedia suffix yields no entry at all, because that file is skipped.
        rule.suffix = ".nomedia";
        assertNull(task.scanDirectory(null, dir.getPath(), rule, false));
        rule.fileName = "";
        assertTrue(task.findFiles(dir.getPath(), rule).isEmpty());
    }

    @Test
    public void apkSelectionFollowsTheInstalledVersion() {
        // Collects each reported entry in call order, so index i matches the i-th scanApk call.
        final List<ApkEntry> found = new ArrayList<ApkEntry>();
        ApkScanTask task = new ApkScanTask(app, new DiskScanTask.Listener() {
            @Override
            public void onApkFound(ApkEntry entry) {
                found.add(entry);
            }
        }, 2);
        // This APK has the same version as the installed package (5), so it is preselected.
        task.scanApk(false, apk("com.kept.app", 5), "/x/same.apk", null);
        // Version 6 is newer than the installed 5, so it stays unselected.
        task.scanApk(false, apk("com.kept.app", 6), "/x/newer.apk", null);
        task.scanApk(false, apk("com.absent.app", 1), "/x/absent.apk", null);
        // An APK with no package name is selected, and its folder is the parent of its path.
        task.scanApk(false, apk(null, 0), "/x/broken.apk", null);
        assertTrue("installed already", found.get(0).selected);
        assertFalse("an update", found.get(1).selected);
        assertFalse("not installed", found.get(2).selected);
        assertTrue("no package", found.get(3).selected);
        assertEquals("/x", found.get(3).folder);
    }

    static ApkInfo apk(String packageName, int versionCode) {
        ApkInfo info = new ApkInfo();
        info.packageName = packageName;
        info.versionCode = versionCode;
        return info;
    }

    @Test
    public void treeListShowsCategoriesItemsAndGroupGaps() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TreeView treeView = new TreeView(activity);
        TreeManager manager = new TreeManager(activity);
        manager.setTreeView(treeView);
        // Three levels: the root, the categories and their items.
        manager.setLevelCount(3);
        TrashListAdapter adapter = new TrashListAdapter(activity, 0);
        manager.setAdapter(adapter);
        // As ScanRootView fills it: the second category starts a new group.
        TreeManager.Node root = manager.getRoot(true);
        // A category of 3000 bytes with one item. The item node is added later under it.
        TreeManager.Node first = manager.addNode(category(32, 3000), root, false, false);
        // A zero-size category. The true flag starts a new group, which puts a gap row before it.
        manager.addNode(category(36, 0), root, true, false);
        manager.addNode(((TrashCategory) first.getData()).trashInfoList.get(0), first, false, true);
        manager.refresh();

        assertEquals("category, gap, category and the end row", 4, treeView.nodeAdapter.getCount());
        assertTrue(treeView.nodeAdapter.getView(0, null, treeView) instanceof Level1View);
        // The gap row uses a view type one past the adapter's own types, so it never reuses a
        // category or item view.
        assertEquals(adapter.getViewTypeCount(), treeView.nodeAdapter.getItemViewType(1));
        assertFalse(treeView.nodeAdapter.getView(1, null, treeView) instanceof Level1View);
        assertTrue(treeView.nodeAdapter.getView(2, null, treeView) instanceof Level1View);

        // Expanding the first category inserts its item right after it, at row 1.
        treeView.expandNode(first, 0, true);
        assertSame(first, adapter.getNode(0));
        View item = treeView.nodeAdapter.getView(1, null, treeView);
        assertTrue(item instanceof Level2View);
        assertEquals(1, adapter.getNode(1).getLevel() - 1);
    }

    /**
     * Builds a category with exactly one item of the same size. count is 1 only when the size is
     * positive, so the zero-size category holds an item but counts none.
     */
    static TrashCategory category(int type, long size) {
        TrashCategory category = new TrashCategory(type);
        category.desc = "c" + type;
        category.size = size;
        category.count = size > 0 ? 1 : 0;
        category.trashInfoList = new ArrayList<TrashInfo>();
        TrashInfo info = new TrashInfo();
        info.desc = "item";
        info.size = size;
        category.trashInfoList.add(info);
        return category;
    }
}
