package unnamed;

/**
 * Callbacks a scan-and-clean screen implements so scanning code can push per-app progress, running
 * totals, the cleaning animation and the finishing steps to it.
 */
public interface ScanResultView {
    void showAccFloatView(boolean isShowFloat);
    void showScanView();
    void onProgress(int uid, int groupCount, String pkg, int stage, String name);
    void refreshButtomText(String top, String buttom);

    void updateScanNumber(long number);

    void finishActivity();

    void showTopViewNumber(long summary, int appCount);

    void startCleanAnim(long summary);

    void showTopViewNoNumber(String pkg);

    void startLocalFinishActivity(String from, String to, String notify);

    void clearFinish();

    void notifyDataSetChanged();

    void showScanEnd(long scan_summary, int scan_total);

}
