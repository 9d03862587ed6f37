/*
 * Drives AppsActivity end to end under Robolectric, using three installed packages whose storage
 * stats differ in size. setUp installs them and binds the ResidentService name to
 * AppUsageTracker's binder. The test polls the main looper until the list fills and checks the
 * order. It then checks two rows, confirms the dialog and answers each system uninstall request in
 * turn. Last, it counts the data_update broadcast that is received after the activity finishes.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.usage.StorageStats;
import android.app.usage.StorageStatsManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.os.Process;
import android.os.storage.StorageManager;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.dravotor.app.AppsItemView;
import com.quanenia.mobilesafe.ui.common.list.TreeView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import free.clean.phone.turbo.cleaner.R;
import unnamed.AppUsageTracker;

/**
 * The app manager, opened as the home button opens it, lists the user apps largest first;
 * two checked and confirmed are uninstalled one after the other, then "data_update" goes out.
 */
@RunWith(RobolectricTestRunner.class)
public class AppsActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // Any bindService to ResidentService receives AppUsageTracker's binder, so the activity
        // can bind without a running service.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, "com.dravotor.impl.service.ResidentService"),
                AppUsageTracker.getInstance(app).getBinder());
        // The packages are installed in neither size nor name order, so a sorted list proves the
        // sort: 10000, 30000 and 20000 bytes give Large, Middle, Small.
        install("com.example.small", "Small", 10_000);
        install("com.example.large", "Large", 30_000);
        install("com.example.middle", "Middle", 20_000);
    }

    private void install(String packageName, String label, long bytes) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        // Each package needs both a PackageInfo in the package manager and StorageStats in
        // StorageStatsManager. codeBytes is the only size set, under the default volume and this
        // process's user.
        shadowOf(app.getPackageManager()).installPackage(info);
        StorageStats stats = new StorageStats();
        stats.codeBytes = bytes;
        StorageStatsManager ssm = (StorageStatsManager) app.getSystemService(Context.STORAGE_STATS_SERVICE);
        shadowOf(ssm).addStorageStats(StorageManager.UUID_DEFAULT, packageName, Process.myUserHandle(), stats);
    }

    /**
     * Builds the view for each adapter position and keeps only the AppsItemView rows; a null
     * adapter gives an empty list.
     */
    private static List<AppsItemView> rows(TreeView list) {
        List<AppsItemView> rows = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, list);
            if (row instanceof AppsItemView) {
                rows.add((AppsItemView) row);
            }
        }
        return rows;
    }

    @Test
    public void listsAppsLargestFirstAndUninstallsTheCheckedInTurn() throws Exception {
        // A plain activity supplies the context for the launch intent.
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityController<AppsActivity> controller =
                Robolectric.buildActivity(AppsActivity.class, new Intent(home, AppsActivity.class)).setup();
        AppsActivity activity = controller.get();
        TreeView list = null;
        // The loop alternates 100 ms of looper time with a short real sleep, giving other threads
        // time to deliver, for up to 100 rounds until three rows appear.
        for (int i = 0; i < 100 && (list == null || rows(list).size() < 3); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(5);
            list = activity.findViewById(R.id.same_type_listview);
        }
        List<AppsItemView> rows = rows(list);
        List<String> names = new ArrayList<>();
        for (AppsItemView row : rows) {
            names.add(row.appName.getText().toString());
        }
        assertEquals(Arrays.asList("Large", "Middle", "Small"), names);
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());

        TextView delete = activity.findViewById(R.id.uninstall_app);
        // Checks rows 0 and 2, Large and Small, leaving Middle unchecked; with two rows checked
        // the delete button must be enabled.
        rows.get(0).performClick();
        rows.get(2).performClick();
        assertTrue(delete.isEnabled());
        delete.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_btn_ok).performClick();

        ShadowActivity shadow = shadowOf(activity);
        // Only one uninstall request is outstanding at a time: the second appears only after the
        // first gets its result.
        ShadowActivity.IntentForResult first = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, first.intent.getAction());
        assertEquals(12820, first.requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
        shadow.receiveResult(first.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult second = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, second.intent.getAction());
        // The confirmed queue swaps its first two (Large, Small -> Small, Large), as AppsFragment says.
        assertEquals("package:com.example.small", first.intent.getDataString());
        assertEquals("package:com.example.large", second.intent.getDataString());
        shadow.receiveResult(second.intent, Activity.RESULT_OK, null);
        assertNull(shadow.getNextStartedActivityForResult());

        // The receiver is registered only after both uninstalls, so it counts just what arrives
        // once the activity finishes.
        final List<Intent> updates = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.add(intent);
            }
        }, new IntentFilter(AppsActivity.BROADCAST_ACTION_DATA_UPDATE));
        activity.finish();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, updates.size());
        assertEquals(3, updates.get(0).getIntExtra(AppsActivity.BROADCAST_COUNT, 0));
        // Destroying the controller ends the activity's lifecycle before the test returns.
        controller.destroy();
    }
}
