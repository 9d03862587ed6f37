package unnamed;

import android.content.Context;

/**
 * Base of the trash scan tasks: what to scan (mode and category codes, null for all), where the
 * results go (callback), and cancellation.
 */
public class ScanTask {
    public final Context mContext;
    public final Context context;
    public String tag = ScanTask.class.getSimpleName();
    public int scanMode;
    public int[] scanTypes;
    public ScanTaskCallback callback;
    public ScanContext scanConfig;
    public volatile boolean cancelled;

    public ScanTask(Context context) {
        this.mContext = context;
        this.context = context;
        this.scanConfig = new ScanContext(context);
    }

    public void setup(int mode, int[] types, ScanTaskCallback callback) {
        this.scanMode = mode;
        this.scanTypes = types;
        this.callback = callback;
    }

    public boolean isCancelled() {
        return cancelled || GlobalState.stopRequested;
    }

    public void cancel() {
        cancelled = true;
    }

    /**
     * Marks the task idle; subclasses that track their run state reset it here.
     */
    public void stop() {
    }

    public void notifyStart() {
        callback.onStart();
    }

    public void notifyFinished(int state) {
        callback.onFinished(state);
    }

    /** Reports the end of the task: 1 when it ran to the end, 0 when cancelled. */
    public void setProgress(int progress) {
        notifyFinished(progress);
    }
}
