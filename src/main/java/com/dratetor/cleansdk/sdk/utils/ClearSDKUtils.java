package com.dratetor.cleansdk.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.dratetor.cleansdk.IFunctionManager;
import com.dratetor.cleansdk.processclear.IProcessCleaner;
import com.dratetor.cleansdk.plugins.ISharedPreferences;

import unnamed.ClearModuleFactory;
import unnamed.LocaleUtils;
import unnamed.ProcessManager;
import unnamed.TrashScanManagerFactory;

/**
 * The SDK's environment, set by the host app at start: its service lookup (IFunctionManager),
 * authorization code and the clear module that holds the scan managers.
 */
public class ClearSDKUtils {
    public static String sSDKAuthorizationCode;
    public static IFunctionManager sFunctionManager;
    public static TrashScanManagerFactory sClearModule;

    public static void setClearSDKEnv(String authorizationCode, IFunctionManager functionManager) {
        sSDKAuthorizationCode = authorizationCode;
        sFunctionManager = functionManager;
    }

    /**
     * The host's service for clazz, or null when it has none (or no lookup was set).
     */
    @SuppressWarnings("unchecked")
    public static <T> T query(Class<T> clazz) {
        IFunctionManager manager = sFunctionManager;
        Object service = manager != null ? manager.query(clazz) : null;
        return clazz.isInstance(service) ? (T) service : null;
    }

    /**
     * The host's preference file of that name; the app's own file when the host gives none.
     */
    public static SharedPreferences getSharedPreferences(Context context, String name) {
        ISharedPreferences prefs = query(ISharedPreferences.class);
        if (prefs != null) {
            return prefs.getSharedPreferences(name);
        }
        return context.getApplicationContext().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public static synchronized void setClearModule(Context context, TrashScanManagerFactory module) {
        LocaleUtils.getInstance().context = context.getApplicationContext();
        sClearModule = module;
    }

    /**
     * The clear module, made from the environment when the host has not set one.
     */
    public static synchronized TrashScanManagerFactory getClearModulel(Context context) {
        if (sClearModule == null) {
            setClearModule(context, ClearModuleFactory.create(context, sFunctionManager, sSDKAuthorizationCode));
        }
        return sClearModule;
    }

    /**
     * A new process cleaner for a ProcessClearController to init.
     */
    public static IProcessCleaner getProcessCleanerImpl(Context context) {
        return new ProcessManager();
    }
}
