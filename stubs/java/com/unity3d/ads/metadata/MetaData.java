package com.unity3d.ads.metadata;

import android.content.Context;

/**
 * Stand-in for Unity Ads 3.x metadata (the SDK is not served): there is no SDK to hand the values
 * to, so they are dropped.
 */
public class MetaData {

    public MetaData(Context context) {
    }

    public boolean set(String key, Object value) {
        return true;
    }

    public void commit() {
    }
}
