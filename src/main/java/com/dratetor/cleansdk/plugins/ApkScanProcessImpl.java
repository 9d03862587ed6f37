package com.dratetor.cleansdk.plugins;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Reads APK files through the package manager.
 */
public class ApkScanProcessImpl implements IApkScanProcess {
    public final Context context;

    public ApkScanProcessImpl(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public ApkInfo getApkInfo(String path) {
        ApkInfo info = new ApkInfo();
        info.path = path;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageArchiveInfo(path, 0);
            if (pi != null) {
                info.packageName = pi.packageName;
                info.versionName = pi.versionName;
                info.versionCode = pi.versionCode;
                if (pi.applicationInfo != null) {
                    // The archive's own resources: its label and icon are read from the file.
                    pi.applicationInfo.sourceDir = path;
                    pi.applicationInfo.publicSourceDir = path;
                    info.apkIconID = pi.applicationInfo.icon;
                    CharSequence label = pi.applicationInfo.loadLabel(pm);
                    info.desc = label != null ? label.toString() : pi.packageName;
                }
            }
        } catch (Throwable e) {
            // A damaged file is reported without package name.
        }
        return info;
    }
}
