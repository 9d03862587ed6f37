package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.Comparator;

/**
 * Orders the cooler's app list by CPU use (the bundle's "extra_bundle_cpu",
 * CoolingActivity.EXTRA_BUNDLE_CPU), then by size, each from the largest.
 */
public class TrashComparator implements Comparator<TrashInfo> {
    public final Context context;
    public int size;

    public TrashComparator(Context context) {
        this.context = context;
    }

    /** The number of items being sorted. */
    public void setSize(int size) {
        this.size = size;
    }

    @Override
    public int compare(TrashInfo a, TrashInfo b) {
        int cpu = Float.compare(b.bundle.getFloat("extra_bundle_cpu"), a.bundle.getFloat("extra_bundle_cpu"));
        return cpu != 0 ? cpu : Long.compare(b.size, a.size);
    }
}
