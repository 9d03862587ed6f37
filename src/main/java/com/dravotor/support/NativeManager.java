/*
 * Wraps calls into NativeUtils, loading the native library on first initNative. It fills two
 * static tokens from the current time, each once per process. getNativeValue falls back to 0
 * whenever the library is not loaded.
 */
package com.dravotor.support;

import android.content.Context;
import android.text.TextUtils;

import com.velredor.mobileclean.opti.jni.NativeUtils;

public class NativeManager {
    public static String firstRunToken;
    public static String lastRunToken;

    public static int getNativeValue(int input) {
        if (NativeUtils.isLoaded()) {
            return NativeUtils.f25(input);
        }
        return 0;
    }

    /**
     * Synchronized so concurrent callers cannot both see an empty token and compute it twice;
     * tokens stay empty when loading fails.
     */
    public static synchronized boolean initNative(Context context) {
        boolean loaded = NativeUtils.ensureLoaded(context);
        if (loaded) {
            if (TextUtils.isEmpty(firstRunToken)) {
                firstRunToken = NativeUtils.f26(System.currentTimeMillis());
            }
            if (TextUtils.isEmpty(lastRunToken)) {
                lastRunToken = NativeUtils.f27(System.currentTimeMillis());
            }
        }
        return loaded;
    }
}
