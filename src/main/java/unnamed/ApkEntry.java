package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * One item a trash scan found: code is its category code (321 app cache, 324 rule-based app cache,
 * 323 ad junk, 33 leftovers, 34 APK file, 36 system junk), path the file or folder (or files, all
 * of its paths), size their bytes. APK files also carry what the file declares.
 */
public class ApkEntry {
    public int code;
    public int type;
    public String path;
    public String folder;
    public List<String> files;
    public long size;
    public String packageName;
    public String dataName;
    public List<String> dataNames;
    public String category;
    public String pattern;
    public String description;
    public String versionName;
    public int versionCode;
    public int iconId;
    public boolean selected;
    public boolean whitelisted;

    /**
     * Completes the entry before it is reported: the files are the path alone when none were
     * listed, the path is the first file when none was given, and the description falls back to
     * the package, then to the file name.
     */
    public void prepare() {
        if (files == null) {
            files = new ArrayList<String>();
            if (path != null) {
                files.add(path);
            }
        }
        if (path == null && !files.isEmpty()) {
            path = files.get(0);
        }
        if (description == null) {
            description = packageName != null ? packageName : path != null ? new File(path).getName() : "";
        }
    }
}
