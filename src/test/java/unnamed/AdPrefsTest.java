/*
 * Checks that AdPrefs copies the show count from the older preferences file exactly once and
 * empties that file, and that each later show by a banner adds one to the copied count.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdPrefsTest {

    @Test
    public void legacyShowCountIsImportedOnceAndEachShowAddsOne() {
        Application app = RuntimeEnvironment.getApplication();
        SharedPreferences legacy = app.getSharedPreferences("sdk_pres", Context.MODE_PRIVATE);
        legacy.edit().putInt("show_times", 5).apply();
        // Clears the import flag so that the migrateLegacy call below behaves as on a first start.
        AdPrefs.removeContent(app, "legacy_migrated");

        AdPrefs.migrateLegacy(app);
        assertEquals(5, AdPrefs.getShowTimes(app));
        assertTrue("the old file is emptied", legacy.getAll().isEmpty());
        // A new legacy value written after the import must be ignored by the next migrateLegacy
        // call.
        legacy.edit().putInt("show_times", 9).apply();
        AdPrefs.migrateLegacy(app);
        assertEquals("imported only once", 5, AdPrefs.getShowTimes(app));

        // a fresh process starts counting from the stored value
        BaseAd.showCount = 0;
        AdmobBannerAd banner = new AdmobBannerAd(app, new AdView(app), "ca-app-pub-3940256099942544/6300978111");
        banner.isOccupied();
        banner.isOccupied();
        // Starting from the imported 5, the two isOccupied calls raise the stored count to 7.
        assertEquals(7, AdPrefs.getShowTimes(app));
    }
}
