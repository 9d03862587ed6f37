package unnamed;

import android.content.Context;

import java.util.ArrayList;

/**
 * The readable storage roots (primary storage and mounted volumes), read once and kept until
 * refresh.
 */
public class ExternalDirs {
    public static ArrayList<String> dirs;

    public static synchronized ArrayList<String> getExternalDirs(Context context) {
        if (dirs == null) {
            refresh(context);
        }
        return new ArrayList<String>(dirs);
    }

    public static synchronized void refresh(Context context) {
        ArrayList<String> paths = FileSizeUtils.getStoragePaths(context);
        StorageUtils.filter(paths);
        dirs = paths;
    }
}
