package unnamed;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

/**
 * The packages a scan leaves out while it runs: this app's own data is never offered for
 * cleaning.
 */
public class FileScanner {
    public final Set<String> ignored = new HashSet<String>();

    public FileScanner(Context context) {
        ignored.add(context.getPackageName());
    }

    public boolean isIgnored(String packageName) {
        return ignored.contains(packageName);
    }

    public void release() {
        ignored.clear();
    }
}
