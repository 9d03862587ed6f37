/*
 * Runs AboutActivity and CustomWebViewActivity under Robolectric. One test follows the version
 * text, the privacy link's intent, the web page built from that intent and the up button; the
 * other checks that the web page finishes when its intent has no url extra.
 */
package com.dravotor.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import free.clean.phone.turbo.cleaner.R;

/**
 * The About page shows the version, opens the privacy page in the in-app web view, and
 * its toolbar's up button leaves it.
 */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void aboutShowsVersionAndOpensPrivacyPage() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.textViewCurrentVersion)).getText().toString());
        assertNotNull("the layout's toolbar is the action bar", about.getSupportActionBar());

        about.findViewById(R.id.textViewVersion).performClick();
        // Robolectric only records the click's intent, so the web page is built from it by hand
        // next.
        Intent web = shadowOf(about).getNextStartedActivity();
        assertEquals(CustomWebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("Privacy Policy", web.getStringExtra("title"));

        CustomWebViewActivity page = Robolectric.buildActivity(CustomWebViewActivity.class, web).setup().get();
        // Drains the main looper so that work the page posted during setup has run before its
        // loaded url and title are read.
        ShadowLooper.idleMainLooper();
        assertEquals(web.getStringExtra("url"), shadowOf(page.webView).getLastLoadedUrl());
        assertEquals("Privacy Policy", page.pageToolbar.getTitle().toString());

        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    @Test
    public void webViewWithoutUrlFinishes() {
        // Only a title extra is given, with no url.
        ActivityController<CustomWebViewActivity> controller =
                Robolectric.buildActivity(CustomWebViewActivity.class, new Intent().putExtra("title", "x")).setup();
        assertTrue(controller.get().isFinishing());
    }
}
