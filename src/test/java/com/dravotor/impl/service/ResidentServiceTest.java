/*
 * Exercises ResidentService through the usage file o_c_tphis in the files dir, which holds an int
 * count and then that many pairs of a UTF package name and a long time in milliseconds. Two tests
 * fake the foreground app through the ActivityManager shadow, start the service by two routes,
 * switch the foreground and poll the file for the new package. The third writes the file itself,
 * installs two launcher apps, binds with the query action and expects only the app unused for
 * longer than the asked number of days. Each test first drops the process-wide tracker and puts
 * com.example.first on top.
 */
package com.dravotor.impl.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.os.IBinder;
import android.os.Looper;
import android.os.PowerManager;

import com.dravotor.appmgr.model.aidl.NotOftenUsedAppInfo;
import com.dravotor.appmgr.model.aidl.PackageTrafficInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.AppUsageTracker;
import unnamed.TrafficCallback;
import unnamed.TrafficService;

@RunWith(RobolectricTestRunner.class)
public class ResidentServiceTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // The tracker is one per process; each test here has a new application and files dir
        Field tracker = AppUsageTracker.class.getDeclaredField("instance");
        // setAccessible lets reflection write the field whatever its access, and the null target
        // works because the field is static.
        tracker.setAccessible(true);
        tracker.set(null, null);
        // Starting on com.example.first means the later switch to com.example.second is a change
        // of foreground app.
        setForeground("com.example.first");
    }

    @Test
    public void startedServiceRecordsTheForegroundChange() throws Exception {
        Intent start = new Intent(ResidentService.ACTION_SERVICE_START_RESIDENT).setClass(app, ResidentService.class);
        // bind runs onBind with the same start intent after onCreate.
        Robolectric.buildService(ResidentService.class, start).create().bind();

        assertSecondForegroundRecorded();
    }

    @Test
    public void serviceStartedWithTheScreenOffRecordsOnceTheScreenTurnsOn() throws Exception {
        PowerManager power = (PowerManager) app.getSystemService(Context.POWER_SERVICE);
        // The service is created while the shadow reports the screen off; recording is expected
        // only once the screen is on and ACTION_SCREEN_ON has been delivered by idling the main
        // looper.
        shadowOf(power).turnScreenOn(false);
        Robolectric.buildService(ResidentService.class).create();

        shadowOf(power).turnScreenOn(true);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertSecondForegroundRecorded();
    }

    private void assertSecondForegroundRecorded() throws Exception {
        setForeground("com.example.second");
        // Moving the main looper clock on by a second runs work the service scheduled on it; the
        // file may be written later still, hence the poll of up to 500 times 10 ms.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        File usage = new File(app.getFilesDir(), "o_c_tphis");
        for (int i = 0; i < 500 && !readUsage(usage).containsKey("com.example.second"); i++) {
            Thread.sleep(10);
        }
        Long used = readUsage(usage).get("com.example.second");
        assertNotNull("the change is recorded", used);
        // The recorded time must lie within the last 60000 ms, one minute.
        assertTrue(System.currentTimeMillis() - used < 60000);
    }

    @Test
    public void uninstallDataBindAnswersTheNotOftenUsedApps() throws Exception {
        installLauncherApp("com.example.idle");
        installLauncherApp("com.example.busy");
        long day = 24L * 60 * 60 * 1000;
        // Two entries: com.example.idle last used 30 days ago and com.example.busy one day ago.
        try (DataOutputStream out = new DataOutputStream(new FileOutputStream(new File(app.getFilesDir(), "o_c_tphis")))) {
            out.writeInt(2);
            out.writeUTF("com.example.idle");
            out.writeLong(System.currentTimeMillis() - 30 * day);
            out.writeUTF("com.example.busy");
            out.writeLong(System.currentTimeMillis() - day);
        }

        // onBind is called directly with the query action, and its result is used as a
        // TrafficService.
        IBinder binder = Robolectric.buildService(ResidentService.class).create().get()
                .onBind(new Intent("com.quanenia.mobilesafe.service.QUERY_UNINSTALL_DATA"));
        TrafficService service = (TrafficService) binder;
        AtomicReference<ArrayList<NotOftenUsedAppInfo>> answer = new AtomicReference<>();
        service.registerCallback(new TrafficCallback() {
            public int onNotOftenUsedApps(List<NotOftenUsedAppInfo> infos, int type) {
                // The list goes into the reference, which the polling loop below reads from the
                // test thread.
                answer.set(new ArrayList<>(infos));
                return 0;
            }

            public int onTrafficInfo(List<PackageTrafficInfo> infos, int type) {
                return 0;
            }

            public IBinder asBinder() {
                return new android.os.Binder();
            }
        });
        // With a 7 day limit, the idle app at 30 days qualifies and the busy one at 1 day does
        // not, so exactly one entry is expected.
        service.checkNotOftenUsed(7);
        for (int i = 0; i < 500 && answer.get() == null; i++) {
            Thread.sleep(10);
        }
        assertNotNull(answer.get());
        assertEquals(1, answer.get().size());
        assertEquals("com.example.idle", answer.get().get(0).packageName);
    }

    /**
     * Only the second process is marked IMPORTANCE_FOREGROUND, and it lists the package as its
     * own.
     */
    private void setForeground(String packageName) {
        ActivityManager.RunningAppProcessInfo system = new ActivityManager.RunningAppProcessInfo("system", 1000, new String[0]);
        ActivityManager.RunningAppProcessInfo top = new ActivityManager.RunningAppProcessInfo(packageName, 10001, new String[] {packageName});
        top.importance = ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Arrays.asList(system, top));
    }

    /**
     * Installs a package whose sourceDir points into the files dir without writing a file there,
     * and registers a launcher activity for it so it answers a MAIN/LAUNCHER query.
     */
    private void installLauncherApp(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.sourceDir = new File(app.getFilesDir(), packageName + ".apk").getPath();
        shadowOf(app.getPackageManager()).installPackage(info);
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = packageName;
        launcher.activityInfo.name = packageName + ".Main";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER), launcher);
    }

    private static HashMap<String, Long> readUsage(File file) throws Exception {
        HashMap<String, Long> times = new HashMap<>();
        // File.length is 0 for a missing file too, so before the service writes anything this
        // returns an empty map instead of failing on readInt.
        if (file.length() == 0) {
            return times;
        }
        try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
            for (int n = in.readInt(); n > 0; n--) {
                // A name read twice keeps its later time.
                times.put(in.readUTF(), in.readLong());
            }
        }
        return times;
    }
}
