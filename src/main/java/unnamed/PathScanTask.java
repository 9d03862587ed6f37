/*
 * Calls must come in order: setScanData stores the roots and installed names, init derives the
 * covered folders and clears earlier results, then scan walks each root. Every finding goes
 * through report, which both forwards it to the callback and records its folders in scannedData.
 * Cancelling also cancels the linked disk phase.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The path phase of the trash scan. Below each storage root it reads the app folders
 * (Android/data, obb, media): the cache folder of an installed app is app cache (321), the
 * folders of a package that is no longer installed are its leftovers (33, one item per package).
 * At the top of the root, folders that ad libraries fill are ad junk (323).
 */
public class PathScanTask extends ScanTask {
    /**
     * Supplies the folder names that are passed over during the walk.
     */
    public final FileScanner fileScanner;
    public ScanListener listener;
    public List<String> scanPaths;
    /**
     * A set for fast lookups; when null, each package is checked against the package manager
     * instead.
     */
    public Collection<String> installedPackages;
    public DiskScanTask diskScanTask;
    /** The app folders of each root, which this phase covers. */
    public final List<String> scannedPaths = new ArrayList<String>();
    /** The folders reported here, which the disk phase does not enter again. */
    public final HashSet<String> scannedData = new HashSet<String>();

    public PathScanTask(Context context, CacheCleaner cacheCleaner, FileScanner fileScanner) {
        super(context);
        this.fileScanner = fileScanner;
    }

    public void setListener(ScanListener listener) {
        this.listener = listener;
    }

    /**
     * Only the root paths and a set copy of the installed names are kept; a null installed list
     * leaves every lookup to the package manager check.
     */
    public void setScanData(List<ScanCache.Root> roots, List<String> scanPaths, List<String> installedPackages, ScanContext scanContext) {
        this.scanPaths = scanPaths;
        this.installedPackages = installedPackages != null ? new HashSet<String>(installedPackages) : null;
    }

    /**
     * Must run after setScanData, since it reads scanPaths. Clearing first lets a reused task
     * start fresh. For example, two roots and three app folders give six covered paths.
     */
    public void init() {
        scannedPaths.clear();
        scannedData.clear();
        if (scanPaths != null) {
            for (String root : scanPaths) {
                for (String dir : TrashConst.APP_DIRS) {
                    scannedPaths.add(root + dir);
                }
            }
        }
    }

    public List<String> getScannedPaths() {
        return scannedPaths;
    }

    public void setDiskScanTask(DiskScanTask diskScanTask) {
        this.diskScanTask = diskScanTask;
    }

    @Override
    public void cancel() {
        super.cancel();
        if (diskScanTask != null) {
            diskScanTask.cancel();
        }
    }

    public void scan() {
        if (scanPaths == null) {
            return;
        }
        // scanTypes selects what is looked for: code 32 turns on app cache and 33 turns on
        // leftovers. Cache items are still reported with code 321.
        boolean cache = TrashScanTask.containsCode(scanTypes, 32);
        boolean leftovers = TrashScanTask.containsCode(scanTypes, 33);
        for (int i = 0; i < scanPaths.size() && !isCancelled(); i++) {
            String root = scanPaths.get(i);
            // Built fresh for each root and kept in insertion order, so one package found in
            // several app folders of this root merges into one item.
            Map<String, ApkEntry> left = new LinkedHashMap<String, ApkEntry>();
            for (String dir : TrashConst.APP_DIRS) {
                // A null listing, such as for a missing or unreadable folder, skips that app
                // folder.
                List<JniFileInfo> packages = NativeUtils.listFilesDetailed(root + dir, 10000, null, null);
                if (packages == null) {
                    continue;
                }
                for (JniFileInfo pkg : packages) {
                    // Checking isCancelled per entry stops new reports soon after a cancel, even
                    // though the loops run on.
                    if (!pkg.isDirectory() || fileScanner.isIgnored(pkg.mName) || isCancelled()) {
                        continue;
                    }
                    String path = root + dir + File.separator + pkg.mName;
                    if (isInstalled(pkg.mName)) {
                        // Cache is only taken from the first app folder, as the package's "cache"
                        // subfolder.
                        if (cache && TrashConst.APP_DIRS[0].equals(dir)) {
                            report(appCache(pkg.mName, path + File.separator + "cache"));
                        }
                    } else if (leftovers) {
                        addLeftover(left, pkg.mName, path);
                    }
                }
            }
            // Leftovers are reported only after every app folder of the root is read, so each item
            // carries its summed size and all its folders.
            for (ApkEntry entry : left.values()) {
                report(entry);
            }
            if (TrashScanTask.containsCode(scanTypes, 323)) {
                scanAdFolders(root);
            }
            // Progress counts finished roots starting at 1, e.g. 1 of 2 after the first root.
            callback.onProgress(i + 1, scanPaths.size(), root);
        }
    }

