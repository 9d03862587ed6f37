/*
 * Checks BoostActivityNew against the RunningApps shadow. After setup only Clock is still running,
 * the name view holds Mail and the freed text reads 800 MB.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

import free.clean.phone.turbo.cleaner.R;
import unnamed.RunningApps;

/**
 * The boost screen closes the running apps it selected, naming each, and shows what it
 * freed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class BoostActivityNewTest {

    @Test
    public void boostClosesTheRunningAppsButTheProtected() {
        Context context = RuntimeEnvironment.getApplication();
        RunningApps.start(context);
        // Setting up runs the screen's animations to their end.
        BoostActivityNew boost = Robolectric.buildActivity(BoostActivityNew.class,
                new Intent(context, BoostActivityNew.class)).setup().get();

        // Only Clock survives the boost; every other app the shadow reported was closed.
        assertEquals(Arrays.asList(RunningApps.CLOCK), RunningApps.running(context));
        // The name view is left on Mail, the last app it showed.
        assertEquals("Mail", ((TextView) boost.findViewById(R.id.app_name)).getText().toString());
        assertEquals("800 MB freed", ((TextView) boost.findViewById(R.id.scan_clean_text2)).getText().toString());
    }
}
