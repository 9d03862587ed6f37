/*
 * Two Robolectric tests of CoolingActivity over the RunningApps shadow, each driven forward by
 * idling the main looper for set spans of fake time. The first sends a sticky battery broadcast at
 * 425, reads the grade, unchecks Mail, cools down and follows the clean button. The second stores
 * a recent clear time in preferences and checks that the screen ends at once without closing
 * anything.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;

import free.clean.phone.turbo.cleaner.R;
import unnamed.PrefUtils;
import unnamed.RunningApps;

/**
 * The cooler grades the battery's temperature, lists the running apps, cools down by
 * closing the checked ones, counts the cool-down to its end and goes on to the junk scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class CoolingActivityTest {

    @Test
    public void coolerGradesTheTemperatureAndClosesTheCheckedApps() {
        Context context = RuntimeEnvironment.getApplication();
        RunningApps.start(context);
        // EXTRA_TEMPERATURE is in tenths of a degree Celsius, so 425 is 42.5 °C, shown as "42".
        // The broadcast is sticky, so a receiver the activity registers later still gets it.
        context.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_TEMPERATURE, 425));
        CoolingActivity cooler = Robolectric.buildActivity(CoolingActivity.class,
                new Intent(context, CoolingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));

        assertEquals("42", ((TextView) cooler.findViewById(R.id.temp_tv)).getText().toString());
        assertEquals(context.getString(R.string.cooling_scanresult_text2),
                ((TextView) cooler.findViewById(R.id.temresult_tv)).getText().toString());
        RecyclerView list = cooler.findViewById(R.id.recycler_view);
        // Unchecks Mail, then cools down.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Only the laid-out children are searched, and children without the name view are
            // skipped.
            TextView name = list.getChildAt(i).findViewById(R.id.app_name_text);
            if (name != null && name.getText().toString().equals("Mail")) {
                list.getChildAt(i).findViewById(R.id.select).performClick();
            }
        }
        cooler.findViewById(R.id.cool_down_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));

        // Mail, left unchecked, and the system's Clock survive; the remaining app was closed.
        assertEquals(Arrays.asList(RunningApps.MAIL, RunningApps.CLOCK), RunningApps.running(context));
        // Another minute of looper time runs the cool-down count to its end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(context.getString(R.string.cooling_end_text2),
                ((TextView) cooler.findViewById(R.id.coolingend_tv)).getText().toString());

        // "Clean" goes on to the junk scan.
        shadowOf(cooler).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        // With the storage permissions granted just above, the click starts MainActivity with
        // is_from_cool set.
        cooler.findViewById(R.id.cool_clean_btn).performClick();
        Intent clean = shadowOf(cooler).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), clean.getComponent().getClassName());
        assertTrue(clean.getBooleanExtra("is_from_cool", false));
    }

    @Test
    public void coolerOpenedAgainWithinItsCoolDownClosesNothing() {
        Context context = RuntimeEnvironment.getApplication();
        RunningApps.start(context);
        // A clear time ten minutes ago, 600000 ms before now, falls inside the cool-down, so the
        // screen goes straight to its third end text.
        PrefUtils.putLong(context, CoolingActivity.SP_COOLING_CLEAR_TIME, System.currentTimeMillis() - 10 * 60 * 1000);
        CoolingActivity cooler = Robolectric.buildActivity(CoolingActivity.class,
                new Intent(context, CoolingActivity.class)).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertEquals(context.getString(R.string.cooling_end_text3),
                ((TextView) cooler.findViewById(R.id.coolingend_tv)).getText().toString());
        // All three apps from the shadow are still running.
        assertEquals(3, RunningApps.running(context).size());
    }
}
