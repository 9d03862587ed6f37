/*
 * Decides whether the app must obtain usage-access permission before boosting, and shows a dialog
 * that asks for it. Usage access is required only on API 26 or higher, and only when the app is
 * not privileged. Privilege is judged from applicationInfo flags plus a privateFlags value read by
 * reflection. When the dialog is confirmed, a boost starts only if an activity resolves the
 * usage-access settings intent. Each dialog show, confirm and deny is tracked through Analytics.
 */
package unnamed;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.dravotor.MainApplication;
import com.dravotor.dialog.SpeedUpPermissionDlg;

import java.lang.reflect.Field;
import java.util.List;

/**
 * 加速授权指导
 */

public class SpeedUpPermissionHelper {

    public static volatile SpeedUpPermissionHelper instance = null;

    /**
     * Lazy singleton using double-checked locking; the volatile field makes the fully built
     * instance visible to other threads.
     */
    public static SpeedUpPermissionHelper getInstance() {
        if (instance == null) {
            synchronized (SpeedUpPermissionHelper.class) {
                if (instance == null)
                    instance = new SpeedUpPermissionHelper();
            }
        }
        return instance;
    }

    public static boolean requiresUsageAccess() {
        return Build.VERSION.SDK_INT >= 26 /*AndroidVersion.Oreo*/ &&
                !isPrivilegedApp(MainApplication.getAppContext().getPackageName(),
                        MainApplication.getAppContext().getPackageManager());
    }

    /**
     * Returns true when at least one default activity handles the usage-access settings intent. A
     * query that throws counts as unavailable.
     */
    public static boolean isUsageAccessSettingsAvailable(Context activity) {
        Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        PackageManager packageManager = activity.getPackageManager();
        List<ResolveInfo> list = null;
        try {
            list = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (Throwable e) {
        }
        if (list == null || list.isEmpty())
            return false;

        return true;
    }

    /**
     * True when bit 0x40000000 is set in flags or bit 8 is set in privateFlags. Any failure,
     * including an unknown package, gives false.
     */
    public static boolean isPrivilegedApp(String packageName, PackageManager pm) {
        boolean retval = false;
        try {
            PackageInfo pInfo = pm.getPackageInfo(packageName, 0);
            final int privateFlagPrivileged = 8; /*ApplicationInfo.PRIVATE_FLAG_PRIVILEGED*/
            // a missing privateFlags field ends the check with false
            int privateFlags = (Integer) getReflectedField("android.content.pm.ApplicationInfo",
                    pInfo.applicationInfo, "privateFlags");
            if (((pInfo.applicationInfo.flags & 0x40000000) != 0) ||
                    ((privateFlags & privateFlagPrivileged) != 0)) {
                retval = true;
            }
        } catch (Throwable e) {
        }
        return retval;
    }

    /**
     * Reads a public field by reflection. A null object or any lookup or access failure gives
     * null.
     */
    public static final Object getReflectedField(String className, Object object, String fieldName) {
        if (object == null)
            return null;
        try {
            Class<?> clazz = Class.forName(className);
            if (clazz == null)
                return null;
            Field field = clazz.getField(fieldName);
            if (field == null)
                return null;
            Object ret = field.get(object);
            return ret;
        } catch (Exception ignored) {
        }
        return null;
    }

    /**
     * When access is not required, the mode is treated as MODE_ALLOWED. Otherwise only an exact
     * MODE_ALLOWED passes, so MODE_DEFAULT counts as not allowed.
     */
    public static boolean isUsageStatsAllowed(Context context) {
        AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        int mode = requiresUsageAccess() ?
                appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS, android.os.Process.myUid(),
                        context.getPackageName()) :
                AppOpsManager.MODE_ALLOWED;
        return mode == AppOpsManager.MODE_ALLOWED;
    }

    public boolean needsUsageAccessGrant(Context activity) {
        return requiresUsageAccess() && !isUsageStatsAllowed(activity);
    }

    /**
     * resultClick is called with a null view on every confirm, whether or not the boost was
     * started. Any result other than RESULT_CONFIRM is tracked as a deny.
     */
    public void showSpeedUpPermissionDialog(Activity activity, DialogInterface.OnDismissListener dismissListener,
                                            View.OnClickListener resultClick, boolean checkResult, int boostType) {
        final SpeedUpPermissionDlg dlg = new SpeedUpPermissionDlg(activity);
        Analytics.track(activity, "boost_auth_show");
        dlg.setListener(new SpeedUpPermissionDlg.SpeedUpResultListener() {
            @Override
            public void onResult(int which) {
                if (which == SpeedUpPermissionDlg.RESULT_CONFIRM) {
                    if (SpeedUpPermissionHelper.isUsageAccessSettingsAvailable(activity)) {
                        BoostManager.getInstance().boost(activity, boostType);

                    }
                    if (resultClick != null) {
                        resultClick.onClick(null);
                    }
                }
                Analytics.track(activity,
                        (which == SpeedUpPermissionDlg.RESULT_CONFIRM) ? "boost_auth_agree" :
                                "boost_auth_deny");
            }
        });

        dlg.setOnDismissListener(dismissListener);
        dlg.show();
    }

}
