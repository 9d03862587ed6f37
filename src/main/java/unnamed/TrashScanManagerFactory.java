package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;

import java.util.HashMap;

/**
 * The SDK's clear module: one trash scan manager per scan mode, shared by every screen that asks
 * for that mode, so a later screen finds the running or finished scan.
 */
public class TrashScanManagerFactory {
    public final Context context;
    public final HashMap<Integer, TrashScanManager> managers = new HashMap<Integer, TrashScanManager>();

    public TrashScanManagerFactory(Context context) {
        this.context = context.getApplicationContext();
    }

    /**
     * The manager of mode (3 one-key clean, 2 deep clean), held for tag until release(tag).
     */
    public static TrashScanManager create(Context context, int mode, String tag) {
        return ClearSDKUtils.getClearModulel(context).getManager(mode, tag);
    }

    public synchronized TrashScanManager getManager(int mode, String tag) {
        TrashScanManager manager = managers.get(mode);
        if (manager == null) {
            manager = new TrashScanManager(context, mode);
            managers.put(mode, manager);
        }
        manager.attach(tag);
        return manager;
    }
}
