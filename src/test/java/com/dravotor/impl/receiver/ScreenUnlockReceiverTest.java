/*
 * Checks the reminder shown on screen unlock when storage is low: with Robolectric reporting 10 of
 * 100 blocks free, a first ACTION_USER_PRESENT broadcast must post one notification and a second
 * one straight after must post none. The helper sends the broadcast, runs the main looper so the
 * receiver gets it, then waits on ScreenUnlockReminder.isReminding before the test counts
 * notifications.
 */
package com.dravotor.impl.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import unnamed.ScreenUnlockReminder;

@RunWith(RobolectricTestRunner.class)
public class ScreenUnlockReceiverTest {

    @Test
    public void unlockWithLittleFreeSpaceRemindsOncePerHour() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // 10 of 100 blocks free on the data partition, as the storage checker measures it
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100, 10, 10);
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);

        unlock(app);
        assertEquals(1, shadowOf(notifications).size());

        // Clearing the shadow's list makes the next count cover only what the second unlock posts.
        notifications.cancelAll();
        unlock(app);
        assertEquals("not again within the hour", 0, shadowOf(notifications).size());
    }

    private static void unlock(Application app) throws InterruptedException {
        app.sendBroadcast(new Intent(Intent.ACTION_USER_PRESENT));
        shadowOf(Looper.getMainLooper()).idle();
        // Polls at most 500 times 10 ms, about 5 s; the loop ends as soon as the flag reads false,
        // so it returns at once if the flag was never set.
        for (int i = 0; i < 500 && ScreenUnlockReminder.isReminding; i++) {
            Thread.sleep(10);
        }
    }
}
