package unnamed;

import android.app.Activity;

import com.dratetor.cleansdk.processclear.ICallbackScan2;
import com.dratetor.cleansdk.trashclear.TrashInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Runs a fresh TrashCleaner scan of the running apps and hands the scanned entries to the callback
 * on the main thread, unless the activity is finishing by then.
 */
public class TrashScanHelper {

    public interface ScanCallback {
        void onScanned(List<TrashInfo> list);
    }

    public static void startScan(final Activity activity, final TrashCleaner trashCleaner, final ScanCallback callback) {
        trashCleaner.setCallbacks(new ICallbackScan2() {
            @Override
            public void onStart() {
            }

            @Override
            public void onFoundJunk(long totalSize, long size, TrashInfo info) {
            }

            @Override
            public void onFinished(int result) {
                final List<TrashInfo> list = new ArrayList<>(trashCleaner.trashInfos);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!activity.isFinishing()) {
                            callback.onScanned(list);
                        }
                    }
                });
            }
        }, null);
        trashCleaner.startScan(true);
    }
}
