package com.dravotor.impl.service;

import android.app.ActivityManager;
import android.app.Application;
import android.app.KeyguardManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.PowerManager;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.DateUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import unnamed.AppUsageTracker;
import unnamed.BoostManager;
import unnamed.ForegroundAppUtils;
import unnamed.ListUtils;
import unnamed.TrashCleaner;

/**
 * 后台监控服务
 */
public class ResidentService extends BaseService {

    public static final String ACTION_SILENCE_UPDATE_NOW = "action_silence_update_now";
    public static final String ACTION_SERVICE_START_RESIDENT = "com.quanenia.mobilesafe.service.START_RESIDENT";
    public static final String ACTION_MAIN_ACTIVITY_CREATE = "action_main_activity_create";
    public static final String ACTION_UPDATE_NOTIFICATION = "action_update_notifcation";
    /**
     * These are static, so they are shared by every instance. They are written by screenReceiver,
     * checkScreenState and checkForegroundApp.
     */
    public static boolean mIsScreenOn;
    public static boolean mIsKeyguard;

    public static void notifyResidentProcess(Context context, String action) {
        Intent i = new Intent(context, ResidentService.class);
        i.setAction(action);
        ListUtils.startService(context, i, true);
    }

    public static final long TIME_HOUR = DateUtils.HOUR_IN_MILLIS;
    public Context context;
    public ArrayList<String> whiteList;
    public String currentPackage = "";

    public ActivityManager activityManager;
    public String packageName;

