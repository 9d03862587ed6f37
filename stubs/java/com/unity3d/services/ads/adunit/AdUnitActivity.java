package com.unity3d.services.ads.adunit;

import android.app.Activity;

/**
 * Stand-in for the Unity Ads 3.x ad activity (the SDK is not served); it is never started.
 */
public class AdUnitActivity extends Activity {
}
