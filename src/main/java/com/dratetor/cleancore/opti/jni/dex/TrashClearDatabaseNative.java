package com.dratetor.cleancore.opti.jni.dex;

import android.content.Context;

import com.velredor.mobileclean.opti.jni.NativeUtils;

/**
 * The natives of the keyed rule database (open, query and build), which live in libclean.so. The
 * library shipped here has none of them, so nativeLibLoaded stays false and every database query
 * takes its empty path.
 */
public class TrashClearDatabaseNative {
    public static volatile boolean loaded;
    public static volatile boolean probed;

    /**
     * Loads libclean.so and checks once that the database natives are bound.
     */
    public static synchronized void tryLoadNativeLib(Context context) {
        if (probed || !NativeUtils.ensureLoaded(context)) {
            return;
        }
        probed = true;
        try {
            f20019(0);
            loaded = true;
        } catch (UnsatisfiedLinkError e) {
            loaded = false;
        }
    }

    public static boolean nativeLibLoaded() {
        return loaded;
    }

    /** Opens the database named path in the folder key; the handle, or 0. */
    public static native int f20001(String key, String path);

    public static native void f20002(int handle);

    /** Builds a database file from the serialized header. */
    public static native boolean f20003(String file, byte[] header);

    /** Records of the packed 16-byte key digests. */
    public static native byte[] f20005(int handle, byte[] digests);

    public static native byte[] f20006(int handle, String key);

    /** All record ids, as "id;id;...". */
    public static native byte[] f20007(int handle);

    public static native byte[] f20008(int handle, int id);

    public static native byte[] f20009(int handle);

    public static native byte[] f20010(int handle, String name);

    public static native boolean f20019(int handle);
}
