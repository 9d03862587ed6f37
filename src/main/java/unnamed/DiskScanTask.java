/*
 * Walks each storage root breadth-first for APK files (code 34) and for junk files (code 36) whose
 * names end in one of TrashConst.JUNK_SUFFIXES, and reports each through the scan callback. init
 * must run before scan, because walk uses the store, parser and APK task that init makes.
 * setScanData supplies the roots to walk and the paths to leave out. APK files go through
 * ApkScanTask, whose found entries are forwarded to the callback; junk files become selected
 * entries here.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

/**
 * The disk phase of the trash scan: walks each storage root for APK files (34) and system junk
 * files (36: logs and temporary files). It leaves out the user's media folders, the app folders
 * and what the path phase already reported, and stops at TrashConst.MAX_DEPTH levels and
 * TrashConst.MAX_FOLDERS folders per root.
 */
public class DiskScanTask extends ScanTask {

    public interface Listener {
        void onApkFound(ApkEntry entry);
    }

    public List<String> scanPaths;
    public List<String> scannedPaths;
    public Collection<String> scannedData;
    public ScanListener2 store;
    public ApkParser parser;
    public ApkScanTask apkScanTask;

    public DiskScanTask(Context context) {
        super(context);
    }

    /** scannedPaths and scannedData are read during scan, so the path phase may fill them first. */
    public void setScanData(List<ScanCache.Root> roots, List<String> scanPaths, List<String> scannedPaths,
            Collection<String> scannedData, FileScanner fileScanner) {
        this.scanPaths = scanPaths;
        this.scannedPaths = scannedPaths;
        this.scannedData = scannedData;
    }

    public void setScanConfig(ScanContext scanConfig) {
        this.scanConfig = scanConfig;
    }

    public void init() {
        store = ScanListener2.create(mContext);
        parser = ApkHelper.createParser(mContext);
        // Entries that the APK task finds are passed straight to this task's callback, so APK and
        // junk results reach the same receiver.
        apkScanTask = new ApkScanTask(mContext, new Listener() {
            @Override
            public void onApkFound(ApkEntry entry) {
                callback.onResult(entry);
            }
        }, 2);
    }

    /** The part of path after the root (rootLength characters), e.g. "/Android/data". */
    public static String computeKey(String path, int rootLength) {
        // Strips exactly rootLength characters. For example, root "/storage/emulated/0" (19
        // characters) and path "/storage/emulated/0/Android/data" give "/Android/data", the form
        // that the store's checks receive.
        return path.substring(rootLength);
    }

    public void scan() {
        boolean apks = TrashScanTask.containsCode(scanTypes, 34);
        boolean junk = TrashScanTask.containsCode(scanTypes, 36);
        // Nothing to do without roots, or when neither code is requested.
        if (scanPaths == null || (!apks && !junk)) {
            return;
        }
        for (int i = 0; i < scanPaths.size() && !isCancelled(); i++) {
            String root = scanPaths.get(i);
            walk(root, apks, junk);
            // Reported after each root, so progress counts finished roots: 1 of 2 after the first
            // root.
            callback.onProgress(i + 1, scanPaths.size(), root);
        }
    }

    public final void walk(String root, boolean apks, boolean junk) {
        // Two parallel queues: a folder and its depth are offered and polled together, so they
        // stay in step.
        LinkedList<String> queue = new LinkedList<String>();
        LinkedList<Integer> depths = new LinkedList<Integer>();
        queue.offer(root);
        depths.offer(0);
        int folders = 0;
        // The post-increment tests the count before adding one, so at most TrashConst.MAX_FOLDERS
        // folders are polled per root, even if more remain queued.
        while (!queue.isEmpty() && folders++ < TrashConst.MAX_FOLDERS && !isCancelled()) {
            String dir = queue.poll();
            int depth = depths.poll();
            List<JniFileInfo> files = NativeUtils.listFilesDetailed(dir, 2000, null, null);
            // An unreadable folder is skipped but still counts toward the folder limit.
            if (files == null) {
                continue;
            }
            for (JniFileInfo file : files) {
                String path = dir + File.separator + file.mName;
                if (file.isDirectory()) {
                    String key = computeKey(path, root.length());
                    // The root has depth 0 and a subfolder is queued only while depth is below
                    // MAX_DEPTH, so the deepest folders listed are MAX_DEPTH levels under the
                    // root. Excluded or skipped keys, and paths the path phase already reported,
                    // are not entered.
                    if (depth < TrashConst.MAX_DEPTH && !store.isExcluded(key) && !store.isSkipped(key)
                            && !contains(scannedPaths, path) && !contains(scannedData, path)) {
                        queue.offer(path);
                        depths.offer(depth + 1);
                    }
                } else if (file.isFile()) {
                    // Suffixes are matched on the lowercased name, so ".APK" counts as ".apk".
                    // Because of the else-if, an APK is never also reported as junk.
                    String name = file.mName.toLowerCase();
                    if (apks && name.endsWith(".apk")) {
                        // ApkScanTask gets the parse result with the path and its folder, and
                        // reports through the listener set up in init.
                        apkScanTask.scanApk(false, ApkHelper.parse(parser, path), path, dir);
                    } else if (junk && isJunkFile(name)) {
                        ApkEntry entry = new ApkEntry();
                        entry.code = 36;
                        entry.path = path;
                        entry.folder = dir;
                        entry.size = file.mLength;
                        entry.selected = true;
                        callback.onResult(entry);
                    }
                }
            }
        }
    }

    /**
     * Expects a lowercased name; the first matching suffix decides.
     */
    public static boolean isJunkFile(String lowerCaseName) {
        for (String suffix : TrashConst.JUNK_SUFFIXES) {
            if (lowerCaseName.endsWith(suffix)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null collection means nothing has been reported yet, so nothing is left out.
     */
    public static boolean contains(Collection<String> paths, String path) {
        return paths != null && paths.contains(path);
    }

    public void release() {
        if (apkScanTask != null) {
            apkScanTask.finish();
        }
        // Drops the parser and the lists shared with the path phase; scanPaths and store stay set.
        parser = null;
        scannedData = null;
        scannedPaths = null;
    }
}
