/*
 * Checks which running apps a trash scan lists and whether they start selected, under the
 * RunningApps shadow. GAME is made the home-screen app, and the scan must list only MAIL,
 * selected. Unchecking MAIL through one TrashCleaner must still hold in a later scan made with
 * another.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;

import com.dratetor.cleansdk.trashclear.TrashInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The selection and protection rules of the running-app list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RunningApps.class)
public class TrashCleanerTest {

    @Test
    public void protectedAppsAreNotListedAndAnUncheckedAppStaysUnchecked() {
        Context context = RuntimeEnvironment.getApplication();
        RunningApps.start(context);
        // Game is the home screen.
        ResolveInfo home = new ResolveInfo();
        // A new ResolveInfo has no activityInfo, so one is created before the package name can be
        // set.
        home.activityInfo = new ActivityInfo();
        home.activityInfo.packageName = RunningApps.GAME;
        // Registering it for the MAIN and HOME intent makes the shadowed package manager answer
        // home-screen queries with GAME.
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_HOME), home);

        List<TrashInfo> first = scan(context);
        // GAME, the home-screen app, is left out, so only MAIL remains.
        assertEquals(1, first.size());
        assertEquals(RunningApps.MAIL, first.get(0).packageName);
        assertEquals(true, first.get(0).isSelected);

        first.get(0).isSelected = false;
        // The selection is saved through a separate TrashCleaner, so the next scan can only see it
        // if it is kept outside that object.
        new TrashCleaner(context, "ui").updateSelection(first.get(0));
        assertEquals(false, scan(context).get(0).isSelected);
    }

    /**
     * Each call builds a fresh activity and TrashCleaner, so nothing carries over between scans
     * but state kept outside them.
     */
    public static List<TrashInfo> scan(Context context) {
        final List<TrashInfo> found = new ArrayList<>();
        TrashScanHelper.startScan(Robolectric.buildActivity(Activity.class).setup().get(),
                new TrashCleaner(context, "ui"), found::addAll);
        // Runs the tasks posted to the main looper, so results handed back through it are in the
        // list before it is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return found;
    }
}
