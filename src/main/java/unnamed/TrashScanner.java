/*
 * Scans running apps through a ProcessClearController, turns each reported app into TrashInfo
 * entries, then clears the chosen entries and relays progress to callbacks. startScan creates the
 * engine on demand; scanTrash then either runs a scan or reuses the list held by the shared
 * TrashCategoryHolder when a recent result needs no rescan. During a scan, engineListener feeds
 * processAppInfo, which appends entries to trashList, and at the end reloadTrashList sorts them
 * and stores them in the holder. cleanTrashList collects pids and package names from the chosen
 * entries and hands them to the engine; engineDataListener posts progress and the result to the
 * main thread through handler. The static busy flag and the holder singleton are shared by every
 * instance.
 */
package unnamed;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;

import com.dratetor.cleansdk.processclear.AppPackageInfo;
import com.dratetor.cleansdk.processclear.ICallbackClear;
import com.dratetor.cleansdk.processclear.ICallbackScan2;
import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class TrashScanner {
    /**
     * Shared by all instances: set when a clear starts, and cleared when it finishes or a session
     * ends. While it is set, needsRescan skips a rescan of a recent result.
     */
    public static boolean busy;
    public final Context appContext;
    public String processName;
    public ICallbackScan2 scanCallback;
    public ICallbackClear clearCallback;
    public ProcessClearController.ScanListener listener;
    public TrashCategoryHolder categoryHolder;
    /**
     * True from the start of a clear until sendFinished posts its result. sendProgress and
     * sendFinished post nothing while it is false, and finishSession checks it to decide whether
     * to defer engine teardown.
     */
    public boolean running;
    /**
     * Set by finishSession while a clear is still running, so that engineDataListener's onFinished
     * destroys the engine once the clear ends.
     */
    public boolean finishPending;
    public ProcessClearController engine = null;
    /**
     * Read once, on the first calcPercent call; zero means the memory figures have not been read
     * yet.
     */
    public long totalBytes = 0L;
    public long freeBytes = 0L;
    public boolean hasTaskPermission;
    public PackageManager packageManager = null;
    /**
     * Entries of the current scan. mergeTrash reorders it with selected entries first, each group
     * largest first, and mirrors the order into the holder.
     */
    public final List<TrashInfo> trashList = new ArrayList<>();
    /**
     * Both counters are reset by each cleanTrashList. selectedCount counts every entry in the
     * given list, and totalSize sums all their sizes, narrowing the sum to int at each step.
     */
    public int selectedCount = 0;
    public int totalSize = 0;
    public int killMode = 2;
    /**
     * What the last scan selected, for a session made with a screen.
     */
    public long selectedBytes;
    public int selectedApps;
    /**
     * Delivers clear results on the main looper. Message what 2 reports onFinished(0), what 3
     * reports onFinished(1), and what 4 is a progress step with the package name in obj and two
     * ints in arg1 and arg2.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    if (TrashScanner.this.clearCallback != null) {
                        TrashScanner.this.clearCallback.onFinished(0);
                    }
                    break;
                case 3:
                    if (TrashScanner.this.clearCallback != null) {
                        TrashScanner.this.clearCallback.onFinished(1);
                    }
                    break;
                case 4:
                    String pkgName = (String)msg.obj;
                    int percent = msg.arg1;
                    int freed = msg.arg2;
                    if (TrashScanner.this.clearCallback != null) {
                        TrashScanner.this.clearCallback.onProgress(percent, freed, null, -1, pkgName);
                    }
            }

        }
    };
    /**
     * Running total of the sizes of selected entries; it is reset at each scan start and passed to
     * onFoundJunk.
     */
    public int foundSize = 0;
    /**
     * Receives the engine's scan events. Found apps become entries only while a scan callback is
     * set, while the optional listener gets the engine's own memory totals.
     */
    public final ProcessClearController.ScanListener engineListener = new ProcessClearController.ScanListener() {
        public void onStart() {
            TrashScanner.this.foundSize = 0;
            if (TrashScanner.this.scanCallback != null) {
                TrashScanner.this.scanCallback.onStart();
            }

            if (TrashScanner.this.listener != null) {
                TrashScanner.this.listener.onStart();
            }

        }

        public void onItemFound(AppPackageInfo info, int total, int cleared) {
            if (TrashScanner.this.scanCallback != null) {
                TrashScanner.this.processAppInfo(info);
            }

            if (TrashScanner.this.listener != null) {
                TrashScanner.this.listener.onItemFound(info, TrashScanner.this.engine.totalUsedMemory, TrashScanner.this.engine.clearedMemory);
            }

        }

        public void onFinished(int headerSize, int freed, int count) {
            // The list is sorted and published before either callback runs, so both see the final
            // order.
            TrashScanner.this.reloadTrashList();
            if (TrashScanner.this.scanCallback != null) {
                TrashScanner.this.scanCallback.onFinished(0);
            }

            if (TrashScanner.this.listener != null) {
                TrashScanner.this.listener.onFinished(headerSize, freed, count);
            }

        }
    };
    /**
     * Receives the engine's clear events. cumulativeFreed sums freedKB across onProgress calls and
     * restarts at zero with each clear.
     */
    public final ProcessClearController.ClearListener engineDataListener = new ProcessClearController.ClearListener() {
        public int cumulativeFreed = 0;

        public void onStart() {
            if (TrashScanner.this.clearCallback != null) {
                TrashScanner.this.clearCallback.onStart();
            }

            this.cumulativeFreed = 0;
        }

        public void onProgress(int type, String applicationName, int freedKB, int index, int total) {
            this.cumulativeFreed += freedKB;
            TrashScanner.this.sendProgress(applicationName, index, total, freedKB, this.cumulativeFreed);
        }

        public void onFinished(int result, int index, int totalFreedMemory) {
            TrashScanner.busy = false;
            TrashScanner.this.sendFinished(result != 0, 0, totalFreedMemory);
            // This is where an engine teardown deferred by finishSession is carried out.
            if (TrashScanner.this.finishPending && TrashScanner.this.engine != null) {
                TrashScanner.this.engine.destroy();
            }

        }
    };

    /**
     * Writes the preference only when the stored value differs from flag.
     */
    public static void setGotoOtherAppFlag(Context ctx, boolean flag) {
        if (flag != PrefUtils.getBoolean(ctx, "key_has_goto_other_app", false)) {
            PrefUtils.putBoolean(ctx, "key_has_goto_other_app", flag);
        }

    }

    public static boolean hasGotoOtherAppFlag(Context ctx) {
        return PrefUtils.getBoolean(ctx, "key_has_goto_other_app", false);
    }

    /**
     * The package manager is kept to look up app labels in addTrashInfo, and processName is handed
     * to the engine at init.
     */
    public TrashScanner(Context context, String pckName) {
        this.appContext = context;
        this.processName = pckName;
        this.packageManager = context.getPackageManager();

        // The flag is set only when the platform declares the REAL_GET_TASKS permission
        try {
            Class<?> permissionClass = Manifest.permission.class;
            // getDeclaredField throws NoSuchFieldException when the constant is absent, which
            // leaves the flag false.
            permissionClass.getDeclaredField("REAL_GET_TASKS");
            this.hasTaskPermission = true;
        } catch (NoSuchFieldException ignored) {
        }

    }

    /**
     * A boost session for a screen: the scan starts at once. The screen gets the selected size, in
     * MB, and the number of selected apps when the scan ends and again when their clear ends, and
     * each closed app's name as it goes.
     */
    public TrashScanner(Context context, final ScanResultView view) {
        this(context, context.getPackageName());
        setCallbacks(new ICallbackScan2() {
            @Override
            public void onStart() {
                view.showScanView();
            }

            @Override
            public void onFoundJunk(long found, long size, TrashInfo info) {
                view.updateScanNumber(found);
            }

            @Override
            public void onFinished(int result) {
                // The counts are recomputed from trashList each time a scan ends, so a rescan
                // replaces the old figures rather than adding to them.
                selectedBytes = 0;
                selectedApps = 0;
                for (TrashInfo info : trashList) {
                    if (info.isSelected) {
                        selectedBytes += info.size;
                        selectedApps++;
                    }
                }
                // Integer division, so 1572864 bytes shows as 1 MB.
                view.showScanEnd(selectedBytes / (1024 * 1024), selectedApps);
            }
        }, new ICallbackClear() {
            @Override
            public void onStart() {
            }

            @Override
            public void onProgress(int current, int total, String name, int memory, String appName) {
                view.onProgress(current, total, name, memory, appName);
            }

            @Override
            public void onFinished(int result) {
                // Shows the counts from the last scan, not the amount the clear reported as freed.
                view.showScanEnd(selectedBytes / (1024 * 1024), selectedApps);
                view.clearFinish();
            }
        });
        // Forces a fresh engine scan even when the holder has a recent result.
        startScan(true);
    }

    /**
     * With null nothing is filtered out, so the list is only re-sorted and republished to the
     * holder.
     */
    public final void reloadTrashList() {
        this.mergeTrash(null);
    }

    /**
     * Drops both callbacks and clears busy. With isManualReset true and a clear running,
     * destroying the engine is deferred to onFinished through finishPending; in every other case
     * it is destroyed at once.
     */
    public void finishSession(boolean isManualReset) {
        busy = false;
        this.scanCallback = null;
        this.clearCallback = null;
        if (!isManualReset) {
            this.stopEngine();
        } else if (this.running) {
            this.finishPending = true;
        } else {
            this.stopEngine();
        }

    }

    public void cancel() {
        this.finishSession(false);
    }

    /**
     * Creates the engine on first use; scanTrash then chooses between a fresh scan and the held
     * result.
     */
    public void startScan(boolean forceRestart) {
        if (this.engine == null) {
            this.initEngine();
        }

        if (this.engine != null) {
            this.scanTrash(forceRestart);
        }

    }

    /**
     * A null argument leaves the current callback in place, so either callback can be replaced on
     * its own.
     */
    public void setCallbacks(ICallbackScan2 scanCb, ICallbackClear cleanCb) {
        if (scanCb != null && this.scanCallback != scanCb) {
            this.scanCallback = scanCb;
        }

        if (cleanCb != null && this.clearCallback != cleanCb) {
            this.clearCallback = cleanCb;
        }

    }

    /**
     * Binds lazily to the shared singleton, so all instances see the same category and the same
     * check time.
     */
    public TrashCategoryHolder getCategoryHolder() {
        if (this.categoryHolder == null) {
            this.categoryHolder = TrashCategoryHolder.getInstance();
        }

        return this.categoryHolder;
    }

    public boolean cleanTrash(List<TrashInfo> trashInfoList) {
        return this.cleanTrashList(trashInfoList, false);
    }

    /**
     * With ignore false, only selected entries are cleared, the check time is recorded, stats are
     * saved and the cleared entries are removed from trashList. With ignore true, every entry is
     * cleared and nothing of that is recorded. Returns false for a null list, a missing engine or
     * an exception from the engine call, and true otherwise.
     */
    public boolean cleanTrashList(List<TrashInfo> trashInfoList, boolean ignore) {
        if (trashInfoList != null && !trashInfoList.isEmpty() && !ignore) {
            this.getCategoryHolder().markChecked();
        }

        this.selectedCount = 0;
        this.totalSize = 0;
        if (trashInfoList == null) {
            return false;
        } else if (this.engine == null) {
            return false;
        } else {
            // Both flags are set before the engine is called, because running gates the progress
            // and finish messages the engine triggers.
            this.running = true;
            busy = true;
            List<String> packageNames = new ArrayList<>();
            List<String> pidStrings = new ArrayList<>();
            List<TrashInfo> mergeList = new ArrayList<>();
            boolean containsPid = false;

            Iterator<TrashInfo> iterator;
            for (iterator = trashInfoList.iterator(); iterator.hasNext(); ++this.selectedCount) {
                TrashInfo trash = iterator.next();

                this.totalSize = (int) (this.totalSize + trash.size);
                if (trash.isSelected || ignore) {
                    // Entries carrying process ids are cleared by pid, the rest by package name
                    int[] pids = trash.bundle.getIntArray("clr_pids");
                    if (pids != null && pids.length > 0) {
                        for (int pid : pids) {
                            pidStrings.add(String.valueOf(pid));
                        }

                        mergeList.add(trash);
                        containsPid = true;
                    } else {
                        packageNames.add(trash.packageName);
                        mergeList.add(trash);
                    }
                }
            }

            // Removes the cleared entries from trashList. With ignore false, the selected entries
            // are removed by exact key. With ignore true and any pid entry present, the whole
            // given list is removed by key. Otherwise every entry sharing a listed package name is
            // removed.
            if (!ignore) {
                this.recordCleanStats();
                this.mergeTrash(mergeList);
            } else if (containsPid) {
                this.mergeTrash(trashInfoList);
            } else if (trashInfoList != null) {
                iterator = trashInfoList.iterator();

                while (iterator.hasNext()) {
                    TrashInfo trashInfo = iterator.next();
                    List<TrashInfo> temp = this.trashByPackage(trashInfo.packageName);
                    if (temp != null) {
                        this.mergeTrash(temp);
                    }
                }
            }

            // Pids and package names go to the engine in one call, and its progress comes back
            // through engineDataListener.
            try {
                if (this.engine != null) {
                    this.engine.clearProcesses(this.killMode, pidStrings, packageNames, this.engineDataListener, ignore);
                }

                return true;
            } catch (Exception e) {
                return false;
            }
        }
    }

    /**
     * Copies the selection flag to the first trashList entry with the same package name and clear
     * type; any later match is left as it is.
     */
    public void updateSelection(TrashInfo info) {
        if (info != null) {
            if (this.trashList != null) {
                Iterator<TrashInfo> iterator = this.trashList.iterator();

                while (iterator.hasNext()) {
                    TrashInfo trashInfo = iterator.next();
                    if (trashInfo.packageName.equals(info.packageName) && trashInfo.clearType == info.clearType) {
                        trashInfo.isSelected = info.isSelected;
                        break;
                    }
                }

            }
        }
    }

    /**
     * Returns the holder's list object itself, or null when none is stored; scanTrash copies it
     * into trashList.
     */
    public List<TrashInfo> fetchTrashList() {
        List<TrashInfo> trashInfoList = null;
        TrashCategory category = this.getCategoryHolder().getCategory();
        if (category != null && category.trashInfoList != null) {
            trashInfoList = category.trashInfoList;
        }

        return trashInfoList;
    }

    public int getProgress() {
        return this.calcPercent(0L);
    }

    public boolean isCleaning() {
        return this.engine != null && this.engine.isClearing();
    }

    /**
     * Gives the percentage of memory in use after subtracting cleanedSize, with the totals read
     * from MemInfoReader once and then cached. For example, total 4000, free 1000 and cleaned 0
     * give round(75.0) = 75, and any result of 100 or more is reported as 99.
     */
    public int calcPercent(long cleanedSize) {
        if (this.totalBytes == 0L) {
            try {
                this.totalBytes = MemInfoReader.getTotalMemory();
                this.freeBytes = MemInfoReader.getFreeAndCachedMemory();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        int percent = Math.round((float)(this.totalBytes - this.freeBytes - cleanedSize) * 100.0F / (float)this.totalBytes);
        return percent >= 100 ? 99 : percent;
    }

    /**
     * Drops every trashList entry whose key matches an entry of mergeList, then rebuilds trashList
     * with selected entries before unselected ones, each group largest first. The key joins
     * clearAdvice, clearType, packageName and dataType as text, so entries differing only in other
     * fields count as the same. An empty trashList is left alone and the holder is not updated.
     */
    public final void mergeTrash(List<TrashInfo> mergeList) {
        ArrayList<TrashInfo> selectedList = new ArrayList<>();
        List<TrashInfo> unselectedList = new ArrayList<>();
        if (this.trashList != null && !this.trashList.isEmpty()) {
            Set<String> filterSet = new HashSet<>();
            if (mergeList != null && !mergeList.isEmpty()) {
                Iterator<TrashInfo> mergeIterator = mergeList.iterator();

                while (mergeIterator.hasNext()) {
                    TrashInfo t = mergeIterator.next();
                    filterSet.add("" + t.clearAdvice + t.clearType + t.packageName + t.dataType);
                }
            }

            Iterator<TrashInfo> iterator = this.trashList.iterator();

            while (iterator.hasNext()) {
                TrashInfo targetTrash = iterator.next();
                if (!filterSet.contains("" + targetTrash.clearAdvice + targetTrash.clearType + targetTrash.packageName + targetTrash.dataType)) {
                    if (targetTrash.isSelected) {
                        selectedList.add(targetTrash);
                    } else {
                        unselectedList.add(targetTrash);
                    }
                }
            }

            try {
                // If sorting throws, the failure is printed and trashList keeps its old contents,
                // because it is cleared only after both sorts succeed.
                Collections.sort(selectedList, new SizeDescComparator());
                Collections.sort(unselectedList, new SizeDescComparator());
                selectedList.addAll(unselectedList);
                this.trashList.clear();
                this.trashList.addAll(selectedList);
                // The holder receives selectedList itself, a separate list object from trashList.
                this.getCategoryHolder().setTrashList(selectedList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Returns null when trashList is empty; otherwise returns a possibly empty list of the entries
     * with that package name.
     */
    public final List<TrashInfo> trashByPackage(String pkgName) {
        List<TrashInfo> resultList = null;
        if (this.trashList != null && !this.trashList.isEmpty()) {
            resultList = new ArrayList<>();
            Iterator<TrashInfo> iterator = this.trashList.iterator();

            while (iterator.hasNext()) {
                TrashInfo trashInfo = iterator.next();
                if (trashInfo.packageName.equals(pkgName)) {
                    resultList.add(trashInfo);
                }
            }
        }

        return resultList;
    }

    /**
     * An empty process name becomes "unknown" before init, and the kill-by-flag option is set
     * right after init.
     */
    public final void initEngine() {
        if (this.engine == null) {
            this.engine = new ProcessClearController();
            if (this.engine != null) {
                if (TextUtils.isEmpty(this.processName)) {
                    this.processName = "unknown";
                }

                this.engine.init(this.appContext.getApplicationContext(), this.processName);
                this.engine.setOption("kill_process_by_flag", "on");
            }
        }
    }

    /**
     * Sets engine to null so that the next startScan creates a fresh engine.
     */
    public final void stopEngine() {
        if (this.engine != null) {
            this.engine.destroy();
            this.engine = null;
        }

    }

    /**
     * Reading the flag also clears it, so each switch to another app triggers at most one rescan.
     * A rescan is always needed when the last check is no longer recent. Within that window, only
     * the flag triggers one, and never while busy is set.
     */
    public final boolean needsRescan() {
        boolean gotoOtherApp = hasGotoOtherAppFlag(this.appContext);
        if (gotoOtherApp) {
            setGotoOtherAppFlag(this.appContext, false);
        }

        if (!this.getCategoryHolder().isRecentlyChecked()) {
            return true;
        } else {
            return busy ? false : gotoOtherApp;
        }
    }

    /**
     * Keeps running stats in preferences: the largest totalSize seen, the sum of all totals and
     * the number of cleans. For example, a stored max of 500, sum of 1000 and count of 2, followed
     * by a totalSize of 700, give max 700, sum 1700 and count 3.
     */
    public final void recordCleanStats() {
        Context context = this.appContext;
        int maxSize = PrefUtils.getInt(context, "m_m_m_sz", 0);
        if (this.totalSize > maxSize) {
            PrefUtils.putInt(context, "m_m_m_sz", this.totalSize);
            maxSize = this.totalSize;
        }

        int cumulativeSize = PrefUtils.getInt(context, "m_m_a_sz", 0);
        int cleanCount = PrefUtils.getInt(context, "m_m_cnt", 0);
        ++cleanCount;
        cumulativeSize += this.totalSize;
        PrefUtils.putInt(context, "m_m_a_sz", cumulativeSize);
        PrefUtils.putInt(context, "m_m_cnt", cleanCount);
        int average = cumulativeSize / cleanCount;
        int totalMb = maxSize / 1024;
        int avgMb = average / 1024;
    }

    /**
     * Does nothing while the engine is clearing. Without a forced restart and with no rescan
     * needed, trashList is refilled from the holder and the scan callback finishes at once.
     * Otherwise both lists are emptied and the engine scans. Any exception reports onFinished(-1).
     */
    public final void scanTrash(boolean forceRestart) {
        try {
            if (this.engine != null && !this.engine.isClearing()) {
                if (!this.needsRescan() && !forceRestart) {
                    if (this.trashList != null) {
                        this.trashList.clear();
                        List<TrashInfo> trashList = this.fetchTrashList();
                        if (trashList != null) {
                            this.trashList.addAll(trashList);
                        }
                    }

                    if (this.scanCallback != null) {
                        this.scanCallback.onFinished(0);
                    }
                } else {
                    if (this.trashList != null) {
                        this.trashList.clear();
                    }

                    this.getCategoryHolder().clearTrashList();
                    this.engine.scanProcesses(this.killMode, this.engineListener);
                }
            }
        } catch (Exception e) {
            if (this.scanCallback != null) {
                this.scanCallback.onFinished(-1);
            }
        }

    }

    /**
     * Posts only while a clear is running, so progress that arrives after sendFinished is dropped.
     */
    public final void sendProgress(String pkgName, int index, int total, int deltaSize, int cumulativeSize) {
        if (this.running) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = pkgName;
            msg.arg1 = index;
            msg.arg2 = total;
            this.handler.sendMessage(msg);
        }
    }

    /**
     * running is reset after posting, so only the first finish of each clear reaches the callback;
     * a nonzero engine result maps to what 3.
     */
    public final void sendFinished(boolean isSuccess, int index, int totalSize) {
        if (this.running) {
            Message msg = new Message();
            msg.what = isSuccess ? 3 : 2;
            msg.arg1 = totalSize;
            msg.arg2 = index;
            this.handler.sendMessage(msg);
            this.running = false;
        }
    }

    /**
     * Turns one scanned app into zero, one or two entries: a main entry for the app and, when
     * hasHeap holds, a memory-only entry for its clearable pids. hasHeap requires that the task
     * permission is missing and that clearablePids is non-empty.
     */
    public final void processAppInfo(AppPackageInfo appInfo) {
        if (appInfo != null) {
            boolean hasHeap = !this.hasTaskPermission && appInfo.clearablePids != null && appInfo.clearablePids.length > 0;
            int clearType = appInfo.getClearType();
            int skipState = ProcessClearController.getProtectState(appInfo);
            // For clear type 2, flags 6 and 7 produce no entries at all, and a skipState of 1
            // suppresses only the main entry.
            if (clearType == 2) {
                if (appInfo.flag == 6 || appInfo.flag == 7) {
                    return;
                }

                if (skipState != 1) {
                    this.addTrashInfo(appInfo, clearType, skipState, false, hasHeap);
                }

                if (hasHeap) {
                    this.addTrashInfo(appInfo, clearType, skipState, true, hasHeap);
                }
            } else if (clearType == 3) {
                if (hasHeap) {
                    this.addTrashInfo(appInfo, clearType, skipState, true, hasHeap);
                }
            } else if (ProcessClearController.shouldSelect(this.appContext, appInfo, clearType)) {
                this.addTrashInfo(appInfo, clearType, skipState, false, hasHeap);
                if (hasHeap) {
                    this.addTrashInfo(appInfo, clearType, skipState, true, hasHeap);
                }
            } else {
                if (appInfo.flag != 1 && appInfo.flag != 6) {
                    this.addTrashInfo(appInfo, clearType, skipState, false, hasHeap);
                }

                if (hasHeap) {
                    this.addTrashInfo(appInfo, clearType, skipState, true, hasHeap);
                }
            }

        }
    }

    /**
     * Builds one entry of type 31 labeled with the app's name and appends it to trashList, with
     * sizes taken from the app info and multiplied by 1024.
     */
    public final void addTrashInfo(AppPackageInfo appInfo, int clearType, int skipState, boolean isMemoryOnly, boolean hasHeap) {
        TrashInfo trashInfo = new TrashInfo();
        trashInfo.type = 31;
        trashInfo.desc = SystemUtils.getAppName(trashInfo.packageName = appInfo.packageName, this.packageManager);

        if (isMemoryOnly) {
            // A memory-only entry with nothing to clear is dropped and never reported.
            if (appInfo.clearMemory <= 0) {
                return;
            }

            // Memory-only entries set neither isSelected nor clearType here, and they carry the
            // pids that cleanTrashList clears by pid.
            trashInfo.dataType = 0;
            trashInfo.size = appInfo.clearMemory * 1024;
            trashInfo.bundle.putIntArray("clr_pids", appInfo.clearablePids);
            trashInfo.clearAdvice = "cache";
        } else {
            trashInfo.dataType = appInfo.flag;
            if (hasHeap) {
                // For example, used 300 and clear 100 give a size of 200 * 1024; when clear is not
                // below used, the full used memory is taken instead.
                int reclaimableMem = appInfo.usedMemory - appInfo.clearMemory;
                if (reclaimableMem > 0) {
                    trashInfo.size = reclaimableMem * 1024;
                } else {
                    trashInfo.size = appInfo.usedMemory * 1024;
                }
            } else {
                trashInfo.size = appInfo.usedMemory * 1024;
            }

            trashInfo.clearType = clearType;
            if (trashInfo.bundle != null) {
                boolean isWhitelist = skipState == 1;
                trashInfo.bundle.putBoolean("s_usr_white", isWhitelist);
            }

            boolean hasFreeClear = appInfo.bundle.getBoolean("importance");
            if (hasFreeClear) {
                trashInfo.bundle.putBoolean("a_clear", hasFreeClear);
            }

            int killFlag = appInfo.bundle.getInt("killFlag", 0);
            if (killFlag != 0) {
                trashInfo.bundle.putInt("killFlag", killFlag);
            }

            // Selection follows the same controller rule that processAppInfo uses to decide which
            // entries to build.
            trashInfo.isSelected = ProcessClearController.shouldSelect(this.appContext, appInfo, clearType);
        }

        // Only selected entries add to foundSize and reach onFoundJunk. A throwing callback is
        // caught and printed, so the entry is still appended.
        if (trashInfo.isSelected && this.scanCallback != null) {
            this.foundSize = (int) (this.foundSize + trashInfo.size);

            try {
                this.scanCallback.onFoundJunk(this.foundSize, trashInfo.size, null);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

        this.trashList.add(trashInfo);
    }

    /**
     * Orders entries by size, largest first. Equal sizes compare as 0, so the stable
     * Collections.sort keeps their scan order.
     */
    public class SizeDescComparator implements Comparator<TrashInfo> {
        @Override
        public int compare(TrashInfo o1, TrashInfo o2) {
            if (o1.size < o2.size) {
                return 1;
            } else {
                return o1.size > o2.size ? -1 : 0;
            }
        }
    }

    /**
     * Process-wide holder of the last scan's list and of the time of the last clear check, shared
     * by every scanner.
     */
    public static class TrashCategoryHolder {
        public static TrashCategoryHolder instance;
        public TrashCategory category;
        public long lastCheckTime = 0L;

        /**
         * Synchronized on the class, so concurrent first calls create a single instance, and its
         * category is created before the instance is returned.
         */
        public static synchronized TrashCategoryHolder getInstance() {
            if (instance == null) {
                instance = new TrashCategoryHolder();
                if (instance != null) {
                    instance.createCategory();
                }
            }

            return instance;
        }

        public final synchronized void createCategory() {
            if (this.category == null) {
                this.category = new TrashCategory(31);
            }
        }

        public TrashCategory getCategory() {
            return this.category;
        }

        // A check within the last 30 seconds counts as recent
        public synchronized boolean isRecentlyChecked() {
            return SystemClock.elapsedRealtime() - this.lastCheckTime <= 30000L;
        }

        /**
         * Dropping the list makes fetchTrashList return null until mergeTrash stores a new one.
         */
        public synchronized void clearTrashList() {
            if (this.category.trashInfoList != null) {
                this.category.trashInfoList = null;
            }

        }

        public synchronized void markChecked() {
            this.lastCheckTime = SystemClock.elapsedRealtime();
        }

        /**
         * A null list is ignored, so the previous list stays in place.
         */
        public synchronized void setTrashList(ArrayList<TrashInfo> trashInfoList) {
            if (this.category != null && trashInfoList != null) {
                this.category.trashInfoList = trashInfoList;
                this.onTrashChanged();
            }

        }

        /**
         * Empty hook, run after each list is stored.
         */
        public void onTrashChanged() {
        }
    }
}
