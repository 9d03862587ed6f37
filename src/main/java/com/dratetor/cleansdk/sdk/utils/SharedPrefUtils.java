/*
 * Reads and writes long and string values in the pref_clean_main preference file, and each call
 * fetches the SharedPreferences through ClearSDKUtils.
 */
package com.dratetor.cleansdk.sdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helpers for the default preference file
 */
public class SharedPrefUtils
{
	public static final String SHARED_PREF_DEFAULT_FILE_NAME = "pref_clean_main";

	public static long getLong(Context context, String key, long defValue)
	{
		// Returns defValue when the key is absent.
		return ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).getLong(key, defValue);
	}

	public static String getString(Context context, String key, String defValue)
	{
		return ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).getString(key, defValue);
	}

	public static void setLong(Context context, String key, long value)
	{
		SharedPreferences.Editor ed = ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).edit();
		ed.putLong(key, value);
		// commit writes synchronously on the calling thread, and its success result is ignored.
		ed.commit();
	}

	public static void setString(Context context, String key, String value)
	{
		SharedPreferences.Editor ed = ClearSDKUtils.getSharedPreferences(context, SHARED_PREF_DEFAULT_FILE_NAME).edit();
		ed.putString(key, value);
		ed.commit();
	}
}
