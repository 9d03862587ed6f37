package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The folders at the top of the storage roots, where an APK search looks first.
 */
public class DirectoryScanner {

    /** Files that share content (their digests) under one group id of the rule database. */
    public static class DuplicateGroup {
        public List<Md5Digest> digests;
        public int groupId;
    }

    public static Context appContext;

    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    public final Context context;
    public List<String> directories;

    public DirectoryScanner(Context context) {
        this.context = context;
        init(context);
    }

    /**
     * Folder names (relative to a root) found at the top of any storage root, each once, leaving
     * out the folders walks skip; "Download" first.
     */
    public List<String> listDirectories() {
        if (directories == null) {
            directories = new ArrayList<String>();
            directories.add("Download");
            ScanListener2 store = ScanListener2.create(context);
            for (String root : ExternalDirs.getExternalDirs(context)) {
                List<JniFileInfo> files = NativeUtils.listFilesDetailed(root, 2000, null, null);
                if (files == null) {
                    continue;
                }
                for (JniFileInfo file : files) {
                    String key = "/" + file.mName;
                    if (file.isDirectory() && !directories.contains(file.mName)
                            && !store.isExcluded(key) && !store.isSkipped(key)) {
                        directories.add(file.mName);
                    }
                }
            }
        }
        return directories;
    }

    public void close() {
        directories = null;
    }
}
