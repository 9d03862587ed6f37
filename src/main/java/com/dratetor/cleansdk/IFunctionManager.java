package com.dratetor.cleansdk;

/**
 * Supplied by the host app: answers the SDK's service lookups by interface (ISharedPreferences,
 * IApkScanProcess, IStatistician, ...), or null for a service it does not provide.
 */
public interface IFunctionManager {
    Object query(Class<?> clazz);
}