    /**
     * SCREEN_OFF clears the screen state here. SCREEN_ON sets it and starts the polling loop that
     * runs checkForegroundApp.
     */
    public final BroadcastReceiver screenReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null) {
                return;
            }
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if (Intent.ACTION_SCREEN_OFF.equals(action)) {
                mIsScreenOn = false;
            } else if (Intent.ACTION_SCREEN_ON.equals(action)) {
                mIsScreenOn = true;
                scheduleCheck(0);
            }
        }

    };

    // handler处理异步任务
    public final Handler handler = new ServiceHandler(this);

    /**
     * isScreenOn is called through reflection. Any failure is treated as screen on, so the check
     * loop still starts.
     */
    public final void checkScreenState() {
        try {
            PowerManager pm = (PowerManager) ListUtils.getSystemService(this, "power");
            Boolean isScreenOn = (Boolean) PowerManager.class.getDeclaredMethod("isScreenOn")
                    .invoke(pm);
            mIsScreenOn = isScreenOn.booleanValue();
        } catch (Exception e) {
            mIsScreenOn = true;
        }

        // Starts the polling loop. scheduleCheck runs a check and posts MSG_START_CHECK, whose
        // handler calls scheduleCheck(1000), so a check repeats about every second.
        if (mIsScreenOn) {
            scheduleCheck(0);
        }
    }

    public final void sendNetworkState(String pkg) {
        Message msg = Message.obtain();
        msg.what = MSG_NOTIFY_ENVIRONMENT_CHANGED;
        msg.obj = pkg;
        handler.sendMessage(msg);
    }

    public final void sendPackageChange(String pkg) {
        Message msg = Message.obtain();
        msg.what = MSG_DOWNLOAD_CHANGED;
        msg.obj = pkg;
        handler.sendMessage(msg);
    }

    public static void onPackageChangedFor(ResidentService service, String packageName) {
        service.onPackageChanged(packageName);
    }

    public final void onPackageChanged(String packageName) {
        // On package change
        onPrepare();
        AppUsageTracker.getInstance(getApplicationContext()).recordAppUsage(packageName);
    }

    /**
     * package change handle
     */
    public final void onPrepare() {
    }

    public final void registerReceivers() {
        IntentFilter screenOn = new IntentFilter();
        screenOn.addAction(Intent.ACTION_SCREEN_ON);
        screenOn.addAction(Intent.ACTION_SCREEN_OFF);
        screenOn.addAction(Intent.ACTION_USER_PRESENT);
        screenOn.setPriority(1000);
        ListUtils.registerReceiver(context, screenReceiver, screenOn);

        IntentFilter packageFilter = new IntentFilter();
        packageFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        packageFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        packageFilter.setPriority(1000);
        // Package broadcasts carry package: URIs, and the filter matches them only with this data
        // scheme.
        packageFilter.addDataScheme("package");
        ListUtils.registerReceiver(context, screenReceiver, packageFilter);

        IntentFilter power = new IntentFilter();
        power.addAction(Intent.ACTION_POWER_DISCONNECTED);
        power.addAction(Intent.ACTION_POWER_CONNECTED);
        power.setPriority(1000);
        ListUtils.registerReceiver(context, screenReceiver, power);

        IntentFilter battery = new IntentFilter();
        battery.addAction(Intent.ACTION_BATTERY_LOW);
        battery.addAction(Intent.ACTION_BATTERY_OKAY);
        ListUtils.registerReceiver(context, screenReceiver, battery);

        IntentFilter group = new IntentFilter();
        ListUtils.registerReceiver(context, screenReceiver, group);
    }

    public final void unregisterReceivers() {
        ListUtils.unregisterReceiver(context, screenReceiver);
        // 注销receiver
        AppUsageTracker.getInstance(getApplicationContext()).unregisterPackageReceiver();
    }

    @Override
    public IBinder onBind(Intent intent) {
        final String action = intent.getAction();
        if ("com.quanenia.mobilesafe.service.QUERY_UNINSTALL_DATA".equals(action)) {
            return AppUsageTracker.getInstance(getApplicationContext()).getBinder();
        }

        // Each bind with this action gets a fresh Stub whose create() does nothing.
        if (ACTION_SERVICE_START_RESIDENT.equals(action)) {
            return new IResidentService.Stub() {

                public void create() throws RemoteException {
                }
            };
        }
        // Binding with any other action yields no interface.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        activityManager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        // Must be set before scheduleInitialTasks, because the first foreground check reads
        // whiteList and activityManager synchronously.
        whiteList = ForegroundAppUtils.getHomeLauncherPackages(context);
        scheduleInitialTasks();
    }

    @Override
    public void onDestroy() {
        // Pending messages are cleared first, so delayed work does not reach the service after it
        // is destroyed.
        handler.removeMessages(MSG_START_CHECK);
        handler.removeMessages(MSG_ANSWER_QUESTION);
        handler.removeMessages(MSG_NOTIFY_ENVIRONMENT_CHANGED);
        handler.removeMessages(MSG_DOWNLOAD_CHANGED);
        handler.removeMessages(MSG_REFRESH_WHITE_LIST);
        handler.removeMessages(MSG_RESIDENT_INIT);
        handler.removeMessages(MSG_SERVICE_MONITOR);

        unregisterReceivers();
        // The service asks to be started again while it is being destroyed. Failures are swallowed
        // so super.onDestroy always runs.
        try {
            Intent resident = new Intent(context, ResidentService.class);
            startService(resident);
        } catch (Throwable e) {
        }
        super.onDestroy();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    public final void scheduleInitialTasks() {
        long startMS = System.currentTimeMillis();
        // packageName must be known before checks begin, since applyNetworkState compares against
        // it.
        initPackageName();

        checkScreenState();
        registerReceivers();

        Message message = handler
                .obtainMessage(MSG_RESIDENT_INIT);
        // Delays are init 5 s, scan 10 s and uninstall scan 60 s. The monitor runs after 23 h,
        // which is 23 * 3,600,000 = 82,800,000 ms.
        handler.sendMessageDelayed(message, 5 * 1000);

        message = handler.obtainMessage(MSG_START_SCAN);
        handler.sendMessageDelayed(message, 10 * 1000);

        message = handler.obtainMessage(MSG_SCAN_UNINSTALL_APP);
        handler.sendMessageDelayed(message, 60 * 1000);

        message = handler.obtainMessage(MSG_SERVICE_MONITOR);
        handler.sendMessageDelayed(message, 23 * TIME_HOUR);

        onIdleCheck();
    }

    public final void initPackageName() {
        Application app = getApplication();
        packageName = app.getPackageName();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            String action = intent.getAction();

            if (action == null) {
                return START_STICKY;
            }

            if ("".equals(action)) {
                String pkgName = intent.getStringExtra("pkgname");
            } else if (ACTION_SILENCE_UPDATE_NOW.equals(action)) {

            }
        }
        // START_STICKY is returned for every intent, so the system may recreate the service after
        // killing it.
        return START_STICKY;
    }

    /********************************************************************************************************************/

    private static final int MSG_DOWNLOAD_CHANGED = 13;

    private static final int MSG_REFRESH_WHITE_LIST = 2;

    private static final int MSG_NOTIFY_ENVIRONMENT_CHANGED = 12;

    private static final int MSG_RESIDENT_INIT = 14;
    private static final int MSG_START_SCAN = 16;
    private static final int MSG_SCAN_UNINSTALL_APP = 17;
    private static final int MSG_SERVICE_MONITOR = 19;
    private static final int MSG_ANSWER_QUESTION = 11;

    /********************************************************************************************************************/

    public final void onWhiteListed() {
    }

    public final void onIdleCheck() {
    }

    /**
     * Holds the service weakly, so messages delayed by up to 23 h do not keep a destroyed service
     * reachable. Messages that arrive after collection are dropped.
     */
    public static class ServiceHandler extends Handler {

        public final WeakReference<ResidentService> serviceRef;

        public ServiceHandler(ResidentService host) {
            serviceRef = new WeakReference<ResidentService>(host);
        }

        @Override
        public void handleMessage(Message msg) {
            ResidentService service = serviceRef.get();
            if (service == null) {
                return;
            }
            switch (msg.what) {
                case MSG_START_CHECK:
                    scheduleCheckFor(service, 1000);
                    break;
                case MSG_RESIDENT_INIT:
                    handleInitialCheck(service);
                    break;
                case MSG_DOWNLOAD_CHANGED:
                    onPackageChangedFor(service, msg.obj.toString());
                    break;
                case MSG_NOTIFY_ENVIRONMENT_CHANGED:
                    // A null package maps to "", which clears the goto flag.
                    if (msg.obj == null) {
                        applyNetworkState(service, "");
                    } else {
                        applyNetworkState(service, msg.obj.toString());
                    }
                    break;
                case MSG_REFRESH_WHITE_LIST:
                    setWhiteList(service, ForegroundAppUtils.getHomeLauncherPackages(service));
                    break;
                case MSG_ANSWER_QUESTION:
                    handleWhiteListed(service);
                    break;
                case MSG_SERVICE_MONITOR:
                    // Re-posts itself, so the monitor message recurs every 23 hours while the
                    // service lives.
                    sendEmptyMessageDelayed(MSG_SERVICE_MONITOR, TIME_HOUR * 23);
                    break;
                default:
                    break;
            }
        }
    }

    public static void setWhiteList(ResidentService service, ArrayList<String> list) {
        service.whiteList = list;
    }

    public static void handleWhiteListed(ResidentService service) {
        service.onWhiteListed();
    }

    public static void handleInitialCheck(ResidentService service) {
        service.onInitialCheck();
    }

    /**
     * 初始化后进行的检查
     */
    public final void onInitialCheck() {
    }

    public static void applyNetworkState(ResidentService service, String pkg) {
        service.applyNetworkState(pkg);
    }

    /**
     * An empty package clears the flag, and any package other than this app's sets it. This app's
     * own package leaves the flag unchanged.
     */
    public final void applyNetworkState(String pkg) {
        if (TextUtils.isEmpty(pkg)) {
            TrashCleaner.setGotoFlag(context, false);
        } else {
            if (!pkg.equals(packageName)) {
                TrashCleaner.setGotoFlag(context, true);
            }
        }
    }

    private static final int MSG_START_CHECK = 1;

    public static void scheduleCheckFor(ResidentService service, long delay) {
        service.scheduleCheck(delay);
    }

    public final void scheduleCheck(long delay) {
        checkForegroundApp();

        // Removing first keeps at most one MSG_START_CHECK pending, so repeated calls never double
        // the loop.
        handler.removeMessages(MSG_START_CHECK);
        handler.sendEmptyMessageDelayed(MSG_START_CHECK, delay);
    }

    private static final int MSG_NO_FOREGROUND_APP = 15;

    public final void checkForegroundApp() {
        String appString = null;
        // Below API 21 the top activity is read directly. From API 21, BoostManager is tried first
        // and ForegroundAppUtils is the fallback when it returns null.
        if (Build.VERSION.SDK_INT < 21) {
            appString = ForegroundAppUtils.getTopActivityPackage(activityManager);

        } else {
            appString = BoostManager.getForegroundPackage(context);
            if (appString == null) {
                appString = ForegroundAppUtils.getForegroundPackage(context, activityManager);
            }
        }
        // 0: no foreground package, 1: other package, 2: white-listed package
        int state = 0;
        if (!TextUtils.isEmpty(appString)) {
            state = whiteList.contains(appString) ? 2 : 1;

            // A change is reported only when a previous package was known. The first detection
            // only records currentPackage, which starts as "".
            if (!appString.equals(currentPackage)) {
                if (!TextUtils.isEmpty(currentPackage)) {
                    sendPackageChange(appString);
                }
                currentPackage = appString;
            }
        }
        try {
            final PowerManager pm = (PowerManager) ListUtils.getSystemService(this, Context.POWER_SERVICE);
            Boolean isScreenOn = (Boolean) PowerManager.class.getDeclaredMethod("isScreenOn").invoke(pm);
            mIsScreenOn = isScreenOn.booleanValue();
            KeyguardManager km = (KeyguardManager) ListUtils.getSystemService(this, Context.KEYGUARD_SERVICE);
            mIsKeyguard = km.inKeyguardRestrictedInputMode();
        } catch (Exception e) {
            // When the reflective or keyguard calls fail, the state is assumed to be screen on and
            // locked.
            mIsScreenOn = true;
            mIsKeyguard = true;
        }

        // State 1 sends the package on for applyNetworkState, and state 2 leads to onWhiteListed.
        if (state == 0) {
            handler.sendEmptyMessage(MSG_NO_FOREGROUND_APP);
        } else if (state == 1) {
            sendNetworkState(appString);
        } else if (state == 2) {
            handler.sendEmptyMessage(MSG_ANSWER_QUESTION);
        }
    }
}
