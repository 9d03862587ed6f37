/*
 * Walks each storage root recursively through native directory listings and collects every file
 * whose name ends in .apk, together with its folder. A subdirectory is entered only while the
 * depth is below TrashConst.MAX_DEPTH and when ScanListener2 neither excludes nor skips its key,
 * which DiskScanTask.computeKey builds from the path and the length of its root.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Finds the APK files below the storage roots, leaving out the folders walks skip.
 */
public class ApkFinder {

    public static class ApkCandidate {
        public String path;
        public String folder;
    }

    public static List<ApkCandidate> findCandidates(Context context, ArrayList<String> roots) {
        List<ApkCandidate> found = new ArrayList<ApkCandidate>();
        ScanListener2 store = ScanListener2.create(context);
        for (String root : roots) {
            // Each root starts at depth 0 with its own length, so keys below it are computed
            // against that root.
            find(root, root.length(), 0, store, found);
        }
        return found;
    }

    public static void find(String dir, int rootLength, int depth, ScanListener2 store, List<ApkCandidate> found) {
        List<JniFileInfo> files = NativeUtils.listFilesDetailed(dir, 2000, null, null);
        if (files == null) {
            // A null listing makes the folder contribute nothing, and the walk goes on with its
            // siblings.
            return;
        }
        for (JniFileInfo file : files) {
            String path = dir + File.separator + file.mName;
            // The suffix check ignores case, so "App.APK" is collected too.
            if (file.isFile() && file.mName.toLowerCase().endsWith(".apk")) {
                ApkCandidate candidate = new ApkCandidate();
                candidate.path = path;
                candidate.folder = dir;
                found.add(candidate);
            } else if (file.isDirectory() && depth < TrashConst.MAX_DEPTH) {
                String key = DiskScanTask.computeKey(path, rootLength);
                if (!store.isExcluded(key) && !store.isSkipped(key)) {
                    find(path, rootLength, depth + 1, store, found);
                }
            }
        }
    }
}
