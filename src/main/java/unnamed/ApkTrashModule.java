package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The installer of a package just added: APK files on storage of that package at the installed
 * version, which are no longer needed.
 */
public class ApkTrashModule extends TrashModule {

    public ApkTrashModule(Context context) {
        super(context);
    }

    @Override
    public void scan(String packageName) {
        List<ApkEntry> found = new ApkScanner(context).findInstalledApks(Collections.singletonList(packageName));
        List<ApkEntry> entries = new ArrayList<ApkEntry>();
        if (found != null) {
            for (ApkEntry entry : found) {
                entry.code = 34;
                entry.size = new File(entry.path).length();
                entry.selected = true;
                entries.add(entry);
            }
        }
        setResult(entries);
    }
}
