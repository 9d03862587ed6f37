package unnamed;

import android.content.Context;
import android.os.StatFs;

import java.util.ArrayList;
import java.util.List;

/**
 * The storage figures of the home screen: each storage volume's size and free space.
 */
public class JunkScanHelper {

    /** One item per storage volume (volumes that cannot be read are left out). */
    public static List<JunkItem> getJunkItems(Context context) {
        List<JunkItem> items = new ArrayList<JunkItem>();
        for (String path : ExternalDirs.getExternalDirs(context)) {
            try {
                StatFs stat = new StatFs(path);
                JunkItem item = new JunkItem();
                item.path = path;
                item.totalSize = stat.getTotalBytes();
                item.freeSize = stat.getAvailableBytes();
                items.add(item);
            } catch (IllegalArgumentException e) {
                // unreadable volume
            }
        }
        return items;
    }

    public static long getTotalSize(List<JunkItem> items) {
        long total = 0;
        for (JunkItem item : items) {
            total += item.totalSize;
        }
        return total;
    }

    /** The free bytes of all volumes. */
    public static long getCleanableSize(List<JunkItem> items) {
        long free = 0;
        for (JunkItem item : items) {
            free += item.freeSize;
        }
        return free;
    }
}
