/*
 * Runs as a background thread that walks the installed applications, keeps only system apps not on
 * a skip list, grades each one against entries read from an encrypted list file, and reports it
 * through a ScanCallback. The callback sees onScanStart first, then onAppFound for each reported
 * app, then onScanEnd: 0 when the loop finishes, 1 when isCancelled returns true, and 2 when the
 * installed list comes back null. List entries, signatures of named packages and the set of
 * packages with launcher activities are all gathered before the loop reads them.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.os.Debug;
import android.os.Process;

import com.dravotor.support.NativeManager;
import com.dravotor.util.Utils;
import com.dravotor.utils.BinderUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class AppScanner extends Thread {
	public final Context context;
	public ScanCallback callback = null;
	public AppScanner(Context context, ScanCallback callback) {
		this.context = context;
		this.callback = callback;
	}

	/**
	 * Counts both preinstalled apps and preinstalled apps that have been updated since.
	 */
	public static boolean isSystemApp(final ApplicationInfo info) {
		return (info.flags & ApplicationInfo.FLAG_SYSTEM) != 0
				|| (info.flags & ApplicationInfo.FLAG_UPDATED_SYSTEM_APP) != 0;
	}

	@Override
	public void run() {
		super.run();
		// With no thread id given, this lowers the priority of the calling thread, which is this
		// scanner when it is started with start().
		Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
		callback.onScanStart();
		List<ApplicationInfo> apps = null;
		try {
			// A failed query becomes an empty list, so the scan still ends with 0; only a null
			// result ends it with 2.
			apps = BinderUtils.getInstalledApplications(context.getPackageManager(), 0);
		} catch (Exception e) {
			apps = new ArrayList<ApplicationInfo>();
		}

		if (apps == null) {
			callback.onScanEnd(2);
			return;
		}

		List<String> whitelistPart = null;
		try {
			whitelistPart = Utils.parseEncryptLatestFile(context, "sauwl.dat");
		} catch (Throwable e) {
			e.printStackTrace();
		}
		// With no list entries, every system app except this app's own package is reported.
		if (whitelistPart == null) {
			whitelistPart = new ArrayList<String>();
		}

		ArrayList<String> whiteList = new ArrayList<String>();
		ArrayList<String> greenList = new ArrayList<String>();
		ArrayList<String> redList = new ArrayList<String>();
		ArrayList<String> listforsig = new ArrayList<String>();

		HashMap<String, String> userhint = new HashMap<String, String>();
		// 每行格式: 类型;包名[;提示]
		try {
			// Each line is split on semicolons. For example, "1;com.example.app;text" puts
			// com.example.app on the green list and stores text as its hint, and "-2;pkg" makes
			// pkg's signatures a match source. Lines with an unknown type are ignored.
			for (String line : whitelistPart) {
				String[] arrays = line.split(";");
				if (arrays[0].equals("0")) {
					if (arrays.length >= 2) {
						whiteList.add(arrays[1].toLowerCase(Locale.US));
					}
				} else if (arrays[0].equals("1")) {
					if (arrays.length >= 2) {
						greenList.add(arrays[1].toLowerCase(Locale.US));
					}
					if (arrays.length >= 3) {
						userhint.put(arrays[1].toLowerCase(Locale.US), arrays[2]);
					}
				} else if (arrays[0].equals("2")) {
					if (arrays.length >= 2) {
						redList.add(arrays[1].toLowerCase(Locale.US));
					}

					if (arrays.length >= 3) {
						userhint.put(arrays[1].toLowerCase(Locale.US), arrays[2]);
					}
				}else if (arrays[0].equals("-1")) {
					if (arrays.length >= 3) {
						userhint.put(arrays[1].toLowerCase(Locale.US), arrays[2]);
					}
				}else if (arrays[0].equals("-2")) {
					if (arrays.length >= 2) {
						listforsig.add(arrays[1].toLowerCase(Locale.US));
					}
				}
			}
		} catch (OutOfMemoryError err) {

		}
		String packageName=SelfPackageHelper.getSelfPackageName(context);
		if(packageName!=null){
			whiteList.add(packageName);
		}

		// Package names that are not installed make getPackageInfo throw, and the empty catch
		// skips them.
		ArrayList<Signature> maliciousList = new ArrayList<Signature>();
		for (String sig : listforsig) {
			try {
				PackageInfo info = context.getPackageManager().getPackageInfo(sig, PackageManager.GET_SIGNATURES);
				if (info != null && info.signatures != null) {
					for (Signature signature : info.signatures) {
						maliciousList.add(signature);
					}
				}
			} catch (Exception e) {
			}
		}

		// Used as a set of lowercased package names that own at least one launcher activity.
		HashMap<String, Boolean> launcherApps = new HashMap<String, Boolean>();
		Intent launchIntent = new Intent(Intent.ACTION_MAIN, null);
		launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		try {
			List<ResolveInfo> laapps = context.getPackageManager().queryIntentActivities(launchIntent, 0);
			if (laapps != null && laapps.size() > 0) {
				for (ResolveInfo app : laapps) {
					launcherApps.put(app.activityInfo.packageName.toLowerCase(Locale.US), true);
				}
			}
		} catch (Exception e) {
		}
		for (ApplicationInfo app : apps) {
			// Cancellation is checked once per app, so an app already being graded still finishes
			// first.
			if (callback.isCancelled()) {
				callback.onScanEnd(1);
				return;
			}
			String appname = app.packageName.toLowerCase(Locale.US);
			if (isSystemApp(app)) {
				if (whiteList.contains(appname))
					continue;
				AppInfo appInfo = new AppInfo(app);
				// Apps whose load fails are dropped and never reported.
				if (appInfo.load(context)) {
					// The green list is checked before the red list and the signature check, so a
					// package on both lists gets 40.
					if (greenList.contains(appname)) {
						appInfo.trustLevel=40;
					} else if (redList.contains(appname)) {
						// Only red-listed apps get a running check, which also fills memoryPss.
						appInfo.running = hasRunningProcess(context,appInfo);
						appInfo.trustLevel=10;
					} else {
						PackageInfo info2 = null;
						try {
							info2 = context.getPackageManager().getPackageInfo(appInfo.applicationInfo.packageName, PackageManager.GET_SIGNATURES);
							if (info2 != null && info2.signatures != null) {
								// 与签名名单比对
								for (Signature signature : maliciousList) {
									boolean found = false;
									for (Signature sig : info2.signatures) {
										// Signatures are compared by hashCode. The first match
										// against any source signature sets 30 and stops the
										// search.
										if (sig.hashCode() == signature.hashCode()) {
											found = true;
											break;
										}
									}
									if (found) {
										appInfo.trustLevel=30;
										break;
									}
								}
							}
						} catch (Exception e) {

						}
					}
					// This is null when no entry gave a hint for this package.
					appInfo.userHint=userhint.get(appname);
					if(launcherApps.get(appname)!=null){
						appInfo.hasLauncher=true;
					}
					// Every reported app starts out selected.
					appInfo.selected=true;
					callback.onAppFound(appInfo);
				}
			}
		}
		callback.onScanEnd(0);

	}
	/**
	 * Returns true for the first process whose package list holds this app's package, and falls
	 * back to the process name when pkgList is null. It returns false when the process list is
	 * unavailable.
	 */
	public final boolean hasRunningProcess(Context context,AppInfo appInfo){
		ActivityManager am=(ActivityManager)context.getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningAppProcessInfo> processes= null;
		try {
			processes = am.getRunningAppProcesses();
		} catch (Exception e) {
		}
		if (processes != null) {
			for (ActivityManager.RunningAppProcessInfo process : processes) {
				String name = process.processName;
				String pkgList[] = process.pkgList;
				if (pkgList == null) {
					pkgList = new String[] { name };
				}
				for (String pkg : pkgList) {
					if (pkg.equals(appInfo.applicationInfo.packageName)) {
						appInfo.memoryPss = getProcessPss(am,process.pid);
						return true;
					}
				}
			}
		}
		return false;
	}
	/**
	 * Returns total PSS in kilobytes. When that is 0, it returns half of the NativeManager value,
	 * and any Throwable gives 0.
	 */
	public static final int getProcessPss(ActivityManager am,int pid) {
		try {
			Debug.MemoryInfo memInfo[] = am.getProcessMemoryInfo(new int[]{pid});
			int mem = memInfo[0].getTotalPss();
			if (mem > 0) {
				return mem;
			}
			return NativeManager.getNativeValue(pid) / 2;
		} catch (java.lang.Throwable thr) {
			return 0;
		}
	}

	/**
	 * Callbacks run on the scanner thread, not the caller's.
	 */
	public interface ScanCallback {
		void onScanStart();

		void onScanEnd(int returnvalue);

		void onAppFound(AppInfo app);

		boolean isCancelled();
	}
}
