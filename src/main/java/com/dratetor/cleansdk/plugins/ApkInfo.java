package com.dratetor.cleansdk.plugins;

/**
 * What an APK file declares: package, label (desc), version and icon resource.
 */
public class ApkInfo {
    public String path;
    public String packageName;
    public String desc;
    public String versionName;
    public int versionCode;
    public int apkIconID;
}
