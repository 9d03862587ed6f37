package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.plugins.IStatistician;
import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;

import com.dratetor.cleancore.opti.jni.dex.TrashClearDatabaseNative;

/**
 * The SDK's process-wide state: its context and whether a trash scan has run and finished.
 */
public class LocaleUtils {
    public static final LocaleUtils instance = new LocaleUtils();
    public static volatile boolean scanned;
    public static volatile boolean scanFinished;

    public Context context;

    public static LocaleUtils getInstance() {
        return instance;
    }

    public static void setScanned(boolean value) {
        scanned = value;
    }

    public static void setScanFinished(boolean value) {
        scanFinished = value;
    }

    /**
     * The rule-based scan of app folders (JunkScanTask) needs the rule database, which only the
     * database natives can open.
     */
    public static boolean isSpecialScanEnabled() {
        Context context = instance.context;
        if (context != null) {
            TrashClearDatabaseNative.tryLoadNativeLib(context);
        }
        return TrashClearDatabaseNative.nativeLibLoaded();
    }

    /**
     * The host's statistics service, or null.
     */
    public IStatistician getStatistician() {
        return ClearSDKUtils.query(IStatistician.class);
    }
}
