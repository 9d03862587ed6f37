/*
 * Bundles grouped and per-app lists, a set of strings and a map from string keys to app entries
 * into one mutable holder with no behavior; every field starts null, currentGroup explicitly.
 */
package unnamed;

import com.dravotor.appmgr.model.RecAppItem;
import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;

import java.util.List;
import java.util.Map;
import java.util.Set;

public class AppScanResult {
	public List<SortItem> groups;
    public List<AppInfo> items;
    public List<AppInfo> cleanableApps;
    public List<AppInfo> apps;
    public List<RecAppItem> recommendedApps;
    public List<NotOftenUsedAppInfo> notOftenUsedApps;
    public Set<String> whitelist;
    public Map<String, AppInfo> appsByPackage;
    public List<AppInfo> selectedApps;
    public SortItem currentGroup = null;
}
