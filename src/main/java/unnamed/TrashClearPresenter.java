/*
 * Drives a trash-scan screen, connecting a TrashScanManager to a TrashCleanView. The constructor
 * picks a title and root category from the mode, registers three callbacks and posts MSG_INIT, so
 * onResume runs later on the UI handler. Scan callbacks, which may come from another thread, only
 * write fields and post messages. UiHandler then runs the matching presenter method: the size
 * animation, progress, selection refresh or end of scan. After the scan, categories and summaries
 * are read back from the manager and pushed to the view, and cleaning goes through cleanItems and
 * startClean.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetor.cleansdk.ResultSummaryInfo;
import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dratetor.cleansdk.trashclear.TrashInfo;
import com.dravotor.MainApplication;
import com.dravotor.impl.trashclear.TrashClearCallbackHelper;

import free.clean.phone.turbo.cleaner.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//清理系统垃圾Presenter
public class TrashClearPresenter implements TrashClearActions {
    public static String TAG = "ua0";
    public UiHandler mHandler;
    public Context mContext;
    public Activity mActivity;
    public TrashCleanView mView;
    /**
     * These message codes are the ones UiHandler dispatches on; the scan callback posts some of
     * them as bare numbers (2, 3, 4, 7), which match these constants.
     */
    private static final int MSG_SCAN_FINISH = 2;
    private static final int MSG_SCAN_UI = 3;
    private static final int MSG_SCAN_PROGRESS = 4;
    private static final int MSG_INIT = 6;
    private static final int MSG_SELECT_FINISH = 7;
    private static final int MSG_SCAN_START = 1;
    public TrashScanManager trashManager;
    public List<String> titles;
    /**
     * scannedSize and totalSize are written only by the scan callback's data updates;
     * displayedSize is the animated or summarised figure actually shown.
     */
    public long scannedSize;
    public long totalSize;
    public long displayedSize;
    public int progress;
    public boolean scanActive;//是否扫描中
    public List<TrashCategory> categories;
    /**
     * The default of 3 is overwritten by the constructor; modes 3 and 2 are the only ones the
     * switches below handle, and any other mode gets no title, no categories and no summary.
     */
    public int mode = 3;
    public long totalBytes;
    public long selectedSize;
    public long selectedBytes;
    public int groupId = 0;
    public int rootCategoryId = 13;
    public String title;
    public boolean destroyed;
    public int titleIndex;
    public boolean hasSysCacheItems;
    /**
     * Static, so it is shared by every presenter and outlives any single one; checkScanState in
     * mode 3 relies on it to tell whether an earlier scan completed.
     */
    public static boolean sScanFinished;//是否扫描结束

    /**
     * Order matters here: mode and mView must be set before initSelection and initTitle, which
     * switch on mode and call mView.setTitle. The callback fields are already non-null when
     * registerCallbacks runs, because the instance initializer block runs before this constructor
     * body.
     */
    public TrashClearPresenter(Context context, TrashCleanView view, int mode) {
        this.scanActive = false;
        this.categories = new ArrayList<TrashCategory>();
        this.title = "";
        this.hasSysCacheItems = false;
        this.titleIndex = 0;
        this.mActivity = (Activity) context;
        this.mContext = context.getApplicationContext();
        this.mode = mode;
        this.mView = view;
        initMode();
        initSelection();
        initTitle();

        trashManager = TrashScanManagerFactory.create(mContext, this.mode, TAG);
        trashManager.registerCallbacks(this.scanCallback, this.clearCallback, this.expandCallback);
        // Handler's no-argument constructor binds to the calling thread's Looper, so the posted
        // MSG_INIT runs onResume after construction, on that same thread.
        mHandler = new UiHandler(this);
        mHandler.sendEmptyMessage(6);
    }

    //初始化模式
    public final void initMode() {
        int currentMode = this.mode;
    }

    //初始化title
    public final void initTitle() {
        switch (this.mode) {
            case 3:
                this.title = this.mContext.getString(R.string.sysclear_list_opt_trash_title);
                break;
            case 2:
                this.title = this.mContext.getString(R.string.sysclear_trash_header_carefully_name);
                break;
        }
        this.mView.setTitle(this.title);
    }

    //初始化选择
    public final void initSelection() {
        switch (this.mode) {
            case 3:
                // Mode 3 uses root category 12 and mode 2 uses 13, overriding the field default of
                // 13; groupId is 0 in both.
                this.groupId = 0;
                this.rootCategoryId = 12;
                break;
            case 2:
                this.groupId = 0;
                this.rootCategoryId = 13;
                break;
        }
    }

    //有内容的类别才加入列表
    public final void addCategory(final int parentId, final int categoryId, final List<TrashCategory> list, final String desc, final int iconResId) {
        // The category object comes from the manager and is changed in place: its desc and icon
        // are overwritten before it is added, and categories with a count of zero or less are
        // skipped.
        final TrashCategory category = this.trashManager.getCategory(parentId, categoryId);
        if (category != null && category.count > 0L) {
            category.desc = desc;
            category.iconResId = iconResId;
            list.add(category);
        }
    }

    //加载类别
    public final void loadCategories() {
        // The list is rebuilt from scratch each time, and entries keep the order of the calls
        // below: six candidate categories in mode 3 and five in mode 2, with only the non-empty
        // ones kept.
        this.categories.clear();
        switch (this.mode) {
            case 3:
                this.addCategory(this.rootCategoryId, 32, this.categories, this.mContext.getString(R.string.sysclear_onekey_cache_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 36, this.categories, this.mContext.getString(R.string.sysclear_onekey_system_disk), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 33, this.categories, this.mContext.getString(R.string.sysclear_onekey_uninstall_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 323, this.categories, this.mContext.getString(R.string.sysclear_onekey_adv), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 31, this.categories, this.mContext.getString(R.string.sysclear_clearmemory_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 34, this.categories, this.mContext.getString(R.string.sysclear_onekey_apk_title), R.drawable.trash_clear_uselessbag_big_icon);
                break;
            case 2:
                this.addCategory(this.rootCategoryId, 37, this.categories, this.mContext.getString(R.string.sysclear_depth_cache_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 35, this.categories, this.mContext.getString(R.string.sysclear_onekey_bigfile_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 33, this.categories, this.mContext.getString(R.string.sysclear_depth_uninstall_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 34, this.categories, this.mContext.getString(R.string.sysclear_depth_apk_title), R.drawable.trash_clear_uselessbag_big_icon);
                this.addCategory(this.rootCategoryId, 38, this.categories, this.mContext.getString(R.string.sysclear_depth_app_data_title), R.drawable.trash_clear_uselessbag_big_icon);
                break;
        }
    }

    public void unregisterCallbacks() {
        if (this.trashManager != null) {
            // The same three callback instances that were registered must be passed back, and
            // release is keyed by TAG, matching the tag passed to the factory.
            this.trashManager.unregisterCallbacks(this.scanCallback, this.clearCallback, this.expandCallback);
            this.trashManager.release(TrashClearPresenter.TAG);
        }
    }

    public void reload() {
        this.startScan();
    }

    public List<TrashCategory> getCategories() {
        return this.categories;
    }

    //UI消息处理
    public static class UiHandler extends Handler {
        /**
         * A weak reference stops queued or delayed messages from keeping the presenter, and
         * through it the Activity, alive; a collected or destroyed presenter makes every message a
         * no-op.
         */
        public final WeakReference<TrashClearPresenter> the;

        public UiHandler(final TrashClearPresenter the) {
            this.the = new WeakReference<TrashClearPresenter>(the);
        }

        @Override
        public void handleMessage(final Message message) {
            super.handleMessage(message);
            final TrashClearPresenter the = this.the.get();
            if (the == null) {
                return;
            }
            if (TrashClearPresenter.isDestroyed(the)) {
                return;
            }
            switch (message.what) {
                case MSG_SCAN_START: {
                    TrashClearPresenter.resetStateOf(the);
                    break;
                }
                case MSG_SCAN_FINISH: {
                    TrashClearPresenter.finishScanOf(the);
                    break;
                }
                case MSG_SCAN_UI: {
                    TrashClearPresenter.animateTotalOf(the);
                    break;
                }
                case MSG_SCAN_PROGRESS: {
                    TrashClearPresenter.refreshScanProgressOf(the);
                    break;
                }
                case MSG_SELECT_FINISH: {
                    TrashClearPresenter.refreshSelectionOf(the);
                    break;
                }
                case MSG_INIT:{
                    the.onResume();
                    break;
                }
            }
        }
    }

    public final TrashClearCallbackHelper.TrashScanCallback scanCallback;
    public final TrashClearCallbackHelper.TrashClearCallback clearCallback;
    public final TrashClearCallbackHelper.TrashClearExpandCallback expandCallback;

    //回调
    {
        // Only updates of type 1 are recorded. The first one sets scanActive and posts
        // MSG_SCAN_UI, which starts the self-repeating size animation. Later updates only refresh
        // the two sizes, which the running animation picks up.
        this.scanCallback = new TrashClearCallbackHelper.TrashScanCallback() {
            @Override
            public void onDataUpdate(final int n, final long n2, final long n3) {
                Log.i("kcc", "scan onDataUpdate");
                if (1 != n) {
                    return;
                }
                TrashClearPresenter.setScannedSize(TrashClearPresenter.this, n2);
                TrashClearPresenter.setTotalSize(TrashClearPresenter.this, n3);
                if (!TrashClearPresenter.isScanning(TrashClearPresenter.this)) {
                    TrashClearPresenter.setScanning(TrashClearPresenter.this, true);
                    if (TrashClearPresenter.getHandler(TrashClearPresenter.this) != null) {
                        // Removing before sending keeps at most one pending copy of each message
                        // in the queue; the same pattern is used for messages 4, 7 and 2.
                        TrashClearPresenter.getHandler(TrashClearPresenter.this).removeMessages(3);
                        TrashClearPresenter.getHandler(TrashClearPresenter.this).sendEmptyMessage(3);
                    }
                }
            }

            @Override
            public void onFinish(final boolean b) {
                Log.i("kcc", "scan finish", new Exception());
                sScanFinished = true;
                //发出扫描结束广播
                LocalBroadcastManager.getInstance(TrashClearPresenter.getContext(TrashClearPresenter.this)).sendBroadcast(new Intent("phone_clear_scan_end"));
                // Clearing scanActive stops animateTotal from rescheduling itself. The selection
                // refresh is posted at once, and the scan-finish handling is posted 300 ms later.
                TrashClearPresenter.setScanning(TrashClearPresenter.this, false);
                TrashClearPresenter.getHandler(TrashClearPresenter.this).removeMessages(7);
                TrashClearPresenter.getHandler(TrashClearPresenter.this).sendEmptyMessage(7);
                TrashClearPresenter.getHandler(TrashClearPresenter.this).removeMessages(2);
                TrashClearPresenter.getHandler(TrashClearPresenter.this).sendEmptyMessageDelayed(2, 300L);
            }

            @Override
            public void onProgressUpdate(final int n, final int n2) {
                Log.i("kcc", "onProgressUpdate" + n + "  max:" + n2, new Exception());
                // Converts to an int percentage; for example, 3 of 7 gives 3/7*100 = 42.86,
                // truncated to 42.
                TrashClearPresenter.setProgress(TrashClearPresenter.this, (int) (n * 1.0f / (n2 * 1.0f) * 100.0f));
                // Progress of 0 or 1 percent is not forwarded to the view.
                if (TrashClearPresenter.getProgress(TrashClearPresenter.this) <= 1) {
                    return;
                }
                if (TrashClearPresenter.getHandler(TrashClearPresenter.this) != null) {
                    TrashClearPresenter.getHandler(TrashClearPresenter.this).removeMessages(4);
                    TrashClearPresenter.getHandler(TrashClearPresenter.this).sendEmptyMessage(4);
                }
            }

            @Override
            public void onStart() {
                Log.i("kcc", "scan onStart", new Exception());
            }
        };
        this.clearCallback = new TrashClearCallbackHelper.TrashClearCallback() {
            @Override
            public void onFinish(final boolean b) {

            }

            @Override
            public void onStart() {

            }
        };
        this.expandCallback = new TrashClearCallbackHelper.TrashClearExpandCallback() {
            @Override
            public void onDataChanged() {
            }
        };
    }

    /**
     * These static accessors give UiHandler and the anonymous callbacks access to the presenter's
     * state; each setter returns the value it assigned.
     */
    public static Context getContext(final TrashClearPresenter trashClearPresenter) {
        return trashClearPresenter.mContext;
    }

    public static boolean isScanning(final TrashClearPresenter trashClearPresenter) {
        return trashClearPresenter.scanActive;
    }

    public static void refreshScanProgressOf(final TrashClearPresenter trashClearPresenter) {
        trashClearPresenter.updateScanProgress();
    }

    public static void refreshSelectionOf(final TrashClearPresenter trashClearPresenter) {
        trashClearPresenter.refreshSelection();
    }

    public static UiHandler getHandler(final TrashClearPresenter trashClearPresenter) {
        return trashClearPresenter.mHandler;
    }

    public static int getProgress(final TrashClearPresenter trashClearPresenter) {
        return trashClearPresenter.progress;
    }

    public static boolean isDestroyed(final TrashClearPresenter trashClearPresenter) {
        return trashClearPresenter.destroyed;
    }

    public static void resetStateOf(final TrashClearPresenter trashClearPresenter) {
        trashClearPresenter.startScan();
    }

    public static void finishScanOf(final TrashClearPresenter trashClearPresenter) {
        trashClearPresenter.onScanFinished();
    }

    public static void animateTotalOf(final TrashClearPresenter trashClearPresenter) {
        trashClearPresenter.animateTotal();
    }

    public static boolean setScanning(final TrashClearPresenter trashClearPresenter, final boolean scanActive) {
        return trashClearPresenter.scanActive = scanActive;
    }

    public static long setTotalSize(final TrashClearPresenter trashClearPresenter, final long totalSize) {
        return trashClearPresenter.totalSize = totalSize;
    }

    public static long setScannedSize(final TrashClearPresenter trashClearPresenter, final long scannedSize) {
        return trashClearPresenter.scannedSize = scannedSize;
    }

    public static int setProgress(final TrashClearPresenter trashClearPresenter, final int progress) {
        return trashClearPresenter.progress = progress;
    }

    public void refreshSummary() {
        switch (this.mode) {
            case 2:
            case 3: {
                this.updateSummary();
                break;
            }
        }
    }

    public final void updateSummary() {
        if (this.trashManager == null) {
            return;
        }
        // Selected size is clamped to zero or more. displayedSize adds the unselected part of
        // category 37 under root 13. For example, a category of 500 with 200 selected, plus 1000
        // selected overall, gives 300 + 1000 = 1300.
        final ResultSummaryInfo a = this.trashManager.getSummary(this.groupId);
        long selected = a.selectedSize;
        if (selected <= 0L) {
            selected = 0L;
        }
        final TrashCategory category = this.trashManager.getCategory(13, 37);
        this.displayedSize = (category == null ? 0L : category.size - category.selectedSize) + selected;
        String s;
        // The label shows a formatted size when bytes are selected, an item count when only items
        // are selected, and a zero size when nothing is selected. In the count branch,
        // selectedSize holds an item count rather than bytes.
        if (a.selectedCount == 0L && selected == 0L) {
            s = this.mContext.getString(R.string.sysclear_one_key_clear_process) + " " + FileSizeFormatter.format(0L);
        } else if (selected != 0L) {
            this.selectedSize = selected;
            s = this.mContext.getString(R.string.sysclear_one_key_clear_process) + " " + FileSizeFormatter.format(this.selectedSize);
        } else if (a.selectedCount != 0L) {
            this.selectedSize = a.selectedCount;
            s = this.mContext.getString(R.string.sysclear_one_key_clear_process) + " " + this.mContext.getString(R.string.sysclear_items_unit, Long.valueOf(this.selectedSize));
        } else {
            s = "";
        }
        // totalBytes is stored here because startClean later passes it to the view.
        final long size = this.totalBytes = a.size;
        this.mView.onItemCleaned(this.displayedSize, a.selectedSize, s, size, a.selectedCount);
    }

    /**
     * Titles and titleIndex are not reset, so the rotating scan titles continue from where they
     * stopped.
     */
    public final void resetState() {
        this.scannedSize = 0L;
        this.totalSize = 0L;
        this.displayedSize = 0L;
        this.progress = 0;
        this.scanActive = false;
        this.selectedSize = 0L;
        this.selectedBytes = 0L;
        this.categories.clear();
    }

    public final void startScan() {
        this.resetState();
        if (this.titles == null) {
            // Titles are fetched once per presenter and then reused across rescans.
            this.titles = this.trashManager.getScanTitles();
        }
        this.mView.onCleanStart();
        // A scan that is already running is joined rather than restarted, while the view still
        // gets the start signal and a zero-size first line.
        if (!this.trashManager.isScanning()) {
            this.trashManager.startScan();
        }
        if (this.mView != null) {
            this.mView.onItemScanned(0L, 0L, this.nextTitle());
        }
    }

    public final void animateTotal() {
        if (this.trashManager != null && this.trashManager.isScanning()) {
            final long totalSize = this.totalSize;
            final long displayedSize = this.displayedSize;
            // Moves the shown size one twentieth of the way toward totalSize on each tick. For
            // example, with a total of 2000 the shown size goes 0, then 100, then 195. It reposts
            // itself every 100 ms while scanActive is true and the manager is scanning.
            final long n = this.displayedSize = displayedSize + (totalSize - displayedSize) / 20L;
            if (this.mView != null) {
                this.mView.onItemScanned(n, this.scannedSize, this.nextTitle());
            }
            if (this.scanActive) {
                this.mHandler.sendEmptyMessageDelayed(MSG_SCAN_UI, 100L);
            }
        }
    }

    public final String nextTitle() {
        if (this.titles == null || this.titles.size() == 0) {
            return "";
        }
        // The titles cycle round-robin: with three titles, calls return indexes 0, 1, 2, 0, and so
        // on; an empty or missing list gives an empty string.
        if (this.titleIndex >= this.titles.size()) {
            this.titleIndex = 0;
        }
        final String s = this.titles.get(this.titleIndex);
        ++this.titleIndex;
        return s;
    }

    public void stopScan() {
        if (this.trashManager != null) {
            this.trashManager.stopScan();
        }
    }

    public void onResume() {
        // The system-cache flag must be read before checkScanState, which uses it in mode 3 to
        // choose between showing results and rescanning.
        this.hasSysCacheItems = this.trashManager.hasSysCache();
        this.onPrepareView();
        this.checkScanState();
    }

    public void clearTrash() {
        switch (this.mode) {
            case 2:
            case 3: {
                final ResultSummaryInfo a = this.trashManager.getSummary(this.groupId);
                // Cleaning uses the current group's selected count and size and the trash list
                // under the root category chosen in initSelection.
                this.cleanItems(this.groupId, this.rootCategoryId, a.selectedCount, a.selectedSize, this.trashManager.getTrashList(this.rootCategoryId, this.groupId));
                break;
            }
        }
    }

    @Override
    public void showMessage(final String s) {
        this.mView.setMessage(s);
    }

    @Override
    public void removeItem(final TrashInfo trashInfo) {
        this.trashManager.removeItem(trashInfo);
        // The summary is refreshed after each removal, so the view's totals follow the manager's
        // data.
        this.refreshSummary();
    }

    @Override
    public void removeCategory(final TrashCategory trashCategory) {
        this.trashManager.removeCategory(trashCategory);
        this.refreshSummary();
    }

    public final void updateScanProgress() {
        Log.i("kcc", "updateScanProgress");
        if (this.trashManager != null && this.trashManager.isScanning() && this.mView != null) {
            this.mView.onProgress(this.progress);
        }
    }

    public final void checkScanState() {
        switch (this.mode) {
            case 2: {
                // Mode 2 shows results only when the manager is idle (state 0) with a finished
                // scan; otherwise it does nothing and waits for the callbacks.
                if (this.trashManager.getState() == 0 && this.trashManager.isScanFinished()) {
                    this.onScanFinished();
                }
                break;
            }
            case 3: {
                // Mode 3 also needs the static sScanFinished flag. When system cache items exist,
                // results are shown only if group 3 has selected bytes, and a new scan starts
                // otherwise. Any unfinished state also starts a new scan.
                if (this.trashManager.getState() == 0 && this.trashManager.isScanFinished() && sScanFinished) {
                    if (this.hasSysCacheItems) {
                        if (this.trashManager.getSummary(3).selectedSize > 0L) {
                            this.onScanFinished();
                        } else {
                            this.startScan();
                        }
                    } else {
                        this.onScanFinished();
                    }
                } else {
                    this.startScan();
                }
                break;
            }
        }
    }

    public final void refreshSelection() {
        final long selectedSize = this.trashManager.getSummary(this.groupId).selectedSize;
        final long n = selectedSize <= 0L ? 0L : selectedSize;
        final TrashCategory category = this.trashManager.getCategory(13, 37);
        // Uses the same formula as updateSummary: clamped selected bytes plus the unselected part
        // of category 37 under root 13.
        final long total = this.displayedSize = n + (category != null ? category.size - category.selectedSize : 0L);
        if (this.mView != null) {
            this.mView.onItemScanned(total, this.scannedSize, this.nextTitle());
        }
    }

    public final void onScanFinished() {
        this.hasSysCacheItems = false;
        this.scanActive = false;
        this.mView.onCancel();
        // computeSizes fills this array in mode 3: index 0 is total size outside group 3, and
        // index 1 is selected size outside group 3. In other modes it stays {0, 0}.
        final long[] array = {0L, 0L};
        this.computeSizes(array);
        this.loadCategories();
        // In mode 3, an empty result, or no categories with nothing outside group 3, closes the
        // screen instead of showing an empty list.
        if (this.mode == 3 && (this.isResultEmpty() || (this.categories.size() == 0 && array[0] == 0L))) {
            this.mView.setLoading(false);
            this.mView.finishActivity();
            return;
        }
        this.mView.setLoading(true);
        this.refreshSummary();
    }

    public final long computeSizes(final long[] array) {
        long totalSize = 0L;
        if (this.mode == 3) {
            final ResultSummaryInfo a = this.trashManager.getSummary(3);
            this.selectedBytes = a.selectedSize;
            totalSize = a.size;
            final ResultSummaryInfo a2 = this.trashManager.getSummary(0);
            // Each value is group 0 minus group 3. For example, group 0 at 5000 bytes and group 3
            // at 3000 gives 2000.
            array[0] = a2.size - a.size;
            array[1] = a2.selectedSize - a.selectedSize;
            this.mView.onSizes(this.selectedBytes, array);
        }
        return totalSize;
    }

    public final boolean isResultEmpty() {
        if (this.trashManager == null) {
            return true;
        }
        final ResultSummaryInfo a = this.trashManager.getSummary(this.groupId);
        // A missing summary counts as empty, the same as a count of zero or less.
        return a == null || a.count <= 0L;
    }

    public final void cleanItems(final int group, final int rootId, final long count, final long size, final List<TrashInfo> list) {
        long selectedCount;
        // Negative counts are treated as zero, and a zero count only shows a toast; nothing is
        // cleared.
        if (count <= 0L) {
            selectedCount = 0L;
        } else {
            selectedCount = count;
        }
        if (selectedCount == 0L) {
            this.mView.setMessage(MainApplication.getAppContext().getResources().getString(R.string.sysclear_one_key_clear_process_toast));
            return;
        }
        final HashMap<Integer, String> messages = this.trashManager.getCautionMessages(list);
        // Caution messages in any group except 3 and 4 send the list to the view's grouped display
        // instead of clearing it.
        if (!messages.isEmpty() && group != 3 && group != 4) {

            this.mView.showGroupedResults(list, messages, size);
            return;
        }
        this.startClean(list, size, (int) selectedCount);
    }

    public void startClean(final List<TrashInfo> list, final long selectedBytes, final int n) {
        // The view is given the results before the manager's clear call starts; the total comes
        // from the last updateSummary.
        this.mView.showResults(list, selectedBytes, this.totalBytes, n);
        this.trashManager.clear(this.groupId, -1);
    }

    public void showClearResult() {
        this.mView.onError();
        // The message formats selectedSize as a file size.
        this.showResultDialog(this.title, this.mContext.getString(R.string.sysclear_clear_ok_text, FileSizeFormatter.format(this.selectedSize)), this.selectedSize);
        this.mView.finishActivity();
    }

    public final void showResultDialog(final String s, final String s2, final long n) {
    }

    public final void onPrepareView() {
    }
}
