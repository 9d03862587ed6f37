package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * What the app list shows: its groups, and as a group of its own the apps outside them, plus
 * the package names of every app in the result.
 */
public class ScanResult extends AppGroup {
    public int id;
    public final List<AppGroup> groups = new ArrayList<>();
    public final Set<String> packageNames = new HashSet<>();

    public void clear() {
        id = 0;
        groups.clear();
        apps.clear();
        packageNames.clear();
    }
}
