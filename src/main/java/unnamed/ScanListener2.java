package unnamed;

import android.content.Context;

/**
 * Which folders (keys relative to a storage root, e.g. "/Android/data") a storage walk leaves
 * alone: the user's media folders are excluded, the app folders are skipped (the path scan reads
 * them).
 */
public class ScanListener2 {

    public static ScanListener2 create(Context context) {
        return new ScanListener2();
    }

    public boolean isExcluded(String key) {
        return matches(TrashConst.MEDIA_DIRS, key);
    }

    public boolean isSkipped(String key) {
        return matches(TrashConst.SKIP_DIRS, key);
    }

    public static boolean matches(String[] dirs, String key) {
        for (String dir : dirs) {
            if (dir.equalsIgnoreCase(key)) {
                return true;
            }
        }
        return false;
    }
}
