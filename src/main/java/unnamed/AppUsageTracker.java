/*
 * Keeps a per-package "last used" timestamp map in a private binary file and answers binder
 * requests, either for installed apps not used within a number of days or for per-uid network
 * traffic shown as a per-day rate. All work runs on a HandlerThread that is started lazily; entry
 * points take the instance lock, start the worker and queue work. Results are posted back to the
 * same worker and broadcast to the registered callbacks. The map and the file are touched only on
 * the worker thread, and the load and write methods throw if called elsewhere. An idle check every
 * five minutes quits the thread once lastUpdateTime is five minutes old, and the next request
 * starts a new one.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.INetworkStatsService;
import android.net.NetworkStats;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.RemoteCallbackList;
import android.os.RemoteException;
import android.os.SystemClock;

import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;
import com.dravotor.appmgr.model.aidl.PackageTrafficInfo;

import free.clean.phone.turbo.cleaner.R;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class AppUsageTracker {

    /**
     * Replaced on every queryTrafficInfo call from the "netstats" binder, so it holds whatever the
     * last lookup returned.
     */
    private static INetworkStatsService networkStatsService = null;

    private final Context context;
    /**
     * Refreshed on every request and every dispatched result, from caller threads and from the
     * worker; the delayed idle check compares against it under the instance lock.
     */
    private long lastUpdateTime = 0L;
    /**
     * Remote listeners that receive both the not-often-used list and the traffic list.
     */
    private final RemoteCallbackList<TrafficCallback> callbacks = new RemoteCallbackList<>();
    private PackageManager packageManager = null;
    /**
     * Stays null until loadDataFromFile first runs on the worker. After that it is only cleared
     * and refilled, never replaced.
     */
    private HashMap<String /* packageName */, Long /* lastUpdateTimeInMillis */> lastUsedTimes = null;
    /**
     * Lets loadDataFromFile skip a reload once the file has been read or freshly initialised.
     * deleteDataFile clears it to force a rebuild.
     */
    private boolean dataLoaded = false;
    private BroadcastReceiver receiver = null;
    /**
     * Handles what=2 (not-often-used check, day count in arg1) and what=3 (traffic push). Every
     * Throwable is swallowed, so a non-null msg.obj is always notified afterwards and a thread
     * waiting on that object wakes even when the work failed. The binder methods pass null, so
     * they wait on nothing.
     */
    private class WorkerHandler extends Handler {

        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            Object lock = null;
            try {
                switch (msg.what) {
                    case 2: { // 压后台软件检查
                        lock = msg.obj;
                        checkNotOftenUsedApps(msg.arg1);
                    }
                    break;
                    case 3: { // 流量信息更新
                        lock = msg.obj;
                        pushTrafficInfo();
                    }
                    break;
                    default:
                        super.handleMessage(msg);
                        break;
                }
            } catch (Throwable e) {

            }
            if (null != lock) {
                synchronized (lock) {
                    lock.notifyAll();
                }
            }
        }
    }

    private HandlerThread workerThread = null;
    private WorkerHandler workerHandler = null;

    private ActivityManager activityManager = null;
    private static AppUsageTracker instance;

    /**
     * Exposed through getBinder. Each request method only queues a message, so the remote call
     * returns before any result is broadcast.
     */
    private final TrafficService.RemoteServiceStub binder = new TrafficService.RemoteServiceStub() {
        @Override
        public void unregisterCallback(TrafficCallback y) throws RemoteException {
            callbacks.unregister(y);
        }

        @Override
        public void registerCallback(TrafficCallback y) throws RemoteException {
            callbacks.register(y);
        }

        @Override
        public void pushTraffic() throws RemoteException {
            // sendMessage starts the worker under its own lock before it dereferences
            // workerHandler.
            sendMessage(3, 0, null);
        }

        @Override
        public void checkNotOftenUsed(int countDays) throws RemoteException {
            // The day count travels in arg1 and reaches checkNotOftenUsedApps unchanged.
            sendMessage(2, countDays, null);
        }
    };

    public AppUsageTracker(Context context) {
        this.context = context;
    }

    /**
     * Rebuilds the history from scratch. Because the map already exists, loadDataFromFile clears
     * it, sees the file missing and calls initLastUsedTimes, which stamps every installed package
     * with the current time. It must run on the worker thread, since loadDataFromFile throws
     * otherwise.
     */
    private void deleteDataFile() {
        String file = getDataFilePath();
        File f = new File(file);
        if (f.exists()) {
            f.delete();
        }
        dataLoaded = false;
        loadDataFromFile();
    }

    /**
     * If the package query throws, the map stays empty and nothing is written, so the file left
     * behind by the caller remains as it is.
     */
    private void initLastUsedTimes() {
        List<PackageInfo> packageInfoList;
        try {
            packageInfoList = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        } catch (Throwable th) {
            return;
        }

        for (PackageInfo pi : packageInfoList) {
            String pkgName = pi.packageName;
            lastUsedTimes.put(pkgName, System.currentTimeMillis());
        }

        writeDataToFile();
    }

    public void unregisterPackageReceiver()
    {
        if(receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }

    /**
     * Queues the stamp on the worker, so recording is asynchronous and is ordered after the
     * initial loadDataFromFile. lastUpdateTime is refreshed twice, at queue time and again after
     * the write, which keeps the idle check from stopping the thread in between.
     */
    public void recordAppUsage(final String packageName) {
        synchronized (this) {
            startWorker();
            if(null != workerHandler) {
                updateLastUpdateTime();
                workerHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The first branch runs only when FileSizeFormatter.isEnabled() returns
                        // true. It either saves the time of a helper check or compares against the
                        // last saved one.
                        if(FileSizeFormatter.isEnabled())
                        {
                            if(BoostManager.isHelperActive(context))
                            {
                                PrefUtils.putLong(context, "t_c_a_helper_l", System.currentTimeMillis());
                            }
                            else {
                                long hl = PrefUtils.getLong(context, "t_c_a_helper_l", 0L);
                                long future = System.currentTimeMillis() - hl;
                                // A gap of 10,080,000 ms (168 minutes) in either direction
                                // triggers the reset, because Math.abs also catches a clock set
                                // backwards. A missing pref reads as 0, so the gap is the whole
                                // epoch time and the reset fires. Packages that isSystemApp counts
                                // as system skip it.
                                if (Math.abs(future) >= 10080000L) {
                                    if (!isSystemApp(packageName)) {
                                        deleteDataFile();
                                        return;
                                    }
                                }
                            }
                        }
                        lastUsedTimes.put(packageName, System.currentTimeMillis());
                        writeDataToFile();
                        updateLastUpdateTime();
                        // Every recorded use posts another delayed check, so several checks can be
                        // pending at once. Each re-reads lastUpdateTime, so the extra ones are
                        // harmless.
                        scheduleDelayedCheck();
                    }
                });
            }
        }
    }

    /**
     * Synchronized, so concurrent callers create at most one thread. The load is posted before
     * anything else, and the looper runs posts in order, so later queued work sees a loaded map.
     */
    private synchronized void startWorker() {
        if(null == workerThread) {
            workerThread = new HandlerThread("QueryAppInfoWorker");
            workerThread.start();
            workerHandler = new WorkerHandler(workerThread.getLooper());
            workerHandler.post(new Runnable() {
                @Override
                public void run() {
                    loadDataFromFile();
                }
            });
        }
    }

    /**
     * quit() drops messages still queued, including pending delayed checks. Nulling both fields
     * makes the next startWorker build a fresh thread.
     */
    private synchronized void stopWorker() {
        if(null != workerThread) {
            workerThread.quit();
            workerThread = null;
            workerHandler = null;
        }
    }

    private void updateLastUpdateTime() {
        lastUpdateTime = System.currentTimeMillis();
    }

    /**
     * Format: an int entry count, then for each entry a writeUTF package name (2-byte length plus
     * modified UTF-8) and an 8-byte millis value. For example, one entry "a.b" takes 4 + 2 + 3 + 8
     * = 17 bytes. FileOutputStream truncates, so each call rewrites the whole map.
     */
    private void writeDataToFile() {
        if(Thread.currentThread() != workerThread)
            throw new IllegalStateException("WriteDataToFile must be run in worker thread");
        if(null == lastUsedTimes)
            throw new IllegalStateException("WriteDataToFile no data need write");

        String file = getDataFilePath();
        File f = new File(file);
        DataOutputStream dos = null;
        try {
            if(!f.exists()) {
                if(!f.createNewFile())
                    return;
            }

            dos = new DataOutputStream(new FileOutputStream(f));
            dos.writeInt(lastUsedTimes.size());
            for(Map.Entry<String, Long> m : lastUsedTimes.entrySet()) {
                dos.writeUTF(m.getKey());
                dos.writeLong(m.getValue());
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if(null != dos) {
                try {
                    dos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private ActivityManager getActivityManager() {
        if(null != activityManager)
            return activityManager;

        activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        return activityManager;
    }

    private void pushTrafficInfo() {
        // The 100 is carried in arg1 of the result message and handed to onTrafficInfo as its
        // second argument.
        sendTrafficInfo(queryTrafficInfo(), 100);
    }

    private String getDataFilePath() {
        return context.getFilesDir().getAbsolutePath()+"/o_c_tphis";
    }

    /**
     * Returns null when the service lookup, the snapshot or anything before the loop fails. Once
     * the loop starts, an exception just ends it and whatever was collected is returned.
     */
    private ArrayList<PackageTrafficInfo> queryTrafficInfo() {
        NetworkStats data = null;
        try {
            // ServiceManager
            final Class<?> ServiceManager = Class.forName("android.os.ServiceManager");
            final Method getService = ServiceManager.getMethod("getService", String.class);
            final Object serviceManager = new Object();

            // INetworkStatsService.Stub.asInterface
            final IBinder remoteService = (IBinder) getService.invoke(serviceManager, new String("netstats"));
            networkStatsService = INetworkStatsService.Stub.asInterface(remoteService);
            if(null == networkStatsService)
                return null;

            data = networkStatsService.getDataLayerSnapshotForUid(-1);
            // Called only for its side effect of filling the packageManager field used below.
            getPackageManager();
            if(null == data)
                return null;
        } catch (Exception e) {
            return null;
        }

        ArrayList<PackageTrafficInfo> infos = new ArrayList<>();
        try {
            List<PackageInfo> packs = packageManager.getInstalledPackages(
                    PackageManager.GET_SIGNATURES | PackageManager.GET_PROVIDERS);

            // Maps a uid to the PackageTrafficInfo already added, so later rows for the same uid
            // add their bytes to it.
            HashMap<Integer, PackageTrafficInfo> byUid = new HashMap<>();
            for (int i = 0; i < data.size(); i++) {
                NetworkStats.Entry entry = data.getValues(i, null);
                // Only untagged rows in set 0 are counted; tagged rows repeat part of the untagged total.
                if (entry.set != 0 || entry.tag != 0)
                    continue;

                PackageTrafficInfo pkg = byUid.get(entry.uid);
                boolean merged = null != pkg;
                if (!merged)
                    pkg = new PackageTrafficInfo();
                boolean gotName = false;
                boolean uniqueUid = true;
                // The first package owning the uid sets the name, totals and text, and continue
                // keeps scanning. A second owner sets uniqueUid to false and stops, so that uid is
                // never added.
                for (PackageInfo p : packs) {
                    if (p.applicationInfo != null && p.applicationInfo.uid == entry.uid) {
                        if (!gotName) {
                            gotName = true;
                            pkg.packageName = p.packageName;

                            pkg.rxBytes = merged ? pkg.rxBytes + entry.rxBytes : entry.rxBytes;
                            pkg.txBytes = merged ? pkg.txBytes + entry.txBytes : entry.txBytes;

                            // 计算App每天消耗的流量：App流量除以开机天数
                            long bootDays = (SystemClock.elapsedRealtime() + 24L * 60 * 60 * 1000 - 1) / (24L * 60 * 60 * 1000);
                            // For example, 3,145,728 total bytes over 2 days is 1,572,864 B/day.
                            // That is above 1 MiB, so it is shown as "1.50MB/" followed by the day
                            // unit.
                            float bytesPerDay = (float) (pkg.rxBytes + pkg.txBytes) / bootDays;

                            // Localised per-day unit string appended after every size.
                            String KBUnit = context.getString(R.string.i18n_tian);
                            String defText = "0KB/" + KBUnit;
                            String packageText = defText;
                            if (bytesPerDay > 1024 * 1024 * 1024) {
                                float gb = bytesPerDay / (1024 * 1024 * 1024);
                                String gbText = String.format("%.2fGB/%s", gb, KBUnit);
                                packageText = gbText;
                            } else if (bytesPerDay > 1024 * 1024) {
                                float mb = bytesPerDay / (1024 * 1024);
                                String mbText = String.format("%.2fMB/%s", mb, KBUnit);
                                packageText = mbText;
                            } else if (bytesPerDay > 1024) {
                                float kb = bytesPerDay / (1024);
                                String kbText = String.format("%.2fKB/%s", kb, KBUnit);
                                packageText = kbText;
                            } else {
                                // Rates under one byte show as "1B". Others are rounded up, so
                                // 500.2 becomes "501B".
                                if (bytesPerDay < 1) {
                                    bytesPerDay = 1;
                                }
                                String byteText = String.format("%dB/%s", (int) Math.ceil(bytesPerDay), KBUnit);
                                packageText = byteText;
                            }
                            pkg.trafficText = packageText;
                            continue;
                        }
                        // several packages share this uid: the entry is skipped
                        uniqueUid = false;
                        break;
                    }
                }

                // Merged rows are already in the list and were updated in place. Only a uid that
                // is new and owned by exactly one package is added and indexed.
                if (gotName && uniqueUid && !merged) {
                    infos.add(pkg);
                    byUid.put(entry.uid, pkg);
                }
            }
        } catch (Exception e) {

        }

        return infos;
    }

    private PackageManager getPackageManager() {
        if (null != packageManager)
            return packageManager;

        packageManager = context.getPackageManager();
        return packageManager;
    }

    /**
     * Double-checked creation under the class lock. The context from the first call is kept for
     * the life of the process.
     */
    public static AppUsageTracker getInstance(Context context)
    {
        if(null == instance) {
            synchronized (AppUsageTracker.class) {
                if(null == instance) {
                    instance = new AppUsageTracker(context);
                }
            }
        }

        return instance;
    }

    public Binder getBinder() {
        return this.binder;
    }

    /**
     * Runs on the worker, so it posts the broadcast back onto the same queue. If the worker has
     * been stopped, the result is dropped.
     */
    private synchronized void sendTrafficInfo(ArrayList<PackageTrafficInfo> infoList, int size) {
        if(null == workerHandler)
            return;

        // The message is never sent. It only carries what=1, the size and the list into
        // dispatchMessage.
        final Message msg = workerHandler.obtainMessage(1, size, 0, infoList);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchMessage(callbacks, msg);
            }
        });
    }

    /**
     * Returns true only for packages flagged as system or updated-system whose public source dir
     * lies under /system/priv-app or /system/app. If the lookup throws (for example, an unknown
     * package), both flags keep their defaults and the result is true.
     */
    private boolean isSystemApp(String pkgName) {
        boolean isSystemApp = true;
        boolean isSysUpdate = false;
        try {
            final PackageManager pm = context.getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(pkgName, 0);
            if ((appInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0
                    && (appInfo.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) == 0){
                isSystemApp = false;
            }

            // 针对已被更新过的系统软件，检查
            if(isSystemApp && null != appInfo.publicSourceDir &&
                    !appInfo.publicSourceDir.startsWith("/system/priv-app") &&
                    !appInfo.publicSourceDir.startsWith("/system/app")) {
                isSysUpdate = true;
            }
        } catch (Throwable th) {

        }

        return isSystemApp && !isSysUpdate;
    }

    // 用户5分钟没有操作
    private synchronized void scheduleDelayedCheck() {
        // Only schedules while a worker exists. Each run either stops the worker after 300,000 ms
        // without activity or posts itself again.
        if(null  == workerThread || null == workerHandler) {
            return;
        }

        workerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (AppUsageTracker.this) {
                    long now = System.currentTimeMillis();
                    if(now - lastUpdateTime >= 5 * 60 * 1000) {
                        stopWorker();
                    } else {
                        scheduleDelayedCheck();
                    }
                }
            }
        }, 5 * 60 * 1000);
    }

    /**
     * The cutoff is now minus countDays whole days. For example, countDays = 7 gives now −
     * 604,800,000 ms. The Date round-trip leaves the value unchanged.
     */
    private void checkNotOftenUsedApps(int countDays) {
        long now = System.currentTimeMillis();
        long target = (now - countDays * ((long)24 * 60 * 60 * 1000));
        Date dateTarget = new Date(target);
        target = dateTarget.getTime();

        ArrayList<NotOftenUsedAppInfo> infoList = queryNotOftenUsedApps(target);
        sendNotOftenUsedList(infoList, 200);
    }

    /**
     * Synchronized together with startWorker, so the handler cannot be nulled between creation and
     * use. The message is queued behind the initial load.
     */
    private synchronized void sendMessage(int what, int arg1, Object obj) {
        // startWorker runs under the same lock, so workerHandler is non-null here.
        startWorker();
        updateLastUpdateTime();
        Message msg = workerHandler.obtainMessage(what, arg1, 0, obj);
        workerHandler.sendMessage(msg);
    }

    private synchronized void sendNotOftenUsedList(ArrayList<NotOftenUsedAppInfo> infos, int size) {
        if(null == workerHandler)
            return;

        // Carries what=0, the 200 size and the list into dispatchMessage, like sendTrafficInfo.
        final Message msg = workerHandler.obtainMessage(0, size, 0, infos);
        workerHandler.post(new Runnable() {
            @Override
            public void run() {
                dispatchMessage(callbacks, msg);
            }
        });
    }

    /**
     * Runs on the worker thread. Callbacks are walked from last to first, and an exception from
     * one listener is swallowed so the rest still get the list. Afterwards the idle timer is
     * refreshed and another idle check is queued.
     */
    private void dispatchMessage(RemoteCallbackList<TrafficCallback> callbacks, Message msg) {
        switch (msg.what) {
            case 0: {
                int cnt = callbacks.beginBroadcast();
                while(cnt > 0) {
                    cnt--;
                    try {
                        ArrayList<NotOftenUsedAppInfo> infoList = (ArrayList<NotOftenUsedAppInfo>) msg.obj;
                        callbacks.getBroadcastItem(cnt).onNotOftenUsedApps(infoList, msg.arg1);
                    } catch (Exception e) {

                    }
                }
                callbacks.finishBroadcast();
                updateLastUpdateTime();
                scheduleDelayedCheck();
            }
            break;
            case 1: {
                int cnt = callbacks.beginBroadcast();
                while(cnt > 0) {
                    cnt--;
                    try {
                        ArrayList<PackageTrafficInfo> infoList = (ArrayList<PackageTrafficInfo>) msg.obj;
                        callbacks.getBroadcastItem(cnt).onTrafficInfo(infoList, msg.arg1);
                    } catch (Exception e) {

                    }
                }
                callbacks.finishBroadcast();
                updateLastUpdateTime();
                scheduleDelayedCheck();
            }
            break;
            default:
                break;
        }
    }

    /**
     * Builds the list in three passes. It keeps entries stamped before countTime whose package is
     * still installed, recording the system flag as status 1 and the APK file length as size. It
     * then removes entries not in SystemUtils.getLauncherAppPkgList and those whose name equals a
     * running process name. Finally it sorts the result.
     */
    private ArrayList<NotOftenUsedAppInfo> queryNotOftenUsedApps(long countTime) {
        if(Thread.currentThread() != workerThread)
            throw new IllegalStateException("WriteDataToFile must be run in worker thread");
        if(null == lastUsedTimes)
            throw new IllegalStateException("WriteDataToFile no data need write");

        List<PackageInfo> packageInfoList = getPackageManager().getInstalledPackages(PackageManager.GET_PROVIDERS);
        ArrayList<NotOftenUsedAppInfo> infoList = new ArrayList<>();
        for(Map.Entry<String, Long> entry : lastUsedTimes.entrySet()) {
            if(entry.getValue() >= countTime)
                continue;

            NotOftenUsedAppInfo info = new NotOftenUsedAppInfo();
            boolean isInstalled = false;
            for(PackageInfo pkgInfo : packageInfoList) {
                if(pkgInfo.applicationInfo == null)
                    continue;

                    // Entries with no installed match fall through with isInstalled false and are
                    // skipped below.
                    if(pkgInfo.packageName.equals(entry.getKey())) {
                        isInstalled = true;
                        if((pkgInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 1) {
                            info.status = 1;
                        }

                        File file = new File(pkgInfo.applicationInfo.sourceDir);
                        info.size = file.length();
                        break;
                    }
            }

            info.packageName = entry.getKey();
            info.lastUsedTime = entry.getValue();

            if(!isInstalled)
                continue;

            infoList.add(info);
        }

        List<ActivityManager.RunningAppProcessInfo> runningAppProcesses = getActivityManager().getRunningAppProcesses();
        List<String> launcherList = SystemUtils.getLauncherAppPkgList(context);
        for(Iterator it = infoList.iterator(); it.hasNext();) {
            NotOftenUsedAppInfo info = (NotOftenUsedAppInfo) it.next();
            boolean isCurrentLauncher = false;
            for(String launcherPkgName : launcherList) {
                if(info.packageName.equals(launcherPkgName)) {
                    isCurrentLauncher = true;
                    break;
                }
            }

            if(!isCurrentLauncher) {
                it.remove();
                continue;
            }

            boolean isRecentRunning = false;
            for(ActivityManager.RunningAppProcessInfo appProcessInfo : runningAppProcesses) {
                if(info.packageName.equals(appProcessInfo.processName)) {
                    isRecentRunning = true;
                    break;
                }
            }

            if(isRecentRunning) {
                it.remove();
            }
        }

        final long now = System.currentTimeMillis();
        // Orders by status ascending, then by whole idle days descending, then by size descending.
        // For example, two status-0 apps idle 10 and 3 days put the 10-day one first.
        Collections.sort(infoList, new Comparator<NotOftenUsedAppInfo>() {
            @Override
            public int compare(NotOftenUsedAppInfo o1, NotOftenUsedAppInfo o2) {
                byte s1 = o1.status;
                byte s2 = o2.status;
                if(s1 < s2)
                    return -1;
                else if(s1 > s2)
                    return 1;

                long l1 = (now - o1.lastUsedTime) / (1000 * 24 * 60 * 60);
                long l2 = (now - o2.lastUsedTime) / (1000 * 24 * 60 * 60);
                if(l1 > l2)
                    return -1;
                else if(l1 < l2)
                    return 1;

                long d1 = o1.size;
                long d2 = o2.size;
                if(d1 > d2)
                    return -1;
                else if(d1 < d2)
                    return 1;

                return 0;
            }
        });

        return infoList;
    }

    /**
     * The first call creates the map. Later calls return at once while dataLoaded is set;
     * otherwise they clear the map and reread. A missing file is created and seeded with the
     * current time for every installed package.
     */
    private void loadDataFromFile() {
        if(Thread.currentThread() != workerThread)
            throw new IllegalStateException("LoadDataFromFile must be run in worker thread");

        String file = getDataFilePath();
        File f = new File(file);
        if(null == lastUsedTimes)
            lastUsedTimes = new HashMap<>();
        else if (dataLoaded)
            return;
        else
            lastUsedTimes.clear();

        DataInputStream dis = null;
        try {
            if(!f.exists()) {
                f.createNewFile();
                initLastUsedTimes();
                dataLoaded = true;
                return;
            }

            dis = new DataInputStream(new FileInputStream(f));
            int cnt = dis.readInt();
            // Reads the same layout writeDataToFile produces. A truncated file throws IOException
            // and leaves the entries read so far, with dataLoaded still false, so the next load
            // retries.
            while(cnt > 0) {
                cnt--;
                String s = dis.readUTF();
                long l = dis.readLong();
                lastUsedTimes.put(s, l);
            }
            dataLoaded = true;
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (null != dis) {
                try {
                    dis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
