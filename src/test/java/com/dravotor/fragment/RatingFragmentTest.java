/*
 * Tests the star-rating panel on a bare host activity whose only view is the rating area's
 * container. Before each test, setUp clears pref_clean_main and reloads remote config without
 * defaults, so the panel is due to show. tapStar adds the fragment, presses one star and lets
 * three seconds of looper time pass for the response. Four stars send the user to the store page,
 * two stars thank them and disable the stars, and in both cases the panel is not shown again. The
 * minimum star count comes from the rate_config JSON, where the device's country entry beats the
 * general one.
 */
package com.dravotor.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import free.clean.phone.turbo.cleaner.R;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import unnamed.AdUtils;
import unnamed.RatePrefs;
import unnamed.RemoteConfigManager;

@RunWith(RobolectricTestRunner.class)
public class RatingFragmentTest {

    /**
     * A result screen's rating area.
     */
    public static class ResultScreen extends FragmentActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // An empty frame with the rateFragmentLayout id is the only content, as on a result
            // screen.
            FrameLayout rateArea = new FrameLayout(this);
            rateArea.setId(R.id.rateFragmentLayout);
            setContentView(rateArea);
        }
    }

    private Application app;
    private ResultScreen screen;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Wipes pref_clean_main so no earlier test's stored state carries over.
        app.getSharedPreferences("pref_clean_main", 0).edit().clear().commit();
        RemoteConfigManager.initRemoteConfig(app, null, false);
        screen = Robolectric.buildActivity(ResultScreen.class).setup().get();
    }

    private void tapStar(int id) {
        // Precondition: the rating must be due before the fragment is added.
        assertTrue(RatingFragment.shouldShowRating(app));
        RatingFragment.addRatingFragment(screen.getSupportFragmentManager());
        // Runs the pending transaction so the fragment's view exists before the star is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment rating = screen.getSupportFragmentManager().findFragmentByTag("rating");
        rating.getView().findViewById(id).performClick();
        // Three seconds of looper time for the reaction to the tap, such as the store intent or
        // the toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void fourStarsOpenTheStorePageAndMarkRated() {
        tapStar(R.id.imageViewStar4);

        Intent market = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, market.getAction());
        // The store page for this package.
        assertEquals("market://details?id=" + app.getPackageName(), market.getDataString());
        assertTrue(RatePrefs.isRatedOnStore(app));
        assertFalse("shown no more", RatingFragment.shouldShowRating(app));
    }

    @Test
    public void twoStarsThankMarkDismissedAndTheRatingIsNotShownAgain() {
        tapStar(R.id.imageViewStar2);

        assertNull("no store page", shadowOf(app).getNextStartedActivity());
        assertEquals(app.getString(R.string.toast_rate_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(RatePrefs.isRateDismissed(app));
        assertFalse(RatePrefs.isRatedOnStore(app));
        assertFalse(RatingFragment.shouldShowRating(app));
        // After a rating the stars are disabled, so a second tap does nothing.
        assertFalse("stars take no second rating",
                screen.getSupportFragmentManager().findFragmentByTag("rating").getView().findViewById(R.id.imageViewStar5).isEnabled());
    }

    @Test
    public void closingTheScreenWhileThePanelAnimatesDoesNotCrash() {
        ActivityController<ResultScreen> closing = Robolectric.buildActivity(ResultScreen.class).setup();
        RatingFragment.addRatingFragment(closing.get().getSupportFragmentManager());
        closing.get().getSupportFragmentManager().executePendingTransactions();
        // Destroys the screen right after the fragment is added, then lets three seconds of
        // pending callbacks run. The test passes if none of them throws.
        closing.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
    }

    @Test
    public void theCountryRateConfigWinsOverTheGeneralOne() {
        String country = AdUtils.getCountryCode(app);
        Map<String, Object> defaults = new HashMap<>();
        defaults.put("rate_config", "{\"general\": {\"least_star_rate\": 3}, \"" + country + "\": {\"least_star_rate\": 5}}");
        RemoteConfigManager.initRemoteConfig(app, defaults, false);
        try {
            // With general 3 and this country 5, four stars fall short even though the general
            // rule alone would accept them.
            assertFalse(RatingFragment.isStarCountEnough(app, 4));
            assertTrue(RatingFragment.isStarCountEnough(app, 5));
        } finally {
            // Puts rate_config back so the country rule does not reach later tests.
            defaults.put("rate_config", "");
            RemoteConfigManager.initRemoteConfig(app, defaults, false);
        }
    }
}
