/*
 * Scans running apps through a ProcessClearController, turns each found package into TrashInfo
 * entries, and later clears the chosen processes or packages. startScan creates the controller on
 * first use and either reuses the list held in the shared CategoryCache or runs a fresh scan. A
 * fresh scan's results arrive through processListener, are classified into trashInfos and then
 * sorted. cleanTrash splits the selected entries into pid and package lists, removes them from
 * trashInfos and hands them to the controller, whose clearListener posts progress and completion
 * to uiHandler so clearCallback runs on the main thread. The static scanning flag, callbackEnabled
 * and stopPending coordinate a clear in flight with shouldSkipScan and reset.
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
import java.util.List;
import java.util.Set;

public class TrashCleaner {

    public ICallbackClear clearCallback;
    public ICallbackScan2 scanCallback;
    public final Context context;
    /**
     * Static, so one flag spans every instance; cleanTrashImpl sets it, clearListener.onFinished
     * and reset clear it, and shouldSkipScan reads it.
     */
    public static boolean scanning = false;
    /**
     * Set once by the constructor's permission probe and read in classifyPackage's memory-entry
     * check.
     */
    public boolean hasPidSupport;

    /**
     * Filled lazily by getCategory with the process-wide CategoryCache singleton.
     */
    public CategoryCache categoryHolder;
    public String processTag;
    public ProcessClearController.ScanListener processCallback;
    public ProcessClearController processClearer = null;
    public PackageManager packageManager = null;
    /**
     * Working list of scan results; sortAndMerge keeps it ordered with selected entries first and
     * mirrors it into the cache, and doScan refills it from the cache.
     */
    public final List<TrashInfo> trashInfos = new ArrayList<>();
    /**
     * True from the start of a clear until the first finish message is posted; it gates both
     * postProgress and postFinish.
     */
    public boolean callbackEnabled;
    /**
     * Set by reset(true) while a clear runs, so the controller is destroyed in
     * clearListener.onFinished instead of during the clear.
     */
    public boolean stopPending;
    public boolean stopped;
    /**
     * junkCount and totalSize count and sum every item passed to the latest cleanTrashImpl call,
     * selected or not; totalSize feeds recordStats.
     */
    public int junkCount = 0;
    public int totalSize = 0;
    /**
     * Mode passed unchanged to both scanProcesses and clearProcesses.
     */
    public int clearMode = 2;

    /**
     * Caches the PackageManager used later to look up app names for entries.
     */
    public TrashCleaner(Context context, String processTag) {
        this.context = context;
        this.processTag = processTag;
        packageManager = context.getPackageManager();
        // Probe whether the platform defines the REAL_GET_TASKS permission
        try {
            Manifest.permission.class.getDeclaredField("REAL_GET_TASKS");
            hasPidSupport = true;
        } catch (NoSuchFieldException e) {
            hasPidSupport = false;
        }
    }

    /**
     * Runs on the main looper, so clearCallback is called on the main thread whatever thread
     * posts. Code 2 reports onFinished(0), 3 reports onFinished(1) and 4 reports progress; other
     * codes are dropped, and after reset has nulled the callback each case does nothing.
     */
    public final Handler uiHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void dispatchMessage(Message msg) {
            switch (msg.what) {
                case 2: {
                    if (clearCallback != null) {
                        clearCallback.onFinished(0);
                    }
                    break;
                }
                case 3: {
                    if (clearCallback != null) {
                        clearCallback.onFinished(1);
                    }
                    break;
                }
                case 4: {
                    String pkg = (String) msg.obj;
                    int current = msg.arg1;
                    int total = msg.arg2;
                    if (clearCallback != null) {
                        // The package name arrives in obj and the index and total in arg1 and
                        // arg2, the layout postProgress uses.
                        clearCallback.onProgress(current, total, null, -1, pkg);
                    }
                    break;
                }
            }
        }
    };
    /**
     * Running total of the sizes of selected entries during one scan; processListener.onStart
     * resets it and addTrashInfo adds to it.
     */
    public int foundSize = 0;
    /**
     * Receives scan events from the controller and forwards them to scanCallback and
     * processCallback.
     */
    public final ProcessClearController.ScanListener processListener = new ProcessClearController.ScanListener() {
        @Override
        public void onStart() {
            foundSize = 0;
            if (scanCallback != null) {
                scanCallback.onStart();
            }
            if (processCallback != null) {
                processCallback.onStart();
            }
        }

        @Override
        public void onItemFound(AppPackageInfo pkgInfo, int position, int total) {
            if (scanCallback != null) {
                // Entries are collected only while a scan callback is registered, so a scan with
                // only processCallback set leaves trashInfos empty.
                classifyPackage(pkgInfo);
            }
            if (processCallback != null) {
                processCallback.onItemFound(pkgInfo, processClearer.totalUsedMemory, processClearer.clearedMemory);
            }
        }

        @Override
        public void onFinished(int status, int i1, int i2) {
            // Sorting before notifying means scanCallback already sees trashInfos and the cached
            // list in order.
            sortTrash();
            if (scanCallback != null) {
                scanCallback.onFinished(0);
            }
            if (processCallback != null) {
                processCallback.onFinished(status, i1, i2);
            }
        }
    };
    /**
     * Receives clear events; sum is the running memory total for one clear pass and is reset in
     * onStart.
     */
    public final ProcessClearController.ClearListener clearListener = new ProcessClearController.ClearListener() {
        int sum = 0;

        @Override
        public void onStart() {
            if (clearCallback != null) {
                clearCallback.onStart();
            }
            sum = 0;
        }

        @Override
        public void onProgress(int kind, String name, int memory, int progress, int total) {
            sum += memory;
            postProgress(name, progress, total, memory, sum);
        }

        @Override
        public void onFinished(int reason, int count, int current) {
            scanning = false;
            // A nonzero reason becomes message 3 and onFinished(1), and zero becomes message 2 and
            // onFinished(0). The destroy deferred by reset(true) runs only after this finish is
            // posted.
            postFinish(reason != 0, 0, current);
            if (stopPending && processClearer != null) {
                stopPending = false;
                processClearer.destroy();
            }
        }
    };


    /**
     * Returns true when a fresh scan is wanted: doScan reuses the cached list only when this
     * returns false and force is false. The goto flag is reset before the freshness check, so a
     * call with a stale cache still clears it. Example: cache refreshed 10 s ago, flag set and no
     * clear in flight gives true, while the same state with the flag unset gives false.
     */
    public final boolean shouldSkipScan() {
        boolean hasFlag = getGotoFlag(context);
        if (hasFlag) {
            setGotoFlag(context, false);
        }
        CategoryCache cache = getCategory();
        if (!cache.isFresh()) {
            return true;
        }
        return !scanning && hasFlag;
    }

    public final void sortTrash() {
        sortAndMerge(null);
    }

    public final void stopProcessClear() {
        if (processClearer != null) {
            processClearer.destroy();
        }
    }

    /**
     * Keeps a running maximum, a running sum and a run count of totalSize in preferences. Example:
     * a stored sum of 3,000 and count of 2 with totalSize 1,000 become a sum of 4,000 and a count
     * of 3, and the maximum changes only if 1,000 exceeds it.
     */
    public final void recordStats() {
        Context ctx = context;
        int largest = PrefUtils.getInt(ctx, "m_m_m_sz", 0);
        if (totalSize > largest) {
            PrefUtils.putInt(ctx, "m_m_m_sz", totalSize);
            largest = totalSize;
        }
        int aggregate = PrefUtils.getInt(ctx, "m_m_a_sz", 0);
        int runs = PrefUtils.getInt(ctx, "m_m_cnt", 0) + 1;
        aggregate += totalSize;
        PrefUtils.putInt(ctx, "m_m_a_sz", aggregate);
        PrefUtils.putInt(ctx, "m_m_cnt", runs);
        int avgKb = aggregate / runs / 1024;
        int maxKb = largest / 1024;
    }

    /**
     * The controller is created lazily on the first scan, and doScan then chooses between cached
     * results and a fresh scan.
     */
    public void startScan(boolean force) {
        if (processClearer == null) {
            initProcessor();
        }
        if (processClearer != null) {
            doScan(force);
        }
    }

    /**
     * Passes false, so the controller is destroyed at once even if a clear is running.
     */
    public void stopScan() {
        reset(false);
    }

    public void resumeClear() {
        if (processClearer != null) {
            try {
                processClearer.clearLists();
            } catch (Exception ignored) {
            }
        }
    }

    public void pauseClear() {
        if (processClearer != null) {
            processClearer.reset();
        }
    }

    public void setProcessCallback(ProcessClearController.ScanListener callback) {
        processCallback = callback;
    }

    /**
     * Only non-null callbacks that differ from the current ones replace them, so passing null
     * keeps the old callback; reset is what clears them.
     */
    public void setCallbacks(ICallbackScan2 scanCallback, ICallbackClear clearCallback) {
        if (scanCallback != null && this.scanCallback != scanCallback) {
            this.scanCallback = scanCallback;
        }
        if (clearCallback != null && this.clearCallback != clearCallback) {
            this.clearCallback = clearCallback;
        }
    }

    /**
     * Drops from trashInfos every entry whose key matches an entry of previous, then rebuilds the
     * list as selected entries followed by unselected ones, each group largest first, and
     * publishes it to the cache. With previous null nothing is dropped and the call only re-sorts.
     * An empty trashInfos returns early and leaves the cache untouched.
     */
    public final void sortAndMerge(List<TrashInfo> previous) {
        List<TrashInfo> merged = new ArrayList<>();
        List<TrashInfo> others = new ArrayList<>();
        if (trashInfos == null || trashInfos.isEmpty()) {
            return;
        }
        Set<String> tokens = new HashSet<>();
        if (previous != null && !previous.isEmpty()) {
            for (TrashInfo info : previous) {
                // The key joins clearAdvice, clearType, packageName and dataType, and the leading
                // empty string forces string concatenation; for example "cache", 2, "p", 0 gives
                // "cache2p0".
                String token = "" + info.clearAdvice + info.clearType + info.packageName + info.dataType;
                tokens.add(token);
            }
        }
        for (TrashInfo info : trashInfos) {
            String token = "" + info.clearAdvice + info.clearType + info.packageName + info.dataType;
            if (tokens.contains(token)) {
                continue;
            }
            if (info.isSelected) {
                merged.add(info);
            } else {
                others.add(info);
            }
        }
        try {
            Comparator<TrashInfo> comparator = new SizeDescComparator();
            Collections.sort(merged, comparator);
            Collections.sort(others, comparator);
            merged.addAll(others);
            trashInfos.clear();
            trashInfos.addAll(merged);
            CategoryCache cache = getCategory();
            // The cache receives merged, a list separate from trashInfos, so doScan can clear
            // trashInfos and then copy the cached list back into it without emptying it.
            cache.setTrashList((ArrayList<TrashInfo>) merged);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears the shared scanning flag and both callbacks. With reuse false, or with no clear in
     * flight, the controller is destroyed now; with reuse true during a clear, stopPending defers
     * the destroy to clearListener.onFinished.
     */
    public void reset(boolean reuse) {
        scanning = false;
        scanCallback = null;
        clearCallback = null;
        if (!reuse) {
            stopProcessClear();
        } else if (callbackEnabled) {
            stopPending = true;
        } else {
            stopProcessClear();
        }
    }

    /**
     * Clears only the selected entries and refreshes the cache timestamp.
     */
    public boolean cleanTrash(List<TrashInfo> items) {
        return cleanTrashImpl(items, false);
    }

    /**
     * Starts an asynchronous clear; true means the controller accepted the request, not that
     * clearing has finished. The cache is marked refreshed only for a nonempty list when
     * ignoreScan is false. The counters reset before the null checks, so a rejected call still
     * leaves them at 0.
     */
    public boolean cleanTrashImpl(List<TrashInfo> items, boolean ignoreScan) {
        if (items != null && !items.isEmpty()) {
            if (!ignoreScan) {
                getCategory().markRefreshed();
            }
        }
        junkCount = 0;
        totalSize = 0;
        if (items == null) {
            return false;
        }
        if (processClearer == null) {
            return false;
        }
        callbackEnabled = true;
        scanning = true;

        ArrayList<String> packages = new ArrayList<>();
        ArrayList<String> pids = new ArrayList<>();
        List<TrashInfo> acceptedItems = new ArrayList<>();
        boolean hadPids = false;

        // Every item is counted, but only selected ones, or all of them when ignoreScan is true,
        // are cleared. Example: an item with clr_pids [120, 121] adds "120" and "121" to pids and
        // no package, while an item without pids adds its packageName to packages.
        for (TrashInfo info : items) {
            junkCount++;
            totalSize += info.size;
            if (info.isSelected || ignoreScan) {
                int[] clearablePids = info.bundle.getIntArray("clr_pids");
                if (clearablePids == null || clearablePids.length <= 0) {
                    packages.add(info.packageName);
                    acceptedItems.add(info);
                    continue;
                }
                hadPids = true;
                for (int pid : clearablePids) {
                    pids.add(String.valueOf(pid));
                }
                acceptedItems.add(info);
            }
        }
        // Removes the cleared entries from trashInfos and the cache: after a normal clear the
        // accepted items, when any item had pids every passed item, and otherwise every entry of
        // each passed package.
        if (!ignoreScan) {
            recordStats();
            sortAndMerge(acceptedItems);
        } else if (hadPids) {
            sortAndMerge(items);
        } else if (items != null) {
            for (TrashInfo info : items) {
                List<TrashInfo> targets = getTrashForPackage(info.packageName);
                if (targets != null) {
                    sortAndMerge(targets);
                }
            }
        }
        try {
            if (processClearer == null) {
                return true;
            }
            // Results come back through clearListener, which resets scanning and posts the finish.
            processClearer.clearProcesses(clearMode, pids, packages, clearListener, ignoreScan);
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    /**
     * Returns null when trashInfos is empty and an empty list when nothing matches; matching uses
     * packageName only.
     */
    public final List<TrashInfo> getTrashForPackage(String pkg) {
        if (trashInfos == null || trashInfos.isEmpty()) {
            return null;
        }
        List<TrashInfo> matches = new ArrayList<>();
        for (TrashInfo info : trashInfos) {
            if (info.packageName.equals(pkg)) {
                matches.add(info);
            }
        }
        return matches;
    }

    /**
     * Posts at most one finish per clear because callbackEnabled is cleared right after sending;
     * the handler ignores arg1 and arg2 for finish messages.
     */
    public final void postFinish(boolean result, int total, int count) {
        if (callbackEnabled) {
            Message msg = new Message();
            msg.what = result ? 3 : 2;
            msg.arg1 = count;
            msg.arg2 = total;
            uiHandler.sendMessage(msg);
            callbackEnabled = false;
        }
    }

    /**
     * Posts nothing outside a clear or after its finish has been sent, since callbackEnabled is
     * false then.
     */
    public final void postProgress(String pkg, int index, int total, int stage, int sum) {
        if (callbackEnabled) {
            Message msg = new Message();
            msg.what = 4;
            msg.obj = pkg;
            msg.arg1 = index;
            msg.arg2 = total;
            uiHandler.sendMessage(msg);
        }
    }

    /**
     * Persists the choice, which addTrashInfo reads back for memory entries of the same package
     * and clear type, then copies isSelected to the first trashInfos entry with the same package
     * and clear type. Store failures are ignored so the in-memory update still happens.
     */
    public void updateSelection(TrashInfo info) {
        if (info == null) {
            return;
        }
        try {
            ProcessChoiceStore repository = ProcessChoiceStore.getInstance(context);
            repository.setChoice(info.packageName, info.clearType, info.isSelected);
        } catch (Exception e) {
            // ignored
        }
        boolean updated = false;
        if (trashInfos != null) {
            for (TrashInfo existing : trashInfos) {
                if (existing.packageName.equals(info.packageName)
                        && existing.clearType == info.clearType) {
                    existing.isSelected = info.isSelected;
                    updated = true;
                    break;
                }
            }
        }
    }

    /**
     * Decides which entries a scanned package yields. Clear type 2 skips flags 6 and 7 and adds a
     * normal entry unless the protect state is 1; type 3 adds only a memory entry; other types add
     * a normal entry when shouldSelect allows it or when the flag is neither 1 nor 6. A memory
     * entry is added alongside only when hasMemory is true.
     */
    public final void classifyPackage(AppPackageInfo info) {
        if (info == null) {
            return;
        }
        stopped = false;
        boolean hasMemory = false;
        if (0 != 0 && !hasPidSupport && info.clearablePids != null && info.clearablePids.length > 0) {
            hasMemory = true;
        }
        int clearType = info.getClearType();
        int state = ProcessClearController.getProtectState(info);
        if (clearType == 2) {
            if (info.flag == 6 || info.flag == 7) {
                return;
            }
            if (state != 1) {
                addTrashInfo(info, clearType, state, false, hasMemory);
            }
            if (hasMemory) {
                addTrashInfo(info, clearType, state, true, hasMemory);
            }
        } else if (clearType == 3) {
            if (hasMemory) {
                addTrashInfo(info, clearType, state, true, hasMemory);
            }
        } else {
            boolean allowed = ProcessClearController.shouldSelect(context, info, clearType);
            if (allowed) {
                addTrashInfo(info, clearType, state, false, hasMemory);
                if (hasMemory) {
                    addTrashInfo(info, clearType, state, true, hasMemory);
                }
            } else {
                if (info.flag != 1 && info.flag != 6) {
                    addTrashInfo(info, clearType, state, false, hasMemory);
                }
                if (hasMemory) {
                    addTrashInfo(info, clearType, state, true, hasMemory);
                }
            }
        }
    }

    /**
     * Builds one TrashInfo of type 31, appends it to trashInfos and reports its size to
     * scanCallback when it is selected. A memory entry uses clearMemory and the saved choice,
     * while a normal entry uses the package flag, used memory and shouldSelect.
     */
    public final void addTrashInfo(AppPackageInfo info, int clearType, int state, boolean isMemory, boolean hasMemory) {
        TrashInfo trashInfo = new TrashInfo();
        trashInfo.type = 31;
        trashInfo.packageName = info.packageName;
        trashInfo.desc = SystemUtils.getAppName(trashInfo.packageName, packageManager);
        if (isMemory) {
            // A memory entry with nothing to reclaim is dropped before it is added or reported.
            if (info.clearMemory <= 0) {
                return;
            }
            trashInfo.dataType = 0;
            // Sizes are scaled by 1024; for example, a clearMemory of 512 gives 524,288.
            trashInfo.size = info.clearMemory * 1024;
            ProcessChoiceStore repository = ProcessChoiceStore.getInstance(context);
            Boolean stored = repository.getChoice(info.packageName, clearType);
            // Only an explicitly stored false unselects the entry; a missing choice (null) selects
            // it.
            if (stored != null && !stored) {
                trashInfo.isSelected = false;
            } else {
                trashInfo.isSelected = true;
            }
            trashInfo.bundle.putIntArray("clr_pids", info.clearablePids);
            trashInfo.clearAdvice = "cache";
        } else {
            trashInfo.dataType = info.flag;
            if (hasMemory) {
                // When hasMemory is true the memory entry already counts clearMemory, so this
                // entry counts the rest and the two together count used memory once. Example: used
                // 800 and clear 300 give 500 * 1024 = 512,000, while used 300 and clear 300 give 0
                // and fall back to 300 * 1024.
                int reclaim = info.usedMemory - info.clearMemory;
                trashInfo.size = reclaim > 0 ? reclaim * 1024 : info.usedMemory * 1024;
            } else {
                trashInfo.size = info.usedMemory * 1024;
            }
            trashInfo.clearType = clearType;
            if (trashInfo.bundle != null) {
                boolean whitelisted = state == 1;
                trashInfo.bundle.putBoolean("s_usr_white", whitelisted);
            }
            boolean alive = info.bundle.getBoolean("importance");
            if (alive) {
                trashInfo.bundle.putBoolean("a_clear", alive);
            }
            int killFlag = info.bundle.getInt("killFlag", 0);
            if (killFlag != 0) {
                trashInfo.bundle.putInt("killFlag", killFlag);
            }
            trashInfo.isSelected = ProcessClearController.shouldSelect(context, info, clearType);
        }
        if (trashInfo.isSelected && scanCallback != null) {
            foundSize = (int) (foundSize + trashInfo.size);
            // A throwing callback is logged and ignored so the entry is still added.
            try {
                scanCallback.onFoundJunk(foundSize, trashInfo.size, null);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
        trashInfos.add(trashInfo);
    }

    /**
     * Writes the preference only when the value changes.
     */
    public static void setGotoFlag(Context ctx, boolean v) {
        boolean before = PrefUtils.getBoolean(ctx, "key_has_goto_other_app", false);
        if (v != before) {
            PrefUtils.putBoolean(ctx, "key_has_goto_other_app", v);
        }
    }

    public static boolean getGotoFlag(Context ctx) {
        return PrefUtils.getBoolean(ctx, "key_has_goto_other_app", false);
    }

    /**
     * Any exception while choosing a path or starting the scan is reported as onFinished(-1).
     */
    public final void doScan(boolean force) {
        try {
            // The scan does nothing when processClearer.isClearing() returns true.
            if (processClearer == null || processClearer.isClearing()) {
                return;
            }
            if (!shouldSkipScan() && !force) {
                // Cached path: trashInfos becomes a copy of the cached list, and scanCallback
                // finishes with 0 without a scan.
                if (trashInfos != null) {
                    trashInfos.clear();
                    List<TrashInfo> cached = getTrashList();
                    if (cached != null) {
                        trashInfos.addAll(cached);
                    }
                }
                if (scanCallback != null) {
                    scanCallback.onFinished(0);
                }
            } else {
                if (trashInfos != null) {
                    trashInfos.clear();
                }
                // Fresh path: both lists are emptied first so entries from processListener start
                // from nothing.
                getCategory().clearTrashList();
                processClearer.scanProcesses(clearMode, processListener);
            }
        } catch (Exception e) {
            if (scanCallback != null) {
                scanCallback.onFinished(-1);
            }
        }
    }

    public CategoryCache getCategory() {
        if (categoryHolder == null) {
            return categoryHolder = CategoryCache.getInstance();
        }
        return categoryHolder;
    }

    /**
     * Returns the cache's own list object rather than a copy, or null when nothing is cached.
     */
    public List<TrashInfo> getTrashList() {
        ArrayList<TrashInfo> list = null;
        TrashCategory category = getCategory().getCategory();
        if (category != null && category.trashInfoList != null) {
            list = category.trashInfoList;
        }
        return list;
    }

    /**
     * Falls back to the tag "unknown" when processTag is empty, and initializes the controller
     * with the application context.
     */
    public final void initProcessor() {
        if (processClearer == null && (processClearer = new ProcessClearController()) != null) {
            if (TextUtils.isEmpty(processTag)) {
                processTag = "unknown";
            }
            processClearer.init(context.getApplicationContext(), processTag);
            processClearer.setOption("kill_process_by_flag", "on");
        }
    }

    /**
     * Process-wide singleton holding one TrashCategory of type 31 and the time of the last clear
     * request; its synchronized methods lock on the instance, and getInstance locks on the class.
     */
    public static class CategoryCache {
        public static CategoryCache instance;
        public TrashCategory category;
        public long lastRefresh = 0L;

        public final synchronized void ensureCategory() {
            if (category == null) {
                category = new TrashCategory(31);
            }
        }

        public TrashCategory getCategory() {
            return category;
        }

        public static synchronized CategoryCache getInstance() {
            if (instance == null && (instance = new CategoryCache()) != null) {
                instance.ensureCategory();
            }
            return instance;
        }

        /**
         * Fresh means at most 30,000 ms of elapsedRealtime since markRefreshed; while lastRefresh
         * is still 0 this holds only during the first 30 s after boot.
         */
        public synchronized boolean isFresh() {
            long now = SystemClock.elapsedRealtime();
            return now - lastRefresh <= 30000L;
        }

        public synchronized void clearTrashList() {
            if (category.trashInfoList != null) {
                category.trashInfoList = null;
            }
        }

        public synchronized void markRefreshed() {
            lastRefresh = SystemClock.elapsedRealtime();
        }

        /**
         * A null list is ignored and the previous list stays; onChanged is an empty hook that
         * subclasses may override.
         */
        public synchronized void setTrashList(ArrayList<TrashInfo> list) {
            if (category != null && list != null) {
                category.trashInfoList = list;
                onChanged();
            }
        }

        public void onChanged() {
        }
    }

    /**
     * Orders entries by size, largest first, comparing instead of subtracting so large sizes
     * cannot overflow; Collections.sort is stable, so equal sizes keep their order. Example: sizes
     * 10, 30, 20 become 30, 20, 10.
     */
    public class SizeDescComparator implements Comparator<TrashInfo> {
        @Override
        public int compare(TrashInfo o1, TrashInfo o2) {
            if (o1.size < o2.size) {
                return 1;
            }
            if (o1.size > o2.size) {
                return -1;
            }
            return 0;
        }
    }
}
