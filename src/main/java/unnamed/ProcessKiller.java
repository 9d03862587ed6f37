/*
 * Stops apps or processes for a cleanup screen. killPackage consults the shared ProcessManager
 * config and a stored per-package killflag, then restarts the package through ActivityManager;
 * killProcesses parses a semicolon-separated pid string and, when the config asks for it, kills
 * the first pid. Failures in restartPackage are logged rather than thrown.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;
import android.os.Process;
import android.util.Log;

import com.dratetor.cleansdk.processclear.AppPackageInfo;

import java.util.ArrayList;

public class ProcessKiller {

    /**
     * Log tag taken from ProcessClearActivity's simple name, not this class.
     */
    public static final String TAG = ProcessClearActivity.class.getSimpleName();

    public final ActivityManager activityManager;
    public final Context context;


    public ProcessKiller(final Context context) {
        this.context = context;
        activityManager = (ActivityManager)ServiceLocator.getSystemService(context,
                Context.ACTIVITY_SERVICE);

        // Looks up the hidden forceStopPackage method; the result is not kept.
        try {
            Class clz = Class.forName("android.app.IActivityManager");
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 ){
                clz.getMethod("forceStopPackage", String.class,int.class);
            }else{
                clz.getMethod("forceStopPackage", String.class);
            }
        }catch (Exception e){
        }
    }

    public final void killPackage(final AppPackageInfo appPackageInfo) {
        // A null config skips the killflag lookup entirely.
        ProcessConfig config = ProcessManager.config;
        if (config != null && config.useKillFlag()) {
            PreferenceStore preferenceStore = PreferenceStore.getInstance(context);
            int reason = preferenceStore.getInt("killflag", appPackageInfo.packageName);
            // Either path ends in restartPackage; a killflag of 1 only takes the early return.
            if(reason == 1) {
                restartPackage(appPackageInfo.packageName);
                return;
            }
        }
        restartPackage(appPackageInfo.packageName);
    }



    public void killProcesses(final String pids) {
        // Only the first id is used, e.g. 123;456 targets 123; a non-numeric id makes
        // Integer.valueOf throw NumberFormatException, and ProcessManager.config must be non-null
        // here.
        String[] ids = pids.split(";");
        boolean needKill = ProcessManager.config.needKill();
        if (null != ids && ids.length > 0) {
            if (needKill) {
                Process.killProcess(Integer.valueOf(ids[0]));
            } else {
                ArrayList<String> cmd = new ArrayList<String>(2);
                cmd.add("-9");
                cmd.add(ids[0]);
            }
        }
    }

    public void restartPackage(String packageName){
        try {
            // Any exception, such as a missing permission, is logged with its stack trace and the
            // call returns normally.
            activityManager.restartPackage(packageName);

        }catch (Exception e){
            Log.e(TAG, "restartPackage exception:"+e.getMessage(), e);
        }
    }

}
