/*
 * Passes the installed-application query straight to the PackageManager, with the caller's flags
 * unchanged.
 */
package com.dravotor.utils;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import java.util.List;

public class BinderUtils {

    public static List<ApplicationInfo> getInstalledApplications(PackageManager pm, int flags) {
        return pm.getInstalledApplications(flags);
    }
}
