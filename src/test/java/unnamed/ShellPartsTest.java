/*
 * Robolectric tests for three shell pieces that share one running application: the context holder,
 * the native library loader and the common dialog. The loader test leans on static state: it
 * resets NativeUtils.loaded before each ensureLoaded call so a real load runs. It then holds the
 * same file lock from a second FileLocker, to show that a load blocks while the lock is held and
 * finishes once it is released.
 */
package unnamed;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;

import com.velredor.mobileclean.opti.jni.NativeUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShellPartsTest {

    @Test
    public void contextHolderFallsBackToTheRunningApplication() {
        // Clearing the held context makes getContext return the running application, which is what
        // the assertion expects.
        AppContextHolder.setContext(null);
        Application app = RuntimeEnvironment.getApplication();
        assertSame(app, AppContextHolder.getContext());
    }

    @Test
    public void nativeLoadExtractsTheLibraryAndFreesItsLock() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        NativeUtils.loaded = false; // the application's start has loaded it already
        long start = System.currentTimeMillis();
        assertTrue(NativeUtils.ensureLoaded(app));
        // Five seconds or more counts as a load that waited for the lock and fails the test.
        assertTrue("no wait for the lock", System.currentTimeMillis() - start < 5000);
        assertTrue(new File(app.getFilesDir(), "libclean.so").isFile());

        // This lock can be taken only if ensureLoaded released the lock of the same name when it
        // finished.
        FileLocker other = new FileLocker("libclean.so.locker");
        assertTrue("the lock was released", other.lock(app, false, 0));
        // Resetting the flag again makes the background call do a real load instead of returning
        // at once.
        NativeUtils.loaded = false;
        Thread loader = new Thread(() -> NativeUtils.ensureLoaded(app));
        loader.start();
        // After 300 ms a loader still alive is taken as blocked on the lock held above.
        loader.join(300);
        assertTrue("a load waits while the lock is held", loader.isAlive());
        other.unlock();
        // Once unlocked, the blocked load must finish within five seconds.
        loader.join(5000);
        assertFalse(loader.isAlive());
    }

    @Test
    public void commonDialogButtonsDismissIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonDialog dialog = new CommonDialog(activity, "Title", "Content");
        DialogUtils.show(dialog);
        assertTrue(dialog.isShowing());
        dialog.getOkButton().performClick();
        assertFalse(dialog.isShowing());
    }
}
