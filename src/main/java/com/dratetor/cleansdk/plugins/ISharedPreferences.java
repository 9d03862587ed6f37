package com.dratetor.cleansdk.plugins;

import android.content.SharedPreferences;

/**
 * The host app's preference files, which the SDK uses for its settings.
 */
public interface ISharedPreferences {
    SharedPreferences getDefaultSharedPreferences();

    SharedPreferences getSharedPreferences(String prefName);
}
