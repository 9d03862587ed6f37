/*
 * Static helpers around intents and the package manager: they set extras, read manifest meta-data
 * and launch view intents for store pages and URLs. Every launch goes through start, which adds
 * the new-task flag and turns a missing handler into false. That false result lets openMarket fall
 * back from the market scheme to the web store page.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;

public class IntentUtils {

    public static void putIntExtra(Intent intent, String key, int value) {
        intent.putExtra(key, value);
    }

    /**
     * A string from the application's manifest meta-data, null when absent.
     */
    public static String readMetaData(Context context, String key) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            // Any meta-data value type is turned to text by String.valueOf, so a number entry 5
            // comes back as "5". A missing bundle, a missing key or an unknown package name gives
            // null.
            Object value = metaData == null ? null : metaData.get(key);
            return value == null ? null : String.valueOf(value);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static String getMetaData(Context context, String key) {
        return readMetaData(context, key);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return JunkScanTask.isPkgInstalled(context, packageName);
    }

    /**
     * Opens the store page of the package: the market app if there is one, else the web store.
     */
    public static void openMarket(Context context, String packageName) {
        // When no app handles the market scheme, start returns false and the same package id is
        // opened as a web address instead; a failure of that fallback is ignored.
        if (!start(context, new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)))) {
            openUrl(context, "https://play.google.com/store/apps/details?id=" + packageName);
        }
    }

    public static void openAppMarket(Context context, String packageName) {
        openMarket(context, packageName);
    }

    public static void openUrl(Context context, String url) {
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    private static boolean start(Context context, Intent intent) {
        // The new-task flag lets a non-activity Context, such as the application context, start
        // the activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            // Only a missing handler becomes false; other runtime exceptions from startActivity
            // still propagate.
            return false;
        }
    }
}
