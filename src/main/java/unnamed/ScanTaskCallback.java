/*
 * Listener for a scan's start, progress, ApkEntry results, per-task ends and final count.
 */
package unnamed;

public interface ScanTaskCallback {
    void onProgress(int index, int total, String status);

    void onStart();

    void onResult(ApkEntry result);

    void onSingleTaskEnd(int index);

    void onFinished(int totalCount);
}
