package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;

import com.dratetor.cleansdk.ResultSummaryInfo;
import com.dratetor.cleansdk.processclear.ICallbackScan2;
import com.dratetor.cleansdk.sdk.utils.SystemUtils;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.impl.trashclear.TrashClearCallbackHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;

/**
 * The trash engine of one scan mode. startScan runs TrashScanTask (path, disk and rule-based
 * phases) on its own thread and sorts what it finds into categories; the selection is toggled
 * per item or category, and clear deletes the selected items. Events reach the registered
 * callbacks on the main thread.
 *
 * Groups: 0 is every item, 3 the items that are safe to clean (clearType 2). The running apps of
 * the memory category (31) come from the process cleaner (TrashCleaner), which scans beside the
 * disk scan; the scan ends when both have.
 */
public class TrashScanManager {
    public static final int STATE_IDLE = 0;
    public static final int STATE_SCANNING = 1;
    public static final int STATE_CLEARING = 2;

    public final Context context;
    public final int mode;
    /** The parent id of this mode's categories: 12 for the one-key clean (mode 3), else 13. */
    public final int rootId;
    public final int[] scanTypes;
    public final TrashClearCallbackHelper callbacks = new TrashClearCallbackHelper();
    public final Set<String> holders = new HashSet<String>();
    public final LinkedHashMap<Integer, TrashCategory> categories = new LinkedHashMap<Integer, TrashCategory>();
    public final Map<TrashInfo, ApkEntry> entries = new HashMap<TrashInfo, ApkEntry>();
    public volatile int state = STATE_IDLE;
    public volatile boolean scanFinished;
    public TrashScanTask scanner;
    public TrashCleaner memoryCleaner;
    /** The parts of the running scan that have not ended yet (the disk scan, the memory scan). */
    public int pendingParts;

    public TrashScanManager(Context context, int mode) {
        this.context = context.getApplicationContext();
        this.mode = mode;
        this.rootId = mode == 3 ? 12 : 13;
        this.scanTypes = mode == 3 ? new int[]{32, 36, 33, 323, 31, 34} : new int[]{37, 35, 33, 34, 38};
    }

    public synchronized void attach(String tag) {
        holders.add(tag);
    }

    /** Drops tag's hold; a scan that nobody holds any more is stopped. The results stay. */
    public synchronized void release(String tag) {
        holders.remove(tag);
        if (holders.isEmpty()) {
            stopScan();
        }
    }

    public void registerCallbacks(TrashClearCallbackHelper.TrashScanCallback scan, TrashClearCallbackHelper.TrashClearCallback clear,
            TrashClearCallbackHelper.TrashClearExpandCallback expand) {
        callbacks.register(scan, clear, expand);
    }

    public void unregisterCallbacks(TrashClearCallbackHelper.TrashScanCallback scan, TrashClearCallbackHelper.TrashClearCallback clear,
            TrashClearCallbackHelper.TrashClearExpandCallback expand) {
        callbacks.unregister(scan, clear, expand);
    }

    public int getState() {
        return state;
    }

    public boolean isScanning() {
        return state == STATE_SCANNING;
    }

    /** A scan ran to its end since the last start. */
    public boolean isScanFinished() {
        return scanFinished;
    }

    /** The storage roots the scan walks, shown while it runs. */
    public List<String> getScanTitles() {
        return ExternalDirs.getExternalDirs(context);
    }

    public synchronized boolean hasSysCache() {
        for (TrashInfo info : entries.keySet()) {
            if (info.type == 322) {
                return true;
            }
        }
        return false;
    }

