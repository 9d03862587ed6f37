package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import free.clean.phone.turbo.cleaner.R;
import unnamed.ActivityTracker;
import unnamed.PrefUtils;

/**
 * Jobs 1 and 2, the start: the launcher shows the splash, then the home dashboard. It is also the
 * README's way to run the app: the home is drawn to target/screen.png; with -Dscreen=NAME (a home
 * button's id such as boost, or about) that button is pressed and the screen it opens is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        ActivityTracker.getInstance().lastPausedTime = 0; // a cold start, as of a new process
    }

    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        return (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
    }

    @Test
    public void launcherShowsTheSplashThenTheHome() throws Exception {
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            PrefUtils.putBoolean(app, "first_enter_scan", true); // a returning user's home, with its buttons
        }
        MainActivity main = launch();
        assertTrue(main.isSplashShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.isSplashShowing());
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_SPLASH));
        assertTrue(main.findViewById(R.id.home_clean_bg).isShown());
        assertTrue(((TextView) main.findViewById(R.id.used_space)).getText().toString().contains("/"));

        Activity shown = main;
        if (!screen.isEmpty() && !screen.equals("home")) {
            ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
            main.findViewById(app.getResources().getIdentifier(screen, "id", app.getPackageName())).performClick();
            drawFrames(main, 60);
            Intent next = shadowOf(main).getNextStartedActivity();
            assertNotNull("nothing opened by " + screen, next);
            shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        }
        writeScreenshot(shown);
    }

    /** Draws the window frame by frame, as the screen would, so that view animations run. */
    static void drawFrames(Activity activity, int count) {
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    private static void writeScreenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File out = new File(System.getProperty("screenshot.file", "target/screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot of " + activity.getClass().getName() + ": " + out);
    }
}
