/*
 * Holds one package's scan result for subclasses. A subclass's scan passes its entries to
 * setResult, which converts each ApkEntry through TrashScanManager.toTrashInfo and counts the
 * totals.
 */
package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.ResultSummaryInfo;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The trash of one package, found when it was added or removed.
 */
public abstract class TrashModule {
    public final Context context;
    public final List<TrashInfo> trashList = new ArrayList<TrashInfo>();
    public ResultSummaryInfo summary;

    public TrashModule(Context context) {
        this.context = context.getApplicationContext();
    }

    public abstract void scan(String packageName);

    /** Null until scan has run. */
    public ResultSummaryInfo getSummary() {
        return summary;
    }

    public List<TrashInfo> getTrashList() {
        return trashList;
    }

    /**
     * Replaces any earlier result: the list is cleared and a fresh summary is counted, so an empty
     * entries list leaves an empty list and a zero summary, not null.
     */
    public final void setResult(List<ApkEntry> entries) {
        trashList.clear();
        summary = new ResultSummaryInfo();
        for (ApkEntry entry : entries) {
            TrashInfo info = TrashScanManager.toTrashInfo(entry, context.getPackageManager());
            trashList.add(info);
            summary.size += info.size;
            summary.count++;
            if (info.isSelected) {
                summary.selectedSize += info.size;
                summary.selectedCount++;
            }
        }
    }
}
