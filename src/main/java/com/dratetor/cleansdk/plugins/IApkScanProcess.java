package com.dratetor.cleansdk.plugins;

/**
 * Reads the package details of an APK file found on storage.
 */
public interface IApkScanProcess {
    /**
     * Never null: a file that is no readable APK gives an ApkInfo without package name.
     */
    ApkInfo getApkInfo(String path);
}
