/*
 * Runs the app's start-up in each of its processes. onCreate records first-run and install times,
 * works out which process it is in from /proc/self/cmdline, and sets up the shared SDK and native
 * state, then branches by process type. The UI process binds the resident service and times the
 * first activity resume, while the resident process sets up its receivers. Both then go on, in a
 * background thread, to load remote config and set analytics user properties. Static fields hold
 * per-process state and lazily cached device values, and most getters read sContext, so
 * initApplicationState must run before them.
 */
package com.dravotor;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dratetor.cleansdk.IFunctionManager;
import com.dratetor.cleansdk.plugins.ApkScanProcessImpl;
import com.dratetor.cleansdk.plugins.IApkScanProcess;
import com.dratetor.cleansdk.plugins.ISharedPreferences;
import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.velredor.mobileclean.opti.jni.NativeUtils;
import com.dravotor.impl.receiver.PersistentCommandReceiver;
import com.dravotor.impl.receiver.PkgReceiver;
import com.dravotor.impl.receiver.ScreenUnlockReceiver;
import com.dravotor.impl.receiver.UiCommandReceiver;
import com.dravotor.impl.receiver.UsbUpdateReceiver;
import com.dravotor.impl.schedule.ScheduleInitReceiver;
import com.dravotor.impl.schedule.ScheduleReceiver;
import com.dravotor.impl.service.IResidentService;
import com.dravotor.impl.service.ResidentService;
import com.dravotor.support.NativeManager;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;

import unnamed.ClearModuleFactory;
import unnamed.Logger2;
import unnamed.PrefUtils;
import unnamed.DeviceInfoUtils;
import unnamed.FirstRunFlags;
import unnamed.DimensionUtils;
import unnamed.AppContextHolder;
import unnamed.ActivityTracker;
import unnamed.AdConfigManager;
import unnamed.ModuleHolder;
import unnamed.ModuleManager;
import unnamed.RemoteConfigManager;
import unnamed.Analytics;

public class MainApplication extends BaseApplication {

    public static boolean isFirstColdRate = true;
    public UiCommandReceiver uiCommandReceiver;

    /**
     * Install time in milliseconds; 0 means not yet loaded in this process, and
     * initApplicationState reads or creates it once.
     */
    public static long sInstallTime;
    public static String androidId;

    public static DisplayMetrics displayMetrics;
    public static PackageInfo packageInfo;
    public static TelephonyManager telephonyManager;
    public static String macAddress;
    public static String oaid;
    public static Context sContext;
    public static String sPackageName;
    /**
     * Process-type flags set by detectProcessType; at most one is set per process, and all stay
     * false when the process name matches no known suffix.
     */
    public static boolean sIsUIProcess;
    public static boolean sIsResidentProcess;
    public static boolean sIsFloatProcess;
    public static boolean sIsUpdateProcess;
    public static boolean sIsRootServiceProcess;
    public static boolean sIsApkScanProcess;
    public static boolean sIsSSOProcess;
    public static boolean sIsCrashHandlerProcess;
    public static boolean sIsPictureViewProcess;
    public static boolean sIsPhotoCompressProcess;
    public static boolean sISChannelProcess;

    public static long sProcessStartTime;

    public static boolean sIsFloatEnable;
    public static boolean sIsStatistician;
    public static boolean sIsFirstUse;
    public String currentProcessName;

    public static Context residentContext;

    /**
     * In the UI process this first holds the onCreate timestamp, then updateAppStartTime replaces
     * it with the elapsed milliseconds up to the first activity resume.
     */
    public static long appStartTime;

    public static Context getResidentContext() {
        return residentContext;
    }

    /**
     * This static hides BaseApplication.getAppContext: it returns sContext, which stays null until
     * initApplicationState runs in onCreate, whereas the base field is set already in
     * attachBaseContext.
     */
    public static Context getAppContext() {
        return sContext;
    }


    /**
     * Cached after the first lookup; sContext must already be set, or the call throws
     * NullPointerException.
     */
    public static TelephonyManager getTelephoneManager() {
        if (telephonyManager == null) {
            telephonyManager = (TelephonyManager) sContext.getSystemService(TELEPHONY_SERVICE);
        }
        return telephonyManager;
    }

