/*
 * Hosts a two-tab ViewPager for one file category chosen by the "category" intent extra. On
 * creation it records the launch time in shared preferences and starts the CheckRecentRun service.
 * It then maps the category to a slot from 0 to 7 and builds a TabsAdapter with that category's
 * primary and secondary paths from PathConstants. An unmatched category falls back to the
 * "pathname" extra for both paths. prefsEditor is created in onCreate before enableNotification or
 * recordRunTime is called, and both of them write through it.
 */
package com.dravotor.whatsappclear.tabs;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.dravotor.whatsappclear.CheckRecentRun;

import free.clean.phone.turbo.cleaner.R;

import unnamed.PathConstants;

public class TabLayoutActivity extends AppCompatActivity{

    //These are shared Preference variables
    public static final String PREFS = "PrefsFile";
    /**
     * Both fields are assigned only in onCreate and stay null until then, so the two helper
     * methods below rely on onCreate having set them.
     */
    public SharedPreferences prefs = null;
    public SharedPreferences.Editor prefsEditor = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.tab);
        // Stays 0 for "image". The first switch sets 1 to 7 for the other known categories and -1
        // for anything else.
        int startPos = 0;//selects which adapter is set up below

        TabLayout tabLayout = findViewById(R.id.tabs);
        ViewPager viewPager = findViewById(R.id.viewpager);

        String filter = getIntent().getStringExtra("category");
        String pathName = getIntent().getStringExtra("pathname");

        //For instantiating shared Preferences
        prefs = getSharedPreferences(PREFS,  MODE_PRIVATE);
        prefsEditor = prefs.edit();

        // lastRun is absent until it is first committed, so only the first launch also sets
        // enabled. Later launches refresh lastRun and leave enabled as it was.
        if(!prefs.contains("lastRun")){
            enableNotification(null);
        }
        else {
            recordRunTime();
        }
        //start the service that checks recent runs
        Log.v("MainActivity", "Starting CheckRecentRun service...");
        // Sent on every creation; starting a service that is already running delivers another
        // start request to the same instance rather than creating a second one.
        startService(new Intent(this, CheckRecentRun.class));

        switch (filter){
            case "image":
                break;
            case "document":
                startPos = 1;
                break;
            case "video":
                startPos = 2;
                break;
            case "audio":
                startPos = 3;
                break;
            case "gif":
                startPos = 4;
                break;
            case "wallpaper":
                startPos = 5;
                break;
            case "status":
                startPos = 6;
                break;
            // String switches are case-sensitive, so "Status" is a different category from
            // "status" and has its own paths.
            case "Status":
                startPos = 7;
                break;
            default:
                // Sends the second switch to its default branch, which builds the adapter from
                // pathName.
                startPos = -1;
                break;
        }

        TabsAdapter adapter;

        switch (startPos) {
            case 0:
                adapter = new TabsAdapter(getSupportFragmentManager(),"image", PathConstants.IMAGE_PATH_PRIMARY, PathConstants.IMAGE_PATH_SECONDARY);
                break;
            case 1:
                adapter = new TabsAdapter(getSupportFragmentManager(),"document",PathConstants.DOCUMENT_PATH_PRIMARY,PathConstants.DOCUMENT_PATH_SECONDARY);
                break;
            case 2:
                adapter = new TabsAdapter(getSupportFragmentManager(),"video",PathConstants.VIDEO_PATH_PRIMARY,PathConstants.VIDEO_PATH_SECONDARY);
                break;
            case 3:
                adapter = new TabsAdapter(getSupportFragmentManager(),"audio",PathConstants.AUDIO_PATH_PRIMARY,PathConstants.AUDIO_PATH_SECONDARY);
                break;
            case 4:
                adapter = new TabsAdapter(getSupportFragmentManager(),"gif",PathConstants.GIF_PATH_PRIMARY,PathConstants.GIF_PATH_SECONDARY);
                break;
            case 5:
                adapter = new TabsAdapter(getSupportFragmentManager(),"wallpaper",PathConstants.WALLPAPER_PATH_PRIMARY,PathConstants.WALLPAPER_PATH_SECONDARY);
                break;
            case 6:
                adapter = new TabsAdapter(getSupportFragmentManager(),"status",PathConstants.STATUS_PATH_PRIMARY,PathConstants.STATUS_PATH_SECONDARY);
                break;
            case 7:
                adapter = new TabsAdapter(getSupportFragmentManager(),"Status",PathConstants.CAPITAL_STATUS_PATH_PRIMARY,PathConstants.CAPITAL_STATUS_PATH_SECONDARY);
                break;
            default://unknown category: use the path passed in the intent
                // For example, category "custom" with pathname "/x" gives an adapter whose two
                // tabs both use "/x".
                adapter = new TabsAdapter(getSupportFragmentManager(),"nondefault",pathName,pathName);
                break;
        }

        viewPager.setAdapter(adapter);
        // Creates one tab per adapter page, each titled from the adapter's getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }

    /**
     * Records the current run time and enables notifications.
     * Called from onCreate when no run time has been recorded yet.
     */

    public void enableNotification(View view){
        //record current run time
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        //enable Notifications
        prefsEditor.putBoolean("enabled", true);
        // commit() writes to storage synchronously, so both values are stored before the log line
        // runs.
        prefsEditor.commit();
        Log.v("MainActivity", "Notifications enabled");
    }

    /**
     * Records the current run time.
     * Called from onCreate when a run time has already been recorded.
     */
    public void recordRunTime(){
        //record the current time
        prefsEditor.putLong("lastRun", System.currentTimeMillis());
        // Overwrites lastRun on each later launch; the enabled flag is not touched.
        prefsEditor.commit();
    }


}
