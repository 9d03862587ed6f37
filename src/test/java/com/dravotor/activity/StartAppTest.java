/*
 * Robolectric tests that start the app through its launcher intent and check the splash, the home
 * dashboard, its buttons and drawer entries, the junk pre-scan and the storage-permission flow.
 * Each test goes through launch(), which needs setUp to have reset the process-wide singletons and
 * faked the storage figures first. launchReturning() also sets a preference before it launches.
 * Time moves only when a test advances the main looper, so every wait is an idleFor call or a
 * drawFrames run, which also draws. When the screen property is set, the first test hands over to
 * runScreen, which presses an entry and passes the resulting activity to writeScreenshot.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.dravotor.dialog.PermissionDenyDlg;
import com.dravotor.impl.service.ResidentService;
import com.dravotor.whatsappclear.CheckRecentRun;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.time.Duration;

import free.clean.phone.turbo.cleaner.R;
import unnamed.ActivityTracker;
import unnamed.CacheCleaner;
import unnamed.ExternalDirs;
import unnamed.PrefUtils;
import unnamed.TrashClearPresenter;

/**
 * Jobs 1, 2, 13 and 14, the start: the launcher shows the splash, then the home dashboard, whose
 * buttons and drawer open their screens. It is also the README's way to run the app: the home is
 * drawn to target/screen.png; with -Dscreen=NAME (home, or a home button or drawer entry's id such
 * as boost, junk_file or about) a returning user's home is shown, that entry is pressed and the
 * screen it opens is drawn.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest {
    /**
     * Robolectric's application, fetched again in each setUp and used for package lookups,
     * preferences and permission grants.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state, as in a new process on this test's storage.
        ActivityTracker.getInstance().lastPausedTime = 0;
        ExternalDirs.dirs = null;
        CacheCleaner.instance = null;
        TrashClearPresenter.sScanFinished = false;
        // 4 GB storage, 1 GB of it free
        ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1024 * 1024, 256 * 1024, 256 * 1024);
    }

    /**
     * Starts MainActivity from the manifest's launcher intent, so a change to the launcher entry
     * fails here first, and the cast fails if another class is the launcher. The splash must be up
     * right after setup() and gone two seconds of looper time later. A splash that lasts longer
     * breaks every test.
     */
    private MainActivity launch() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity", launch);
        MainActivity main = (MainActivity) Robolectric.buildActivity(MainActivity.class, launch).setup().get();
        assertTrue(main.isSplashShowing());
        // Runs every main-looper task that falls due in the next 2 s of fake clock; no real time
        // passes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(main.isSplashShowing());
        return main;
    }

    /**
     * Marks the user as returning before the launch, so the home shows its full set of buttons
     * instead of the clean button alone (compare the new-user check in the first test).
     */
    private MainActivity launchReturning() {
        PrefUtils.putBoolean(app, "first_enter_scan", true);
        return launch();
    }

    @Test
    public void launcherShowsTheSplashThenTheHome() throws Exception {
        // The empty default keeps this a plain test. Any value turns it into the screenshot runner
        // and skips the assertions below.
        String screen = System.getProperty("screen", "");
        if (!screen.isEmpty()) {
            runScreen(screen);
            return;
        }
        MainActivity main = launch();
        // The splash fragment must be removed, not just hidden, once the home shows.
        assertNull(main.getSupportFragmentManager().findFragmentByTag(MainActivity.FRAGMENT_TAG_SPLASH));
        assertTrue(main.findViewById(R.id.home_clean_bg).isShown());
        // From setUp's stats with ShadowStatFs's 4096-byte blocks: 1,048,576 blocks make 4 GB in
        // all and 262,144 free blocks make 1 GB free, so 3 GB are used. The label starts with a
        // space.
        assertEquals(" 3 GB / 4 GB", ((TextView) main.findViewById(R.id.used_space)).getText().toString());
        // Null means the view is not in the hierarchy at all, not merely hidden.
        assertNull("a new user's home has only the clean button", main.findViewById(R.id.boost));
        writeScreenshot(main);
    }

    /**
     * Sets up storage and junk, launches as a returning user, presses the named entry and renders
     * whichever activity ends up on top.
     */
    private void runScreen(String screen) throws Exception {
        // The app manager asks the resident service (another process) for its data.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, ResidentService.class),
                Robolectric.buildService(ResidentService.class).create().get()
                        .onBind(new Intent("com.quanenia.mobilesafe.service.QUERY_UNINSTALL_DATA")));
        // Without these grants, pressing the clean button would request storage (as in the last
        // test) instead of scanning.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        writeApk(3 * 1024 * 1024); // some junk for the scan to find
        MainActivity main = launchReturning();
        Activity shown = main;
        if (!screen.equals("home")) {
            // Looks up the id by its resource name in the app's package. The screen value must
            // name an id that exists in the home layout or the drawer.
            View entry = main.findViewById(app.getResources().getIdentifier(screen, "id", app.getPackageName()));
            // Drawer entries are not shown until the drawer opens. It opens without animation so
            // that the click below lands at once.
            if (!entry.isShown()) { // a drawer entry
                ((DrawerLayout) main.findViewById(R.id.drawerLayout)).openDrawer(GravityCompat.START, false);
            }
            entry.performClick();
            // About a second of 16 ms frames. Drawer entries start their screen only after the
            // drawer has closed (see the drawer test), so no started intent may exist before this.
            drawFrames(main, 60);
            // Takes the started intent off the queue.
            Intent next = shadowOf(main).getNextStartedActivity();
            if (next != null) { // else the junk scan runs in place
                // Robolectric does not launch an activity from startActivity, so the started class
                // is built here by name and given the same intent, so that its extras reach it.
                shown = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // 200 frames, about 3.2 s of looper time, let entry animations and scans settle before the
        // capture.
        drawFrames(shown, 200);
        writeScreenshot(shown);
    }

    @Test
    public void homeButtonsOpenTheirScreens() {
        // A bare PackageInfo for com.whatsapp is enough to count as installed, which shows the
        // whatsapp button (see the next test for the case without it).
        PackageInfo whatsapp = new PackageInfo();
        whatsapp.packageName = "com.whatsapp";
        shadowOf(app.getPackageManager()).installPackage(whatsapp);
        MainActivity main = launchReturning();
        // Parallel arrays: the button at index i must open the activity at index i.
        int[] buttons = {R.id.boost, R.id.battery, R.id.whatsapp, R.id.apps, R.id.cpu_cooler};
        Class<?>[] screens = {BoostActivityNew.class, BatterySaverActivity.class, WhatsAppCleanActivity.class, AppsActivity.class, CoolingActivity.class};
        for (int i = 0; i < buttons.length; i++) {
            assertTrue(main.findViewById(buttons[i]).isShown());
            main.findViewById(buttons[i]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own start.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // The clicks above also queue a CheckRecentRun service start; this takes the first started
        // service.
        assertEquals(CheckRecentRun.class.getName(), shadowOf(main).getNextStartedService().getComponent().getClassName());

        // Junk files (as the clean button) scans in place once storage may be read.
        shadowOf(main).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        main.findViewById(R.id.junk_file).performClick();
        // The junk entry does not leave the activity. MainActivity switches to its scan state and
        // adds the tree view in place.
        assertEquals(MainActivity.STATE_SCAN, main.state);
        assertNotNull(main.findViewById(R.id.tree_view));
    }

    @Test
    public void whatsappButtonHidesWithoutWhatsapp() {
        MainActivity main = launchReturning();
        // INVISIBLE, not GONE, so the button keeps its space in the layout.
        assertEquals(View.INVISIBLE, main.findViewById(R.id.whatsapp).getVisibility());
    }

    @Test
    public void drawerOpensRatingFeedbackAndAbout() throws Exception {
        MainActivity main = launchReturning();
        DrawerLayout drawer = main.findViewById(R.id.drawerLayout);
        int[] entries = {R.id.rateUs, R.id.feedback, R.id.about};
        Intent[] opened = new Intent[entries.length];
        for (int i = 0; i < entries.length; i++) {
            // Reopened on each round because each click closes it; false skips the opening
            // animation.
            drawer.openDrawer(GravityCompat.START, false);
            main.findViewById(entries[i]).performClick();
            // peek leaves the queue alone; the click by itself starts nothing yet.
            assertNull("opens once the drawer has closed", shadowOf(main).peekNextStartedActivity());
            // 60 frames (about 1 s) let the close finish, after which the entry's start goes out.
            drawFrames(main, 60);
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));
            opened[i] = shadowOf(main).getNextStartedActivity();
        }
        // Rating opens a view intent whose data names this package, feedback opens a SENDTO
        // intent, and about opens its own activity.
        assertEquals(Intent.ACTION_VIEW, opened[0].getAction());
        assertTrue(opened[0].getDataString().contains(app.getPackageName()));
        assertEquals(Intent.ACTION_SENDTO, opened[1].getAction());
        assertEquals(AboutActivity.class.getName(), opened[2].getComponent().getClassName());
    }

    @Test
    public void preScanShowsTheJunkSizeInTheCleanButton() throws Exception {
        // 3 MiB (3,145,728 bytes) of zeros, which the label below shows as 3MB.
        writeApk(3 * 1024 * 1024);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        MainActivity main = launchReturning();
        TextView size = main.findViewById(R.id.home_clean_size);
        // Polls at most 200 times, each with 100 ms of looper time plus 10 ms of real sleep, so
        // the scan's background work gets real time. It stops once the label starts with 3.
        for (int i = 0; i < 200 && !size.getText().toString().startsWith("3"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        assertTrue(size.isShown());
        assertEquals("3MB junk", size.getText().toString());
    }

    @Test
    public void storageDeniedAsksAgainThenSendsToTheSettings() {
        // No storage grant here, so the clean button requests it.
        MainActivity main = launchReturning();
        main.findViewById(R.id.home_clean_bg).performClick();
        // Kept to compare by reference: a different request object at the later check means the
        // app asked again.
        Object asked = shadowOf(main).getLastRequestedPermission();
        assertEquals(1001, shadowOf(main).getLastRequestedPermission().requestCode);

        // Denied, with a rationale: the dialog explains, and its OK asks once more.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        // Delivers a result for code 1001 that grants nothing. Because a rationale may be shown,
        // the app answers with PermissionDenyDlg.
        main.onRequestPermissionsResult(1001, new String[0], new int[0]);
        Dialog explain = ShadowDialog.getLatestDialog();
        assertTrue(explain instanceof PermissionDenyDlg);
        assertEquals(app.getString(R.string.ok), ((TextView) explain.findViewById(R.id.dialog_btn_ok)).getText().toString());
        assertEquals(app.getString(R.string.permission_ok_content), ((TextView) explain.findViewById(R.id.dialog_content)).getText().toString());
        explain.findViewById(R.id.dialog_btn_ok).performClick();
        assertTrue("asked again", asked != shadowOf(main).getLastRequestedPermission());

        // Denied for good: only the app's settings can allow it.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        // With no rationale allowed, pressing the clean button opens a second dialog instead of a
        // request.
        main.findViewById(R.id.home_clean_bg).performClick();
        Dialog settings = ShadowDialog.getLatestDialog();
        assertTrue(settings != explain && settings.isShowing());
        settings.findViewById(R.id.dialog_btn_ok).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        // The OK button opens this app's details page in the system settings, and the home stays
        // in STATE_HOME.
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", open.getAction());
        assertEquals("package:" + app.getPackageName(), open.getDataString());
        assertEquals(MainActivity.STATE_HOME, main.state);
    }

    /**
     * Writes size zero bytes to Download/old.apk on external storage, creating any missing folders
     * first.
     */
    private static void writeApk(int size) throws Exception {
        FileUtils.writeByteArrayToFile(new File(Environment.getExternalStorageDirectory(), "Download/old.apk"), new byte[size]);
    }

    /** Draws the window frame by frame, as the screen would, so that view animations (and scans) run. */
    private static void drawFrames(Activity activity, int count) throws InterruptedException {
        // Each frame draws the decor view into one offscreen bitmap of its laid-out size, advances
        // the main looper by 16 ms and sleeps 2 ms of real time. The view must already be laid
        // out, or createBitmap gets a zero size and throws.
        View root = activity.getWindow().getDecorView();
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        for (int i = 0; i < count; i++) {
            root.draw(canvas);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            Thread.sleep(2);
        }
    }

    private static void writeScreenshot(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The screenshot.file property overrides the path. Making it absolute gives a parent
        // directory even for a bare file name, which mkdirs then creates.
        File out = new File(System.getProperty("screenshot.file", "target/screen.png")).getAbsoluteFile();
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            // PNG is lossless, so the quality of 100 has no effect. The assert fails if encoding
            // fails.
            assertTrue(bitmap.compress(Bitmap.CompressFormat.PNG, 100, os));
        }
        System.out.println("screenshot of " + activity.getClass().getName() + ": " + out);
    }
}