    /**
     * Walks every network interface and builds a colon-separated hex string from each hardware
     * address, but caches only the one from the interface named wlan0. Interfaces with no address
     * are skipped.
     */
    public static String getMacAddress() throws SocketException {
        if (macAddress == null) {
            Enumeration<NetworkInterface> interfaceEnumeration = NetworkInterface.getNetworkInterfaces();
            while (interfaceEnumeration.hasMoreElements()) {
                NetworkInterface iface = interfaceEnumeration.nextElement();
                byte[] address = iface.getHardwareAddress();
                if (address == null || address.length == 0) {
                    continue;
                }
                StringBuilder stringBuilder = new StringBuilder();
                for (byte b : address) {
                    // For a negative byte, %02X prints its unsigned value: (byte) -1 gives "FF:",
                    // and 2 gives "02:".
                    stringBuilder.append(String.format("%02X:", b));
                }
                if (stringBuilder.length() > 0) {
                    // Drops the trailing colon, so "02:00:00:00:00:00:" becomes
                    // "02:00:00:00:00:00".
                    stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                }
                String mac = stringBuilder.toString();
                // If no interface is named wlan0, macAddress stays null, null is returned, and the
                // whole scan runs again on the next call.
                if (iface.getName().equals("wlan0")) {
                    macAddress = mac;
                }
            }
        }
        return macAddress;
    }

    @Nullable
    @RequiresApi(Build.VERSION_CODES.Q)
    public static String getOAID() {
        return oaid;
    }

    /**
     * The id is cached after the first non-null read; a null result is fetched again next time.
     */
    public static String getAndroidId() {
        if (null == androidId) {
            androidId = Settings.System.getString(sContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return androidId;
    }

    public static DisplayMetrics getDisplayMetrics() {
        if (displayMetrics == null) {
            displayMetrics = sContext.getResources().getDisplayMetrics();
        }
        return displayMetrics;
    }

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
    }

    /**
     * Flags 0 request no extra fields. If the lookup fails, the stack trace is printed, null is
     * returned, and the next call tries again.
     */
    public static PackageInfo getPackageInfo() {
        if (packageInfo == null) {
            PackageManager packageManager = sContext.getPackageManager();
            try {
                packageInfo = packageManager.getPackageInfo(sContext.getPackageName(), 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return packageInfo;
    }

    public IResidentService residentService;
    public ServiceConnection residentConnection;
    /**
     * Registered only through LocalBroadcastManager in the resident process, so only broadcasts
     * sent inside that process reach it.
     */
    public final BroadcastReceiver floatRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };
    public ScreenUnlockReceiver screenUnlockReceiver;
    public PersistentCommandReceiver persistentCommandReceiver;

    public MainApplication() {
        super();
        // The connection is built in the constructor so it already exists when onCreate binds with
        // it.
        residentConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // create() is called on every connect, including reconnects after the service
                // restarts. Exceptions are swallowed so start-up is not interrupted.
                residentService = IResidentService.Stub.asInterface(service);
                try {
                    residentService.create();
                } catch (Exception e) {
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
    }

    @Override
    public void onCreate() {
        super.onCreate();
        DimensionUtils.init(this);
        AppContextHolder.setContext(this);
        // A missing first_enter key counts as a first run; nothing in this method writes that key.
        boolean isFirstRun = !PreferenceManager.getDefaultSharedPreferences(this).getBoolean("first_enter", false);
        // Every one of these flags gets the same first-run value.
        FirstRunFlags.isNewUser = FirstRunFlags.isFreshInstall = FirstRunFlags.isFirstRun = FirstRunFlags.firstRun = FirstRunFlags.enabled = FirstRunFlags.firstClean = isFirstRun;

        FirstRunFlags.firstLaunchTime = PreferenceManager.getDefaultSharedPreferences(this).getLong("first_launch_time", 0);
        // The first launch time is stored once in default preferences and kept on later launches;
        // the init thread later compares against it.
        if (FirstRunFlags.firstLaunchTime == 0) {
            FirstRunFlags.firstLaunchTime = System.currentTimeMillis();
            PreferenceManager.getDefaultSharedPreferences(this).edit().putLong("first_launch_time", FirstRunFlags.firstLaunchTime).apply();
        }

        // The same timestamp is also recorded through PrefUtils, only when that store still holds
        // 0.
        long firstLaunchTime = PrefUtils.getLong(this, "first_launch_time", 0);
        if (firstLaunchTime == 0) {
            PrefUtils.putLong(this, "first_launch_time", System.currentTimeMillis());
        }

        // This must come first: it sets sContext and the process flags that every branch below
        // tests.
        initApplicationState();

        if (sIsUIProcess || sISChannelProcess) {
            initUiModules();
        }
        initCommonModules();
        if (sIsUIProcess) {
            appStartTime = System.currentTimeMillis();
            registerStartTimeTracker();
            // BIND_AUTO_CREATE creates ResidentService if it is not running. Only the UI process
            // binds; residentConnection then calls create() on it.
            bindService(new Intent(ResidentService.ACTION_SERVICE_START_RESIDENT).setClass(this, ResidentService.class), residentConnection, BIND_AUTO_CREATE);
        }

        if (sIsResidentProcess) {
            sProcessStartTime = System.currentTimeMillis();
        }
        // The receivers, remote config and analytics properties are set up off the main thread, so
        // onCreate returns without waiting for them. Processes that are neither UI nor resident
        // still run the config and analytics part.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (sIsResidentProcess) {
                    runResidentStart(MainApplication.this);
                } else if (sIsUIProcess) {
                    runUiStart(MainApplication.this);
                }

                boolean first_enter = PreferenceManager.getDefaultSharedPreferences(MainApplication.this).getBoolean("first_enter", false);
                final boolean isFreshInstall = !first_enter;
                // first_enter is read again here rather than reusing the flags set in onCreate.
                RemoteConfigManager.initRemoteConfig(MainApplication.this, null, isFreshInstall);

                FirebaseAnalytics.getInstance(MainApplication.this).setUserProperty("version_code", String.valueOf(DeviceInfoUtils.getVersionCode(MainApplication.this)));
                FirebaseAnalytics.getInstance(MainApplication.this).setUserProperty("os_sdk_int", String.valueOf(Build.VERSION.SDK_INT));
                FirebaseAnalytics.getInstance(MainApplication.this).setUserProperty("device_id", DeviceInfoUtils.getDeviceId(MainApplication.this));

                long firstLaunchTime = FirstRunFlags.firstLaunchTime;
                // The window is 72 hours, or 259,200,000 ms, which fits in an int. First launched
                // 10 hours ago gives "fresh"; 80 hours ago gives "old".
                boolean isFresh = System.currentTimeMillis() - firstLaunchTime < 1000 * 60 * 60 * 72;

                if (isFresh) {
                    FirebaseAnalytics.getInstance(MainApplication.this).setUserProperty("ad_user", "fresh");
                } else {
                    FirebaseAnalytics.getInstance(MainApplication.this).setUserProperty("ad_user", "old");
                }
                Logger2.log(unnamed.Analytics.class.getName(), "version_code   " + DeviceInfoUtils.getVersionCode(MainApplication.this));
                Logger2.log(unnamed.Analytics.class.getName(), "os_sdk_int   " + Build.VERSION.SDK_INT);
                Logger2.log(unnamed.Analytics.class.getName(), "device_id   " + DeviceInfoUtils.getDeviceId(MainApplication.this));
                Logger2.log(unnamed.Analytics.class.getName(), "ad_user   " + (isFresh ? "fresh" : "old"));
            }
        }, "CleandroidInitThread").start();
        initContextModules(this);

        // Unlike the start-time tracker, ActivityTracker is registered in every process.
        registerActivityLifecycleCallbacks(ActivityTracker.getInstance());
        AdConfigManager.init(MainApplication.this);
    }

