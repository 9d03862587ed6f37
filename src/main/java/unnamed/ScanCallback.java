/*
 * Receives the start of a scan, progress per entry with counts, and the final total.
 */
package unnamed;

public interface ScanCallback {
    void onStart();
    void onFinished(int totalCount);
    void onProgress(int progress, int totalCount, ApkEntry entry);
}