    public final boolean isInstalled(String packageName) {
        if (installedPackages != null) {
            return installedPackages.contains(packageName);
        }
        return JunkScanTask.isPkgInstalled(mContext, packageName);
    }

    /** Null when the app has no cache folder or an empty one. */
    public static ApkEntry appCache(String packageName, String cacheDir) {
        // A missing folder counts as 0 bytes, so it yields null, just like an empty one.
        long size = new File(cacheDir).isDirectory() ? PathUtils.sizeOf(cacheDir) : 0;
        if (size <= 0) {
            return null;
        }
        ApkEntry entry = new ApkEntry();
        entry.code = 321;
        entry.packageName = packageName;
        entry.path = cacheDir;
        entry.size = size;
        entry.selected = true;
        return entry;
    }

    /** Joins the folders of one removed package into its leftover item. */
    public static void addLeftover(Map<String, ApkEntry> left, String packageName, String path) {
        // The first folder sets the item's path. Each folder, the first included, goes into files
        // and adds its size: data 10 bytes and obb 20 bytes give two files and 30 bytes.
        ApkEntry entry = left.get(packageName);
        if (entry == null) {
            entry = new ApkEntry();
            entry.code = 33;
            entry.packageName = packageName;
            entry.path = path;
            entry.files = new ArrayList<String>();
            entry.selected = true;
            left.put(packageName, entry);
        }
        entry.files.add(path);
        entry.size += PathUtils.sizeOf(path);
    }

    public final void scanAdFolders(String root) {
        // Only the top level of the root is read; ad folders are matched by name, not by content.
        List<JniFileInfo> files = NativeUtils.listFilesDetailed(root, 10000, null, null);
        if (files == null) {
            return;
        }
        for (JniFileInfo file : files) {
            if (file.isDirectory() && isAdFolder(file.mName)) {
                ApkEntry entry = new ApkEntry();
                entry.code = 323;
                entry.path = root + File.separator + file.mName;
                entry.description = file.mName;
                entry.size = PathUtils.sizeOf(entry.path);
                entry.selected = true;
                report(entry);
            }
        }
    }

    public static boolean isAdFolder(String name) {
        // The match is case-insensitive and by substring, so any keyword anywhere in the name
        // counts.
        String lower = name.toLowerCase();
        for (String keyword : TrashConst.AD_DIR_KEYWORDS) {
            if (lower.contains(keyword)) {
                return true;
            }
        }
        return false;
    }

    public final void report(ApkEntry entry) {
        // Null and empty findings are dropped, so a cache, leftover or ad folder of 0 bytes is
        // never reported or marked as covered.
        if (entry == null || entry.size <= 0) {
            return;
        }
        // Leftovers mark each of their folders; other items mark their single path.
        if (entry.files != null) {
            scannedData.addAll(entry.files);
        } else {
            scannedData.add(entry.path);
        }
        callback.onResult(entry);
    }
}
