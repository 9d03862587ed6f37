package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The leftovers of a removed package: its folders under Android/data, obb and media of every
 * storage root, as one item.
 */
public class UninstallTrashModule extends TrashModule {

    public UninstallTrashModule(Context context) {
        super(context);
    }

    @Override
    public void scan(String packageName) {
        Map<String, ApkEntry> left = new LinkedHashMap<String, ApkEntry>();
        for (String root : ExternalDirs.getExternalDirs(context)) {
            for (String dir : TrashConst.APP_DIRS) {
                File folder = new File(root + dir, packageName);
                if (folder.isDirectory()) {
                    PathScanTask.addLeftover(left, packageName, folder.getPath());
                }
            }
        }
        setResult(new ArrayList<ApkEntry>(left.values()));
    }
}
