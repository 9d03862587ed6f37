/*
 * Keeps an in-memory list of installed apps, filled by a background AppScanner and kept current by
 * package broadcasts. startScan registers the PackageChangeReceiver, stops any running scan,
 * clears the list and starts a new AppScanner with this object as its callback, which reports back
 * through onScanStart, onAppFound and onScanEnd. Each of these callbacks sends an event message to
 * every Handler added through addHandler. After a successful scan, waitForStats can block while
 * package size stats are gathered, and then the list is sorted by appComparator. release
 * unregisters the receiver, restores system writability and marks the loader stopped.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.IPackageStatsObserver;
import android.content.pm.PackageManager;
import android.content.pm.PackageStats;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.SystemClock;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.lang.ref.WeakReference;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class AppLoader implements AppScanner.ScanCallback {

    public final Context context;
    // 1: not loaded, 2: loading, 3/4/5: scan finished
    public int state = 1;
    /**
     * Scanner callbacks, the package receiver and getAppsByType lock on this list object while
     * they touch it, because they can run on different threads.
     */
    public final ArrayList<AppInfo> apps
            = new ArrayList<AppInfo>();
    /**
     * Volatile because the scanner thread polls it through isCancelled while other threads set it.
     * stopScanThread and release set it to true, and startScan resets it to false before it starts
     * a new thread.
     */
    public volatile boolean stopped = false;
    /**
     * Null when no scan is running. onScanEnd clears it when the scanner finishes, and
     * stopScanThread clears it after joining.
     */
    public AppScanner scanThread = null;

    /**
     * Created and registered by the first startScan and dropped by release, so startScan never
     * registers a second receiver while one is held.
     */
    public PackageChangeReceiver packageReceiver;
    /**
     * Follows the last system-partition mount broadcast. release switches writability back on
     * through SelfPackageHelper only when this is false.
     */
    public boolean systemWritable = true;
    /**
     * Each entry pairs a Handler with the message what it wants. Access is guarded by locking on
     * this list itself.
     */
    public ArrayList<AppLoader.ScanListener> listeners
            = new ArrayList<AppLoader.ScanListener>();
    /**
     * When false, waitForStats returns at once, so scans finish without size stats.
     */
    public boolean calcEnabled = false;

    public AppLoader(Context context) {
        this.context = context;

    }

    /**
     * Shorthand for type 1, which returns every loaded app.
     */
    public ArrayList<AppInfo> getUserApps() {
        return getAppsByType(1);
    }

    /**
     * Returns a new list that callers may change freely. Before the first scan (state 1) it only
     * starts the scan and returns an empty list. During a scan it returns the apps found so far.
     * Any type other than 1 or 2 yields an empty list.
     */
    public ArrayList<AppInfo> getAppsByType(int type) {
        ArrayList<AppInfo> list = new ArrayList<AppInfo>();
        //如果数据没有初始化，自动初始化
        if (state == 1) {
            startScan();
        } else {
            // Copying under the lock keeps the scanner thread from adding entries while this loop
            // runs with its cached size.
            synchronized (apps) {
                for (int i = 0, size = apps.size(); i < size; i++) {
                    AppInfo app = apps.get(i);
                    boolean added = false;
                    // type 1: every app, type 2: launchable apps only
                    if (type == 1 || (type == 2 && app.launchable)) {
                        added = true;
                    }
                    if (added) {
                        list.add(app);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Called from onScanEnd, so it blocks that thread. It polls every 500 ms and gives up on the
     * 60th check, about 30 seconds in all. It then cancels the observer so that late results are
     * dropped. It returns early when the loader is stopped.
     */
    public final void waitForStats() {
        if (!calcEnabled) {
            return;
        }
        try {
            StatsObserver observer;
            // The observer takes its own copy of the list under the lock, so later list changes
            // don't change which packages it waits for.
            synchronized (apps) {
                observer = new StatsObserver(this, apps);
            }
            observer.requestStats(context);
            int count = 0;
            do {
                count++;
                if (count >= 60) {
                    observer.cancel();
                    SystemClock.sleep(500);
                    break;
                }
                SystemClock.sleep(500);
            } while (!observer.isComplete() && !isCancelled());
        } catch (Throwable ignored) {
        }
    }

    /**
     * Restores system writability if a mount broadcast left it read-only, unregisters the
     * receiver, and sets stopped so that a running scanner sees itself as cancelled. It does not
     * wait for the scanner thread to exit.
     */
    public void release() {
        if (!systemWritable) {
            SelfPackageHelper.setSystemWritable(context, true);
            systemWritable = true;
        }

        if (packageReceiver != null) {
            packageReceiver.unregisterReceivers();
            packageReceiver = null;
        }

        stopped = true;
    }

    /**
     * Order matters here. The old scan thread is stopped and joined before the list is cleared and
     * stopped is reset to false. Otherwise the old thread could keep adding apps, or it would
     * never see its cancel.
     */
    public final void startScan() {

        if (packageReceiver == null) {
            packageReceiver = new PackageChangeReceiver();
            packageReceiver.registerReceivers();
        }

        stopScanThread();

        state = 2;
        apps.clear();
        stopped = false;
        scanThread = new AppScanner(context, this);
        scanThread.start();
    }

    @Override
    public void finalize() throws Throwable {
        super.finalize();
    }

    /**
     * Returns to state 1, so the next getAppsByType call starts a fresh scan.
     */
    public void stopScan() {
        stopScanThread();
        state = 1;
    }

    /**
     * Blocks the caller until the scanner thread exits after seeing stopped through isCancelled.
     * An interrupt while joining is swallowed, and the reference is dropped anyway.
     */
    public final void stopScanThread() {
        if (scanThread != null && scanThread.isAlive()) {
            stopped = true;
            try {
                scanThread.join();
            } catch (InterruptedException ignored) {
            }
        }
        scanThread = null;
    }


    /**
     * type becomes the what of every message sent to this handler. The same handler can be added
     * more than once.
     */
    public void addHandler(Handler handler, int type) {
        AppLoader.ScanListener n = new AppLoader.ScanListener();
        n.handler = handler;
        n.what = type;
        synchronized (listeners) {
            listeners.add(n);
        }
    }

    /**
     * Removes only the first entry for this handler. Breaking right after the remove keeps the
     * iterator from being used on the changed list.
     */
    public void removeHandler(Handler handler) {
        synchronized (listeners) {
            Iterator<AppLoader.ScanListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                AppLoader.ScanListener n = iter.next();
                if (n.handler == handler) {
                    listeners.remove(n);
                    break;
                }
            }
        }
    }

    @Override
    public boolean isCancelled() {
        return stopped;
    }

    /**
     * Removes the first entry whose package name matches exactly, then stops the loop before the
     * for-each iterator advances over the changed list. An unknown name changes nothing.
     */
    public void removePackage(String packageName) {
        synchronized (apps) {
            for (AppInfo app : apps) {
                if (app.applicationInfo.packageName.equals(packageName)) {
                    apps.remove(app);
                    break;
                }
            }
        }
    }

    public void setCalcEnabled(boolean enabled) {
        calcEnabled = enabled;
    }

    /***
     * Scanner Callback
     */

    @Override
    public void onScanStart() {
        // Event code 1 means the scan has started.
        dispatchMessage(1, 0, 0);
    }

    @Override
    public void onAppFound(AppInfo appItem) {
        synchronized (apps) {
            apps.add(appItem);
        }
        // Event code 3 is sent once per found app, and the receiver also sends it after package
        // changes.
        dispatchMessage(3, 0, 0);
    }

    @Override
    public void onScanEnd(int resultCode) {

        // Maps the scanner's result codes to states: 0 becomes 3, 1 becomes 5 and 2 becomes 4. Any
        // other code leaves state unchanged.
        switch (resultCode) {
            case 0:
                state = 3;
                break;

            case 1:
                state = 5;
                break;

            case 2:
                state = 4;
                break;

            default:
                break;
        }

        // Stats are gathered only after result 0. This blocks before the sort and before the end
        // message.
        if (resultCode == 0) {
            waitForStats();
        }

        synchronized (apps) {
            // The list is sorted once at the end rather than per found app, so during a scan
            // listeners see apps in discovery order.
            Collections.sort(apps, appComparator);
        }

        // Event code 4 means the scan has ended.
        dispatchMessage(4, 0, 0);

        // Cleared here so that a later stopScanThread finds no thread to join.
        scanThread = null;
    }

    // Only system apps that pass the eligibility check are added
    public void addPackage(String pkgName) {
        // GET_UNINSTALLED_PACKAGES and GET_DISABLED_COMPONENTS widen the lookup. A package that
        // can't be found throws NameNotFoundException, which is caught below, so nothing is added.
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(pkgName,
                            PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);

            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return;
            }

            AppInfo appItem = new AppInfo(appInfo);
            // AppInfo.load decides whether the app is kept. If it returns false, nothing is added.
            if (!appItem.load(context)) {
                return;
            }

            // An app counts as launchable when at least one MAIN/LAUNCHER activity resolves in its
            // package. If the query throws, launchable keeps whatever value AppInfo set.
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pkgName);
            try {
                List<ResolveInfo> activities = context.getPackageManager().
                        queryIntentActivities(intent, 0);
                appItem.launchable = (activities.size() > 0);
            } catch (Exception ignored) {
            }

            synchronized (apps) {
                apps.add(appItem);
                // Re-sorting after each single insert keeps the list ordered between full scans.
                Collections.sort(apps, appComparator);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Like addPackage, but it also fills isSystemApp and sortOrder before inserting. The comparator
     * sorts on sortOrder first.
     */
    public void addPackageWithStats(String pkgName, boolean calcStats) {
        try {
            ApplicationInfo appInfo = context.getPackageManager().
                    getApplicationInfo(pkgName,
                            PackageManager.GET_UNINSTALLED_PACKAGES | PackageManager.GET_DISABLED_COMPONENTS);

            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                return;
            }

            AppInfo appItem = new AppInfo(appInfo);
            if (!appItem.load(context)) {
                return;
            }

            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            intent.setPackage(pkgName);
            try {
                List<ResolveInfo> activities = context.getPackageManager().
                        queryIntentActivities(intent, 0);
                appItem.launchable = (activities.size() > 0);
            } catch (Exception ignored) {
            }

            // sortOrder is the comparator's first key, so it has to be set before the sort below.
            appItem.isSystemApp = appItem.isSystem();
            appItem.sortOrder = appItem.computeSortKey(context);

            synchronized (apps) {
                apps.add(appItem);
                Collections.sort(apps, appComparator);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A single receiver instance is registered for three filters: package added, removed or
     * changed; external-storage availability; and a local system-partition mount action.
     */
    public class PackageChangeReceiver extends BroadcastReceiver {

        public void registerReceivers() {
            try {
                IntentFilter intentFilter = new IntentFilter(Intent.ACTION_PACKAGE_ADDED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
                intentFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
                // Package broadcasts carry a package: URI, so without this scheme the filter would
                // match none of them.
                intentFilter.addDataScheme("package");
                getContext(AppLoader.this).registerReceiver(this, intentFilter);

                // The external-storage broadcasts carry no data URI, so they need a separate
                // filter without the package scheme.
                intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE);
                intentFilter.addAction(Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE);
                getContext(AppLoader.this).registerReceiver(this, intentFilter);

                // This action is registered with LocalBroadcastManager, so only broadcasts sent
                // inside this app's process reach the receiver through it.
                intentFilter = new IntentFilter("com.dravotor.lib.appmgr.util.ACTION_MOUNT_SYSTEM_PARTITION");
                LocalBroadcastManager.getInstance(getContext(AppLoader.this))
                        .registerReceiver(this, intentFilter);
            } catch (Exception ignored) {
            }
        }

        /**
         * One Context unregister removes both system filters, while the local registration needs
         * its own call. Any exception is swallowed, and if the first call throws, the local
         * unregister is skipped.
         */
        public void unregisterReceivers() {
            try {
                getContext(AppLoader.this).unregisterReceiver(this);
                LocalBroadcastManager.getInstance(getContext(AppLoader.this))
                        .unregisterReceiver(this);
            } catch (Exception ignored) {
            }
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            String pkgName;

            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                // The scheme-specific part of a package: URI is the package name.
                pkgName = intent.getData().getEncodedSchemeSpecificPart();
                addPackageWithStats(pkgName, true);
                sendMessage(AppLoader.this, 3, 0, pkgName);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                pkgName = intent.getData().getEncodedSchemeSpecificPart();
                removePackage(pkgName);
                sendMessage(AppLoader.this, 3, 0, 0);
            } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                pkgName = intent.getData().getEncodedSchemeSpecificPart();
                // A change is handled as a remove followed by a re-add, so the entry is rebuilt
                // with fresh info and put in a new sorted position.
                removePackage(pkgName);
                addPackageWithStats(pkgName, true);
                sendMessage(AppLoader.this, 3, 0, pkgName);
            } else if (Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action)
                    || Intent.ACTION_EXTERNAL_APPLICATIONS_UNAVAILABLE.equals(action)) {
                String[] pkgList =
                        intent.getStringArrayExtra(Intent.EXTRA_CHANGED_PACKAGE_LIST);
                if (pkgList == null || pkgList.length == 0) {
                    return;
                }
                boolean availableSd = Intent.ACTION_EXTERNAL_APPLICATIONS_AVAILABLE.equals(action);
                // Only the available case re-adds packages. For the unavailable case, the entries
                // stay in the list and listeners are only notified.
                if (availableSd) {
                    for (String name : pkgList) {
                        removePackage(name);
                        // Uses addPackage, so these entries don't get isSystemApp or sortOrder set
                        // here, unlike entries from package-added events.
                        addPackage(name);
                    }
                }
                sendMessage(AppLoader.this, 3, 0, 0);
            }

            // Checked apart from the chain above. The extra reports read-only, so writable is its
            // negation, and it defaults to writable when the extra is absent.
            if ("com.dravotor.lib.appmgr.util.ACTION_MOUNT_SYSTEM_PARTITION".equals(action)) {
                setSystemWritable(AppLoader.this,
                        !intent.getBooleanExtra("extra_is_read_only", false));
            }

        }
    }

    /**
     * Receives size stats from the package manager, one callback per requested package, and counts
     * the callbacks so that waitForStats can tell when every request has answered. It holds the
     * loader only weakly.
     */
    public static class StatsObserver extends IPackageStatsObserver.Stub {

        /**
         * Its own copy of the app list, taken at construction. Completion is measured against its
         * size.
         */
        public final List<AppInfo> apps = new ArrayList<AppInfo>();
        public final WeakReference<AppLoader> managerRef;
        public volatile int completedCount = 0;
        public volatile boolean cancelled = false;

        public StatsObserver(AppLoader manager, List<AppInfo> apps) {
            managerRef = new WeakReference<AppLoader>(manager);
            this.apps.addAll(apps);
        }

        public boolean isComplete() {
            // Complete once the number of callbacks equals the size of the copy. With an empty
            // copy it is complete at once.
            return completedCount == apps.size();
        }

        public void requestStats(Context context) {
            for (AppInfo app : apps) {
                PackageStatsUtil.requestStats(context, app.applicationInfo.packageName, this);
            }
        }

        public boolean cancel() {
            // Only stops stats from being stored. Callbacks are still counted.
            cancelled = true;
            return true;
        }

        @Override
        public void onGetStatsCompleted(PackageStats pStats, boolean succeeded) {
            do {
                if (pStats == null || !succeeded) break;
                try {
                    AppLoader activityManager = managerRef.get();
                    if (cancelled || activityManager == null || activityManager.isCancelled())
                        break;
                    for (AppInfo app : apps) {
                        // Package names match case-insensitively, and only the first match
                        // receives the stats.
                        if (app.applicationInfo.packageName.equalsIgnoreCase(pStats.packageName)) {
                            app.packageStats = pStats;
                            break;
                        }
                    }
                } catch (Throwable ignored) {
                }
            } while (false);

            // completedCount is volatile for readers, but ++ is not atomic, so increments happen
            // under this observer's lock in case callbacks run concurrently.
            synchronized (this) {
                ++completedCount;
            }
        }
    }


    /**
     * App Listener
     */
    public class ScanListener {
        public Handler handler;
        /**
         * The Message.what used for every message sent to this handler.
         */
        public int what;
    }

    // static helpers
    public static Context getContext(AppLoader am) {
        return am.context;
    }

    public static void setSystemWritable(AppLoader am, boolean writable) {
        am.systemWritable = writable;
    }

    public static void sendMessage(AppLoader am, int what, int arg1, Object obj) {
        am.dispatchMessage(what, arg1, obj);
    }

    /**
     * Dispatch am messages
     */
    public final void dispatchMessage(int what, int arg1, Object obj) {
        // Holding the listeners lock while sending keeps addHandler and removeHandler from
        // changing the list mid-iteration. sendMessage only queues the message, so each handler
        // runs it later on its own Looper thread.
        synchronized (listeners) {
            Iterator<AppLoader.ScanListener> iter = listeners.iterator();
            while (iter.hasNext()) {
                AppLoader.ScanListener n = iter.next();
                // Message.what is the listener's own code, arg1 is the event code (1 start, 3 app
                // found or list changed, 4 scan end), arg2 is the caller's arg1, and obj is the
                // payload.
                n.handler.sendMessage(n.handler.obtainMessage(
                        n.what, what, arg1, obj));
            }
        }
    }

    /**
     * Orders by sortOrder ascending, then by label using the default locale's Collator. A null
     * label sorts after any non-null one, and two null labels compare equal. Example: a sortOrder
     * 0 "Camera" comes before a sortOrder 0 "Clock", and both come before any sortOrder 1 app.
     */
    public final Comparator<AppInfo> appComparator
            = new Comparator<AppInfo>() {

        // Read once, so a locale change after construction doesn't affect the ordering.
        private final Collator collator = Collator.getInstance();

        @Override
        public int compare(AppInfo first, AppInfo second) {
            if (first.sortOrder > second.sortOrder) {
                return 1;
            } else if (first.sortOrder < second.sortOrder) {
                return -1;
            } else {
                if (first.label != null && second.label != null) {
                    return collator.compare(first.label, second.label);
                } else {
                    return (first.label != null) ? -1 : ((second.label != null) ? 1 : 0);
                }
            }
        }
    };


}
