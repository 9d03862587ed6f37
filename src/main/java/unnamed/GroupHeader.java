package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * A group row of the app list: title, total size, the apps under it and any extra content.
 */
public class GroupHeader {
    public String title;
    public long size;
    public final List<AppInfo> apps = new ArrayList<>();
    public Object extra;
}
