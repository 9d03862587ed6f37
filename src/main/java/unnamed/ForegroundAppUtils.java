/*
 * Static helpers that list the home launcher packages and find the foreground package.
 * isSystemProcessRunning caches, in checked and systemProcess, whether a process named "system" is
 * visible in the running process list. getForegroundPackage returns null unless that check is
 * true. getTopActivityPackage reads the top task's activity instead.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Build;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public class ForegroundAppUtils {

	/**
	 * The cached answer and its flag. Once checked is true, the process list is not scanned again.
	 */
	public static boolean systemProcess;
	public static boolean checked;
	
	public static boolean isSystemProcessRunning(Context context) {
		if (checked) return systemProcess;
		
		// Below API 21 the method returns true without setting checked, so every call on those
		// versions takes this branch.
		if (Build.VERSION.SDK_INT < 21) {
			return true;
		}
		
		try {
			ActivityManager mActivityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			List<ActivityManager.RunningAppProcessInfo> apps = mActivityManager.getRunningAppProcesses();	        

			for (ActivityManager.RunningAppProcessInfo process : apps) {
				if (process.processName.equals("system")) {
					systemProcess = true;
				}
			}
		} catch (Exception ignored) {
		}
		// checked is set even when the lookup threw, so a false result from a failed scan is
		// cached too.
		checked = true;
		return systemProcess;
	}
	
	
	public static ArrayList<String> getHomeLauncherPackages(Context context) {
		PackageManager pm = context.getPackageManager();
		Intent filter = new Intent(Intent.ACTION_MAIN);
		filter.addCategory(Intent.CATEGORY_HOME);
		List<ResolveInfo> homeLauncherInfo;
		try {
			homeLauncherInfo = pm.queryIntentActivities(filter, PackageManager.MATCH_DEFAULT_ONLY);
		} catch (Throwable e) {
			homeLauncherInfo = new ArrayList<>(1);
		}
		// The system's resolved default home activity, if any, is used to order the result.
		String defaultPackage = null;
		try {
			ResolveInfo defaultInfo = pm.resolveActivity(filter, PackageManager.MATCH_DEFAULT_ONLY);
			if (defaultInfo != null && defaultInfo.activityInfo != null) {
				defaultPackage = defaultInfo.activityInfo.packageName;
			}
		} catch (Throwable ignored) {
		}
		ArrayList<String> homeLaunchers = new ArrayList<>();
		if (homeLauncherInfo != null && homeLauncherInfo.size() > 0) {
			for (ResolveInfo i : homeLauncherInfo) {
				try {
					String packageName = i.activityInfo.packageName;
					if (packageName.equals(defaultPackage)) {
						// if default is set, we will push it to the head of list
						homeLaunchers.add(0, packageName);

					} else {
						homeLaunchers.add(packageName);
					}
				} catch (Exception ignored) {
				}
			}
		}
		return homeLaunchers;
	}
	

	public static final @Nullable String getForegroundPackage(Context mContext, ActivityManager activityManager) {
		if (!isSystemProcessRunning(mContext)) {
			return null;
		}

		try {
            List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
            for(ActivityManager.RunningAppProcessInfo processInfo : processes) {
                // Returns the first package of the first process with foreground importance, or
                // null if no process has it.
                if(processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND){
                    return processInfo.pkgList[0];
                }
            }
            return null;
		} catch (Throwable e) {
			return null;
		}
	}

	static public final @Nullable String getTopActivityPackage(ActivityManager activityManager) {
		ComponentName task = null;
		try {
			@SuppressWarnings("deprecation")
			List<ActivityManager.RunningTaskInfo> task_infos = activityManager.getRunningTasks(1);
			if(task_infos.get(0) != null)
			    task = task_infos.get(0).topActivity;
		} catch (Throwable e) {
		}
		if (task == null) {
			return null;
		}
		return task.getPackageName();
	}

}
