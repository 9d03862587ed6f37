/*
 * Runs BatterySaverActivity with the RunningApps shadow supplying the running apps. It advances
 * the main looper ten seconds of fake time so the whole saver sequence plays out before the final
 * views are read.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;

import free.clean.phone.turbo.cleaner.R;
import unnamed.RunningApps;

/**
 * The battery saver names the running apps it found, the last one being Game (the system's
 * Clock is left out), then ends on its result.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class BatterySaverActivityTest {

    @Test
    public void batterySaverNamesTheAppsAndCompletes() {
        Context context = RuntimeEnvironment.getApplication();
        // Starts the running apps the shadow reports, before the activity looks for them.
        RunningApps.start(context);
        BatterySaverActivity battery = Robolectric.buildActivity(BatterySaverActivity.class,
                new Intent(context, BatterySaverActivity.class)).setup().get();
        // All posted steps run in this fake time; nothing waits on the real clock.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        assertEquals("Game", ((TextView) battery.findViewById(R.id.app_name)).getText().toString());
        // The name view still holds the last app, though it is hidden at the end.
        assertEquals(View.GONE, battery.findViewById(R.id.app_name).getVisibility());
        assertEquals(context.getString(R.string.battery_saver_complete),
                ((TextView) battery.findViewById(R.id.battery_text)).getText().toString());
    }
}
