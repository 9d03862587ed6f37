package com.dravotor.impl.service;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dratetor.cleansdk.ApkScanService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

/**
 * While DSIntentService lives, the :clear_apk_scan process does not end itself; once it is
 * destroyed, the process's end is asked for again.
 */
@RunWith(RobolectricTestRunner.class)
public class DSIntentServiceTest {

    @Test
    public void serviceHoldsOffTheProcessEndWhileItRuns() {
        ApkScanService.ProcessKillSelf killSelf = ApkScanService.ProcessKillSelf.getInstance();
        killSelf.killSelf(); // an end asked for by an earlier service of the process

        ServiceController<DSIntentService> service = Robolectric.buildService(DSIntentService.class).create();
        assertFalse(killSelf.handler.hasCallbacks(killSelf.kill));

        service.destroy();
        assertTrue(killSelf.handler.hasCallbacks(killSelf.kill));
    }
}
