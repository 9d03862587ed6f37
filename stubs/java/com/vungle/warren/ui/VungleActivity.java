package com.vungle.warren.ui;

import android.app.Activity;

/**
 * Stand-in for the Vungle 6.x ad activity (the SDK is not served); it is never started.
 */
public class VungleActivity extends Activity {
}
