package unnamed;

import com.dratetor.cleansdk.JniFileInfo;
import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;
import java.util.List;

/**
 * Path checks and sizes over the native folder listing.
 */
public class PathUtils {

    /**
     * Whether path is one of paths or lies inside one of them.
     */
    public static boolean containsPath(List<String> paths, String path) {
        for (String parent : paths) {
            if (path.equals(parent) || path.startsWith(parent + File.separator)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Bytes of a file, or of all files below a folder; 0 when it cannot be read.
     */
    public static long sizeOf(String path) {
        File file = new File(path);
        if (!file.isDirectory()) {
            return file.length();
        }
        long[] size = {0};
        List<JniFileInfo> files = NativeUtils.listFilesDetailed(path, 10000, size, null);
        long total = size[0];
        if (files != null) {
            for (JniFileInfo info : files) {
                if (info.isDirectory()) {
                    total += sizeOf(path + File.separator + info.mName);
                }
            }
        }
        return total;
    }
}
