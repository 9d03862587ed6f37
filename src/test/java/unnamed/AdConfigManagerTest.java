/*
 * Checks AdConfigManager start-up from the config shipped with the app. setUp resets its static
 * state, initialises remote config with null and sets the SIM country to us, as in a new process.
 * The tests check which placements get states and which ad classes fill them, that the start
 * timing began loading, that a country can drop a placement, and that the full_admob id changes
 * once the first launch is old enough.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.HashSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdConfigManagerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // a new process: no manager and no ads yet
        AdConfigManager.instance = null;
        AdConfigManager.adsByPlacement.clear();
        AdConfigManager.placementStates.clear();
        AdConfigManager.timingConfigs.clear();
        // Remote config is set up before init reads the shipped config.
        RemoteConfigManager.initRemoteConfig(app, null, false);
        // The SIM country is set through the TelephonyManager shadow, and us keeps all three
        // placements.
        setCountry("us");
    }

    private void setCountry(String iso) {
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso(iso);
    }

    @Test
    public void appStartReadsTheShippedConfigAndStartsLoadingEveryPlacement() {
        AdConfigManager.init(app);

        assertEquals(new HashSet<>(Arrays.asList("full", "open", "native")), AdConfigManager.placementStates.keySet());
        assertTrue(AdConfigManager.timingConfigs.get("app_start") instanceof LoadConfig);
        assertTrue(ad("full_admob") instanceof AdmobFullScreenAd);
        assertTrue(ad("full_adx") instanceof AdxInterstitialAd);
        assertTrue(ad("full_unity") instanceof UnityFullScreenAd);
        assertTrue(ad("full_vungle") instanceof VungleFullAd);
        assertTrue(ad("full_home") instanceof InterstitialCard);
        assertTrue(ad("open_admob") instanceof AdmobOpenAd);
        assertTrue(ad("native_admob") instanceof AdmobNativeLoader);
        assertTrue(ad("native_adx") instanceof AdmobNativeLoader);
        assertTrue(ad("native_home") instanceof NativeHomeCard);
        // the start timing asked each network with an id here for an ad; none is ready
        for (String key : Arrays.asList("full_admob", "full_adx", "full_home", "open_admob", "native_admob", "native_adx", "native_home")) {
            // A positive loadStartTime shows that a load was started.
            assertTrue(key, ad(key).loadStartTime > 0);
        }
        for (BaseAd ad : AdConfigManager.adsByPlacement.values()) {
            assertFalse(ad.toString(), ad.isReady());
        }
    }

    /**
     * Looks up the key's placement id on the manager, then the ad held under that id.
     */
    private BaseAd ad(String key) {
        return AdConfigManager.adsByPlacement.get(AdConfigManager.getInstance(app).placementIds.get(key));
    }

    @Test
    public void excludedCountryDropsItsPlacement() {
        // With cn, the open placement is missing from the states.
        setCountry("cn");
        AdConfigManager.init(app);

        assertEquals(new HashSet<>(Arrays.asList("full", "native")), AdConfigManager.placementStates.keySet());
    }

    @Test
    public void newUsersGetTheFreshIdUntilNewClientDaysPass() {
        // A first launch one minute ago counts as a new user, who gets the first id.
        AdPrefs.putContentLong(app, "first_launch_time", System.currentTimeMillis() - 60_000L);
        AdConfigManager.init(app);
        AdConfigManager manager = AdConfigManager.getInstance(app);
        assertEquals("ca-app-pub-3940256099942544/8691691433", manager.placementIds.get("full_admob"));

        // A first launch three days and one minute ago is beyond that window, so
        // refreshPlacementConfig switches full_admob to the other id, and the full placement's
        // first ad must be the one stored under that id.
        AdPrefs.putContentLong(app, "first_launch_time", System.currentTimeMillis() - 3 * 86400000L - 60_000L);
        manager.refreshPlacementConfig(app, false);
        assertEquals("ca-app-pub-3940256099942544/1033173712", manager.placementIds.get("full_admob"));
        assertEquals(AdConfigManager.adsByPlacement.get("ca-app-pub-3940256099942544/1033173712"),
                AdConfigManager.placementStates.get("full").getAds().get(0).ad);
    }
}
