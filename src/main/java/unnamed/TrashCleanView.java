/*
 * Callbacks a junk-cleaning screen implements to be told of scan progress, per-item scan and clean
 * updates, and size breakdowns. It also receives the final results, either as a flat TrashInfo
 * list or grouped under titles keyed by integer, plus loading, cancel, error and finish signals.
 */
package unnamed;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.HashMap;
import java.util.List;

public interface TrashCleanView {
    void onCleanStart();

    void onProgress(int progress);

    void onItemScanned(long total, long current, String progressInfo);

    void onItemCleaned(long total, long current,String message, long removed, long max);

    void onSizes(long full, long[] fractions);

    void setMessage(CharSequence message);

    void showResults(List<TrashInfo> list, long junkSize, long totalSize, int maximum);

    void showGroupedResults(List<TrashInfo> mTrashList, HashMap<Integer, String> mTitles, long totalSize);

    void setLoading(boolean loading);

    void onCancel();

    void onError();

    void finishActivity();

    void setTitle(String title);
}
