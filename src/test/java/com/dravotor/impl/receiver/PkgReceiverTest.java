/*
 * Follows a package-removed broadcast from the manifest receiver, through AsyncIntentService, to
 * one pending uninstall-leftover task in PackageChangeNotifier. A 4 KB file under Android/data for
 * the removed package gives the scan something to find. The started service's onHandleIntent is
 * then called directly on the test thread.
 */
package com.dravotor.impl.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.dravotor.impl.service.AsyncIntentService;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import unnamed.ExternalDirs;
import unnamed.PackageChangeNotifier;

@RunWith(RobolectricTestRunner.class)
public class PkgReceiverTest {

    @Test
    public void removedPackageReachesTheLeftoverScan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Process-wide state, made again for this test's storage.
        ExternalDirs.dirs = null;
        PackageChangeNotifier.instance = null;
        FileUtils.writeByteArrayToFile(new File(Environment.getExternalStorageDirectory(), "Android/data/com.example.gone/cache.bin"), new byte[4096]);

        // Robolectric registers manifest receivers without their data scheme: resolve the receiver
        // through the manifest as the platform does, and hand it the broadcast
        Intent removed = new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.gone"));
        // The first receiver the manifest resolves for this intent, built through its no-argument
        // constructor.
        ResolveInfo receiver = app.getPackageManager().queryBroadcastReceivers(removed, 0).get(0);
        ((BroadcastReceiver) Class.forName(receiver.activityInfo.name).newInstance()).onReceive(app, removed);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(AsyncIntentService.ACTION_PACKAGE, started.getAction());

        AsyncIntentService service = Robolectric.buildService(AsyncIntentService.class, started).create().get();
        service.onHandleIntent(started);
        // Exactly one task is queued, keyed with the CLEAR_UNINSTALL_I_ prefix.
        assertEquals(1, PackageChangeNotifier.getInstance(app).pendingTasks.size());
        assertTrue(PackageChangeNotifier.getInstance(app).pendingTasks.keySet().iterator().next().startsWith("CLEAR_UNINSTALL_I_"));
    }
}
