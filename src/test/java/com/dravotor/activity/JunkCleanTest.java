/*
 * Runs the junk scan and clean from MainActivity, and the result screen, under Robolectric on the
 * emulated external storage. setUp clears process-wide statics and installs com.kept.app, whose
 * cache file is expected under App cache. The first test writes three files and polls until four
 * categories fill the tree. It then unchecks System junk, cleans and waits for the apk to be
 * deleted. The second test builds ClearFinishActivity with a 3 MB size and checks the text, the
 * layout and the rating fragment.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Rect;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.dratetor.cleansdk.trashclear.TrashCategory;
import com.dravotor.MainApplication;
import com.dravotor.view.scan.Level1View;
import com.quanenia.mobilesafe.ui.common.list.TreeView;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import free.clean.phone.turbo.cleaner.R;
import unnamed.CacheCleaner;
import unnamed.ExternalDirs;
import unnamed.RunningApps;
import unnamed.TrashClearPresenter;

/**
 * Jobs 3 and 4: the clean button scans the storage and the running apps into their categories,
 * clean deletes the files and closes the apps that stay selected, and the result screen shows the
 * cleaned size, then the rating prompt.
 */
@RunWith(RobolectricTestRunner.class)
public class JunkCleanTest {
    private Application app;
    private File sd;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Process-wide state, made again for each test's storage.
        ExternalDirs.dirs = null;
        CacheCleaner.instance = null;
        TrashClearPresenter.sScanFinished = false;
        sd = Environment.getExternalStorageDirectory();
        // An installed package with no other fields set; its data folder below holds the app cache
        // file.
        PackageInfo kept = new PackageInfo();
        kept.packageName = "com.kept.app";
        shadowOf(app.getPackageManager()).installPackage(kept);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /**
     * Writes size zero bytes, creating any missing parent folders, and returns the file for later
     * existence checks.
     */
    private static File write(File file, int size) throws IOException {
        FileUtils.writeByteArrayToFile(file, new byte[size]);
        return file;
    }

    @Test
    @Config(shadows = RunningApps.class)
    public void cleanButtonScansTheStorageAndCleansTheSelected() throws Exception {
        RunningApps.start(app);
        // 3000, 700 and 400 bytes give each file category a distinct size in the expected list.
        File cache = write(new File(sd, "Android/data/com.kept.app/cache/img.bin"), 3000);
        File apk = write(new File(sd, "Download/old.apk"), 700);
        File log = write(new File(sd, "logs/debug.log"), 400);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        main.findViewById(R.id.home_clean_bg).performClick();
        TreeView tree = null;
        // Polls for up to 200 rounds of 100 ms looper time plus a 10 ms real sleep, until the tree
        // has an adapter with at least four rows.
        for (int i = 0; i < 200 && (tree == null || tree.getAdapter() == null || tree.getAdapter().getCount() < 4); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
            tree = main.findViewById(R.id.tree_view);
        }
        List<String> categories = new ArrayList<>();
        for (TrashCategory category : main.getScanLayoutManager().presenter.getCategories()) {
            categories.add(category.desc + " " + category.size);
        }
        // Memory is 838860800 bytes, that is 800 × 1024 × 1024, from the shadow's running apps;
        // the file categories carry the exact bytes written.
        assertEquals("[App cache 3000, System junk 400, Memory 838860800, APK files 700]", categories.toString());

        // System junk unchecked in its row, then clean.
        for (int i = 0; i < tree.getAdapter().getCount(); i++) {
            if (tree.getAdapter().getView(i, null, tree) instanceof Level1View) {
                Level1View row = (Level1View) tree.getAdapter().getView(i, null, tree);
                if (row.titleView.getText().toString().equals("System junk")) {
                    // Before the click the row shows 400B selected of 400B, so the log starts out
                    // selected.
                    assertEquals("selected/total", "400B/400B", row.sizeView.getText().toString());
                    row.rightClickSpace.performClick();
                }
            }
        }
        main.findViewById(R.id.clear_btn).performClick();
        Intent result = shadowOf(main).getNextStartedActivity();
        assertEquals(ClearFinishActivity.class.getName(), result.getComponent().getClassName());
        // The cleaned size is 3000 + 700 bytes for the two files plus 838860800 for memory; the
        // unchecked 400-byte log is left out.
        assertEquals(3700 + 800L * 1024 * 1024, result.getLongExtra(ClearFinishActivity.CLEAN_SIZE, 0));
        // The files may still exist when the result screen starts, so the loop waits up to 200
        // rounds until old.apk is gone.
        for (int i = 0; i < 200 && apk.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle(); // the apps are closed on the main thread
        assertFalse(cache.exists());
        assertFalse(apk.exists());
        assertTrue("left unselected", log.exists());
        assertEquals("the system app stays", Collections.singletonList(RunningApps.CLOCK), RunningApps.running(app));
    }

    @Test
    public void resultScreenShowsTheCleanedSize() {
        // Set to true so that ClearFinishActivity may show the rating fragment checked at the end.
        MainApplication.isFirstColdRate = true; // as in a new process
        Intent intent = new Intent(app, ClearFinishActivity.class).putExtra(ClearFinishActivity.CLEAN_SIZE, 3L * 1024 * 1024);
        ClearFinishActivity finish = Robolectric.buildActivity(ClearFinishActivity.class, intent).setup().get();
        // Three seconds of looper time let the screen's posted steps, including the rating
        // fragment, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        TextView size = finish.findViewById(R.id.scan_clean_text2);
        // 3 × 1024 × 1024 bytes prints as 3MB.
        assertEquals("3MB cleaned", size.getText().toString());
        Rect card = new Rect(), text = new Rect(), rating = new Rect();
        finish.findViewById(R.id.clear_card_view).getGlobalVisibleRect(card);
        size.getGlobalVisibleRect(text);
        finish.findViewById(R.id.rate_parent).getGlobalVisibleRect(rating);
        // Visible rects are in window coordinates, so containment means the size text is drawn
        // inside the card.
        assertTrue("the size sits in its card " + card + " " + text, card.contains(text));
        assertTrue("the rating card is below it " + rating, rating.top >= card.bottom);
        assertNotNull("then the rating prompt", finish.getSupportFragmentManager().findFragmentByTag("rating"));
    }
}
