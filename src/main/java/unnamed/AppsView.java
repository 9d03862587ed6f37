package unnamed;

/**
 * The app manager screen as its presenter reports to it.
 */
public interface AppsView {
    void onScanAppsStart();

    void onScanAppsProgress(int process);

    void onRefreshAllData(int dateInZone, ScanResult scanResult);

    void onScanAppsFinish(boolean notify);
}
