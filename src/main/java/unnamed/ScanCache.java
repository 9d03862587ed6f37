package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The storage roots a scan covers, each with the app folders that only the path scan reads.
 */
public class ScanCache {

    public static class Root {
        public final String path;
        public final ArrayList<String> skipDirs = new ArrayList<String>();

        public Root(String path) {
            this.path = path;
            for (String dir : TrashConst.SKIP_DIRS) {
                skipDirs.add(path + dir);
            }
        }
    }

    public static List<Root> getRoots(Context context) {
        List<Root> roots = new ArrayList<Root>();
        for (String path : ExternalDirs.getExternalDirs(context)) {
            roots.add(new Root(path));
        }
        return roots;
    }

    /**
     * Each root's path with the folders that searches below it skip; null without any root.
     */
    public static HashMap<String, ArrayList<String>> load(Context context) {
        List<Root> roots = getRoots(context);
        if (roots.isEmpty()) {
            return null;
        }
        HashMap<String, ArrayList<String>> map = new HashMap<String, ArrayList<String>>();
        for (Root root : roots) {
            map.put(root.path, root.skipDirs);
        }
        return map;
    }
}
