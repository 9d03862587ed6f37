package unnamed;

import android.content.Context;

/**
 * A scan task of app caches run beside the trash scan; the trash scan cancels it with itself.
 */
public class CacheScanTask extends ScanTask {
    public CacheScanTask(Context context) {
        super(context);
    }
}