    /**
     * Sets the static context and package name, detects the process type, loads or creates the
     * install time, starts native code when its library loads, and configures the clean SDK.
     * onCreate relies on all of this before it branches.
     */
    public final void initApplicationState() {
        sContext = getApplicationContext();
        sPackageName = getPackageName();
        currentProcessName = getCurrentProcessName();
        detectProcessType(currentProcessName);

        if (sIsResidentProcess) {
            residentContext = getApplicationContext();
        }

        sIsStatistician = PrefUtils.getBoolean(sContext, "user_experience", true);

        // -1 marks "never stored": on the first run the current time is saved, and every later
        // launch reads that saved value back.
        if (0 == sInstallTime) {
            sInstallTime = PrefUtils.getLong(getAppContext(), "installTime", -1);
            if (sInstallTime == -1) {
                sInstallTime = System.currentTimeMillis();
                PrefUtils.putLong(getAppContext(), "installTime", sInstallTime);
            }
        }

        // Native initialisation runs only when ensureLoaded reports success, so a failed load
        // skips it and start-up continues.
        if (NativeUtils.ensureLoaded(sContext)) {
            NativeManager.initNative(sContext);
        }

        ModuleHolder.module = new ModuleManager(sContext);

        try {
            // The SDK asks for services by interface class. Matching is done on the class name and
            // returns a new implementation each call, or null for any interface not handled here.
            ClearSDKUtils.setClearSDKEnv(null, new IFunctionManager() {
                @Override
                public Object query(Class<?> clazz) {
                    String name = clazz.getName();
                    if (name.equals(ISharedPreferences.class.getName())) {
                        return new ISharedPreferences() {
                            @Override
                            public SharedPreferences getDefaultSharedPreferences() {
                                // Default SDK preferences live in a private file named
                                // pref_clean_main rather than in the app's default preferences.
                                return sContext.getSharedPreferences("pref_clean_main", Context.MODE_PRIVATE);
                            }

                            @Override
                            public SharedPreferences getSharedPreferences(String prefName) {
                                return sContext.getSharedPreferences(prefName, 0);
                            }
                        };
                    }
                    if (name.equals(IApkScanProcess.class.getName())) {
                        return new ApkScanProcessImpl(sContext);
                    }
                    return null;
                }
            });
            // This uses the function manager and authorization code held by ClearSDKUtils after
            // setClearSDKEnv, so it must come after that call.
            ClearSDKUtils.setClearModule(sContext, ClearModuleFactory.create(sContext, ClearSDKUtils.sFunctionManager, ClearSDKUtils.sSDKAuthorizationCode));
            // Any exception in this block is swallowed, so start-up continues even if the SDK is
            // only partly configured.
            ClearSDKUtils.getClearModulel(sContext);
        } catch (Exception e) {
        }
    }

