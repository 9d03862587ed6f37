/*
 * Static helpers that keep no state: typed view lookup, null and empty checks, and size formatting
 * through FileSizeFormatter. They also count days since a last-use time, unbind services without
 * failing, collect storage roots and extract assets.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.io.FileUtils;

/**
 * Small helpers that the app manager, the scanners and the native loader share.
 */
public class FileSizeUtils {

    /**
     * The cast is unchecked, so a wrong T fails only with ClassCastException where the caller
     * assigns the result.
     */
    @SuppressWarnings("unchecked")
    public static <T extends View> T findViewOf(Activity activity, int id) {
        return (T) activity.findViewById(id);
    }

    public static Intent getIntentFrom(Activity activity) {
        return activity.getIntent();
    }

    public static void requireNotNull(Object value) {
        if (value == null) {
            throw new NullPointerException();
        }
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static String formatSize(long size) {
        return FileSizeFormatter.format(size);
    }

    /**
     * Whole days since the last use; 0 when no use was recorded.
     */
    public static int getUsageLevel(long lastUsedTime) {
        if (lastUsedTime <= 0) {
            return 0;
        }
        // Integer division truncates, so a time 36 hours ago gives 1 day.
        return (int) ((System.currentTimeMillis() - lastUsedTime) / (24L * 60 * 60 * 1000));
    }

    public static void unbindService(String tag, Context context, ServiceConnection connection) {
        try {
            context.unbindService(connection);
        } catch (IllegalArgumentException e) {
            Logger2.warn(tag, "unbindService: " + e.getMessage());
        }
    }

    /**
     * The roots of the primary shared storage and of every other mounted volume.
     */
    public static ArrayList<String> getStoragePaths(Context context) {
        ArrayList<String> paths = new ArrayList<>();
        // Primary storage comes first, and the loop below adds only roots not already listed.
        paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        for (File dir : context.getExternalFilesDirs(null)) {
            if (dir == null) {
                continue;
            }
            // <volume root>/Android/data/<package>/files
            String path = dir.getAbsolutePath();
            int index = path.indexOf("/Android/data/");
            // index > 0 keeps a path that starts with the marker whole. For example,
            // /storage/sdcard1/Android/data/pkg/files becomes /storage/sdcard1.
            String root = index > 0 ? path.substring(0, index) : path;
            if (!paths.contains(root)) {
                paths.add(root);
            }
        }
        return paths;
    }

    /**
     * Copies the named asset to the target file, replacing it.
     */
    public static void extract(Context context, String assetName, File target) throws IOException {
        // copyInputStreamToFile creates missing parent folders and closes the asset stream once it
        // has copied it.
        FileUtils.copyInputStreamToFile(context.getAssets().open(assetName), target);
    }
}
