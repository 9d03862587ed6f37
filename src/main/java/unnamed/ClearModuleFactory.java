package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.IFunctionManager;

/**
 * Makes the SDK's clear module: the holder of the trash scan managers.
 */
public class ClearModuleFactory {
    public static TrashScanManagerFactory create(Context context, IFunctionManager functionManager, String authorizationCode) {
        return new TrashScanManagerFactory(context);
    }
}