    public final void initContextModules(Context fixedContext) {

    }

    public final void initUiModules() {

    }

    public final void initCommonModules() {

    }

    /**
     * Only the resumed callback does work: on the first resume it turns appStartTime from a start
     * timestamp into a duration.
     */
    public final void registerStartTimeTracker() {
        this.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {

            }

            @Override
            public void onActivityStarted(@NonNull Activity activity) {

            }

            @Override
            public void onActivityResumed(@NonNull Activity activity) {
                // The instance flag makes sure later resumes, including returning from other
                // activities, do not overwrite the measured duration.
                if (!isFirstResumedActivity) {
                    isFirstResumedActivity = true;
                    MainApplication.updateAppStartTime();
                }
            }

            @Override
            public void onActivityPaused(@NonNull Activity activity) {

            }

            @Override
            public void onActivityStopped(@NonNull Activity activity) {

            }

            @Override
            public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

            }

            @Override
            public void onActivityDestroyed(@NonNull Activity activity) {

            }
        });
    }

    //启动应用时间
    public boolean isFirstResumedActivity = false;

    /**
     * Run on the init thread when this is the resident process; runUiStart is its UI-process
     * counterpart.
     */
    public static void runResidentStart(MainApplication mainApplication) {
        mainApplication.startResidentReceivers();
    }

    public static void runUiStart(MainApplication mainApplication) {
        mainApplication.registerUiCommandReceiver();
    }


    /**
     * Sets up the resident process receivers, then blocks the init thread for one second before
     * remote config and analytics run.
     */
    public final void startResidentReceivers() {
        screenUnlockReceiver = new ScreenUnlockReceiver();
        screenUnlockReceiver.a(sContext);
        persistentCommandReceiver = new PersistentCommandReceiver();
        persistentCommandReceiver.a(sContext);
        registerFloatRefreshReceiver();
        disableUnusedReceivers();
        try {
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }
    }

    public final void registerUiCommandReceiver() {
        uiCommandReceiver = new UiCommandReceiver();
        uiCommandReceiver.a(sContext);
    }

    // 将当前被禁用的接收器重新启用
    public final void disableUnusedReceivers() {
        // Each component is checked independently; an exception for one is ignored and the loop
        // moves on to the next.
        Class[] receivers = {PkgReceiver.class, ScreenUnlockReceiver.class, UsbUpdateReceiver.class, ScheduleInitReceiver.class, ScheduleReceiver.class};
        for (Class<?> claz : receivers) {
            PackageManager packageManager = getPackageManager();
            try {
                ComponentName componentName = new ComponentName(sContext, claz);
                // Only components explicitly disabled are switched to enabled; default or enabled
                // states are left alone. DONT_KILL_APP keeps the running process alive during the
                // change.
                if (PackageManager.COMPONENT_ENABLED_STATE_DISABLED == packageManager.getComponentEnabledSetting(componentName)) {
                    packageManager.setComponentEnabledSetting(componentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
                }
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Failures to register are ignored, and the receiver then gets no refresh broadcasts.
     */
    public final void registerFloatRefreshReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_FLOAT_DATA_REFRESH_NOTIFY);
            intentFilter.addAction(ACTION_FLOAT_DATA_REFRESH_NEED_SHOW);
            LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(floatRefreshReceiver, intentFilter);
        } catch (Exception ignored) {
        }
    }

    public final void unregisterFloatRefreshReceiver() {
        try {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(floatRefreshReceiver);
        } catch (Exception ignored) {
        }
    }

    /**
     * The first matching rule wins. "com.dravotor" equals the package name and marks UI;
     * "com.dravotor:resident" ends with the suffix and marks resident.
     */
    public final void detectProcessType(String currentProcessName) {
        // A null name, from an unreadable cmdline, leaves all flags false, so neither UI nor
        // resident start-up runs.
        if (currentProcessName == null) return;

        if (sPackageName.equals(currentProcessName)) {
            sIsUIProcess = true;
        } else if (currentProcessName.endsWith(PERSIST_PROCESS_POSFIX)) {
            sIsResidentProcess = true;
        } else if (currentProcessName.endsWith(":float")) {
            sIsFloatProcess = true;
        } else if (currentProcessName.endsWith(":update")) {
            sIsUpdateProcess = true;
        } else if (currentProcessName.endsWith(":permmgr")) {
            sIsRootServiceProcess = true;
        } else if (currentProcessName.endsWith(":clear_apk_scan")) {
            sIsApkScanProcess = true;
        } else if (currentProcessName.endsWith(":pictureview")) {
            sIsPictureViewProcess = true;
        } else if (currentProcessName.endsWith(":photo_compress")) {
            sIsPhotoCompressProcess = true;
        } else if (currentProcessName.endsWith(":channel")) {
            sISChannelProcess = true;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }


    /**
     * 此函数在真正的生产环境中是不会被执行的，他主要用于在仿真的一些环境中。
     */
    @Override
    public void onTerminate() {
        super.onTerminate();
        // Cleanup follows the same process split as start-up, touching only the receivers that
        // process created.
        if (sIsResidentProcess) {
            persistentCommandReceiver.b(sContext);
            screenUnlockReceiver.b(sContext);
            unregisterFloatRefreshReceiver();
        } else if (sIsUIProcess) {
            uiCommandReceiver.b(sContext);
        }
    }

    /**
     * Turns the stored start timestamp into elapsed time: created at 1,000,000 ms and first
     * resumed at 1,000,850 ms gives 850.
     */
    public static void updateAppStartTime() {
        appStartTime = System.currentTimeMillis() - appStartTime;
    }

    public static long getAppStartTime() {
        return appStartTime;
    }

    /**
     * Reads the process name from /proc/self/cmdline, which ends at the first NUL byte. Returns
     * null on any exception or when nothing was read.
     */
    @Nullable
    public static String getCurrentProcessName() {
        FileInputStream in = null;
        try {
            String fileName = "/proc/self/cmdline";
            in = new FileInputStream(fileName);
            byte[] buffer = new byte[256];
            int len = 0;
            int b;
            // Stops at NUL (0), at end of file (-1), or after 256 bytes, so a longer name is cut
            // to 256 bytes.
            while ((b = in.read()) > 0 && len < buffer.length) {
                buffer[len++] = (byte) b;
            }
            if (len > 0) {
                return new String(buffer, 0, len, "UTF-8");
            }
        } catch (Exception e) {
            return null;
        } finally {
            if (null != in) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
        }
        return null;
    }

    /**
     * Parses only the first line of /proc/meminfo and returns its number as a string; on
     * IOException it returns "0".
     */
    public static String getTotalMemory() {
        long mTotal = 0;
        try {
            String path = "/proc/meminfo";
            FileReader fileReader = new FileReader(path);
            BufferedReader localBufferedReader = new BufferedReader(fileReader, 8 * 1024);
            String mMemInfoPath = localBufferedReader.readLine();
            String[] arrayOfString = mMemInfoPath.split("\\s+");
            for (String num : arrayOfString) {
                // Logs each token under the whole first line as the tag.
                Log.i(mMemInfoPath, num + "\t");
            }

            // For "MemTotal:  3891234 kB", splitting on whitespace gives ["MemTotal:", "3891234",
            // "kB"], so 3891234 is taken.
            mTotal = Integer.valueOf(arrayOfString[1]);

            mTotal = new Long(mTotal);
            localBufferedReader.close();
        } catch (IOException localIOException) {

        }
        return "" + mTotal;
    }

    /**
     * Local broadcast actions the float refresh receiver is registered for.
     */
    public static final String ACTION_FLOAT_DATA_REFRESH_NOTIFY = "a_f_d_r_n";
    public static final String ACTION_FLOAT_DATA_REFRESH_NEED_SHOW = "a_f_d_r_n_S";
    public static final String EXTRA_FLOAT_DATA_REFRESH_NEED_SHOW = "e_f_d_r_NS";
    public static final String EXTRA_FLOAT_DATA_REFRESH = "e_f_d_r";
}