    /** Does nothing while a scan or a clean runs. */
    public synchronized void startScan() {
        if (state != STATE_IDLE) {
            return;
        }
        state = STATE_SCANNING;
        scanFinished = false;
        categories.clear();
        entries.clear();
        final TrashScanTask task = new TrashScanTask(context);
        task.setup(mode, scanTypes, new ScanTaskCallback() {
            @Override
            public void onStart() {
                callbacks.scanCallback.onStart();
            }

            @Override
            public void onProgress(int index, int total, String status) {
                callbacks.scanCallback.onProgressUpdate(index, total);
            }

            @Override
            public void onResult(ApkEntry result) {
                long[] sizes = add(result);
                callbacks.scanCallback.onDataUpdate(1, sizes[0], sizes[1]);
            }

            @Override
            public void onSingleTaskEnd(int code) {
                callbacks.expandCallback.onDataChanged();
            }

            @Override
            public void onFinished(int state) {
            }
        });
        scanner = task;
        pendingParts = 1;
        if (TrashScanTask.containsCode(scanTypes, 31)) {
            pendingParts++;
            scanMemory(task);
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    task.runScan();
                } finally {
                    finishScan(task);
                }
            }
        }, "TrashScan").start();
    }

    /** Lists the running apps that can be closed into the memory category (31). */
    public final void scanMemory(final TrashScanTask task) {
        final TrashCleaner cleaner = new TrashCleaner(context, "clear");
        memoryCleaner = cleaner;
        cleaner.setCallbacks(new ICallbackScan2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFoundJunk(long totalSize, long size, TrashInfo info) {
            }

            @Override
            public void onFinished(int result) {
                synchronized (TrashScanManager.this) {
                    if (scanner == task && !task.isCancelled()) {
                        for (TrashInfo info : cleaner.trashInfos) {
                            file(31, info);
                        }
                    }
                }
                finishScan(task);
            }
        }, null);
        cleaner.startScan(true);
    }

    /** Ends one part of the scan; the last part to end reports the finish. */
    public final void finishScan(TrashScanTask task) {
        boolean cancelled = task.isCancelled();
        synchronized (this) {
            if (scanner != task || --pendingParts > 0) {
                return;
            }
            scanner = null;
            scanFinished = !cancelled;
            state = STATE_IDLE;
        }
        callbacks.scanCallback.onFinish(cancelled);
    }

    public synchronized void stopScan() {
        if (scanner != null) {
            scanner.cancel();
        }
    }

    /**
     * Files a found item under its category; returns the found and the selected bytes so far.
     */
    public synchronized long[] add(ApkEntry entry) {
        int code = entry.code == 321 || entry.code == 322 || entry.code == 324 ? 32 : entry.code;
        TrashInfo info = toTrashInfo(entry, context.getPackageManager());
        file(code, info);
        entries.put(info, entry);
        ResultSummaryInfo all = getSummary(0);
        return new long[]{all.size, all.selectedSize};
    }

    public final void file(int code, TrashInfo info) {
        TrashCategory category = categories.get(code);
        if (category == null) {
            category = new TrashCategory(code);
            category.trashInfoList = new ArrayList<TrashInfo>();
            categories.put(code, category);
        }
        category.trashInfoList.add(info);
        update(category);
    }

    public static TrashInfo toTrashInfo(ApkEntry entry, PackageManager pm) {
        entry.prepare();
        TrashInfo info = new TrashInfo();
        info.type = entry.code;
        info.dataType = entry.type;
        info.packageName = entry.packageName;
        info.path = entry.path;
        info.size = entry.size;
        info.desc = entry.code == 321 ? SystemUtils.getAppName(entry.packageName, pm) : entry.description;
        info.isSelected = entry.selected;
        info.isInWhiteList = entry.whitelisted;
        info.clearType = 2;
        return info;
    }

    /** Recounts a category's totals after its items or their selection changed. */
    public static void update(TrashCategory category) {
        category.size = 0;
        category.selectedSize = 0;
        category.count = 0;
        category.selectedCount = 0;
        boolean all = true;
        for (TrashInfo info : category.trashInfoList) {
            category.size += info.size;
            category.count++;
            if (info.isSelected) {
                category.selectedSize += info.size;
                category.selectedCount++;
            } else if (!info.isInWhiteList) {
                all = false;
            }
        }
        category.isSelectedAll = all && category.selectedCount > 0;
    }

    /** This mode's category of that type, or null when there is none (or parentId is another mode's). */
    public synchronized TrashCategory getCategory(int parentId, int type) {
        return parentId == rootId ? categories.get(type) : null;
    }

    public static boolean inGroup(TrashInfo info, int group) {
        return group != 3 || info.clearType == 2;
    }

    public synchronized ResultSummaryInfo getSummary(int group) {
        ResultSummaryInfo summary = new ResultSummaryInfo();
        for (TrashCategory category : categories.values()) {
            for (TrashInfo info : category.trashInfoList) {
                if (inGroup(info, group)) {
                    summary.size += info.size;
                    summary.count++;
                    if (info.isSelected) {
                        summary.selectedSize += info.size;
                        summary.selectedCount++;
                    }
                }
            }
        }
        return summary;
    }

    public synchronized List<TrashInfo> getTrashList(int parentId, int group) {
        List<TrashInfo> list = new ArrayList<TrashInfo>();
        if (parentId == rootId) {
            for (TrashCategory category : categories.values()) {
                for (TrashInfo info : category.trashInfoList) {
                    if (inGroup(info, group)) {
                        list.add(info);
                    }
                }
            }
        }
        return list;
    }

    /** Flips an item in or out of the selection; whitelisted items stay out. */
    public synchronized void removeItem(TrashInfo info) {
        if (info.isInWhiteList) {
            return;
        }
        info.isSelected = !info.isSelected;
        for (TrashCategory category : categories.values()) {
            if (category.trashInfoList.contains(info)) {
                update(category);
            }
        }
    }

    /** Selects every item of the category, or none when all were selected. */
    public synchronized void removeCategory(TrashCategory category) {
        boolean select = !category.isSelectedAll;
        for (TrashInfo info : category.trashInfoList) {
            if (!info.isInWhiteList) {
                info.isSelected = select;
            }
        }
        update(category);
    }

    /**
     * The advice of each selected item that needs care (clearType 1), by item type: cleaning
     * those is confirmed first.
     */
    public HashMap<Integer, String> getCautionMessages(List<TrashInfo> list) {
        HashMap<Integer, String> messages = new HashMap<Integer, String>();
        for (TrashInfo info : list) {
            if (info.isSelected && info.clearType == 1 && info.clearAdvice != null) {
                messages.put(info.type, info.clearAdvice);
            }
        }
        return messages;
    }

    /**
     * Deletes the selected items of group (of every category, or only of category type when it is
     * not -1) on a worker thread; they leave the result at once.
     */
    public synchronized void clear(int group, int type) {
        if (state != STATE_IDLE) {
            return;
        }
        final List<ApkEntry> cleared = new ArrayList<ApkEntry>();
        List<TrashInfo> apps = new ArrayList<TrashInfo>();
        for (TrashCategory category : categories.values()) {
            if (type != -1 && category.type != type) {
                continue;
            }
            for (TrashInfo info : new ArrayList<TrashInfo>(category.trashInfoList)) {
                if (info.isSelected && !info.isInWhiteList && inGroup(info, group)) {
                    category.trashInfoList.remove(info);
                    if (category.type == 31) {
                        apps.add(info);
                    } else {
                        cleared.add(entries.remove(info));
                    }
                }
            }
            update(category);
        }
        if (!apps.isEmpty() && memoryCleaner != null) {
            memoryCleaner.cleanTrash(apps);
        }
        state = STATE_CLEARING;
        callbacks.clearCallback.onStart();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<ApkEntry> apks = new ArrayList<ApkEntry>();
                for (ApkEntry entry : cleared) {
                    if (entry.code == 34) {
                        apks.add(entry);
                    } else {
                        for (String path : entry.files) {
                            FileUtils.deleteQuietly(new File(path));
                        }
                    }
                }
                new ApkScanner(context).deleteApks(apks);
                state = STATE_IDLE;
                callbacks.clearCallback.onFinish(false);
            }
        }, "TrashClear").start();
    }
}
