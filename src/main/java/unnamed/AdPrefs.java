/*
 * Stores ad counters, a home-ad timestamp and per-content values in one SpKV store named
 * "mmkv_ad", whose single cached handle all the static methods share through getKv. getKv creates
 * the handle on first use and initializes the SDK when getInstance throws IllegalStateException.
 * Keys written through putContentInt are also recorded in the "content_id_set" string set, so
 * recordHomeAdShown can stamp the show time and then delete those values and the set together.
 * migrateLegacy copies the old "sdk_pres" SharedPreferences into the store once, then marks the
 * store so later calls skip the copy.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.allconnected.spkv.SpKV;

import java.util.HashSet;
import java.util.Set;

public class AdPrefs {

    /**
     * Cached store handle, assigned under the class lock in getKv and reused by every accessor.
     */
    private static SpKV kv;

    //兼容老版本
    public static void migrateLegacy(Context context) {
        SpKV spKV = getKv(context);
        // The flag is written only after the import and the clear, so once it is set the old file
        // is neither read nor cleared again.
        if (!spKV.getBoolean("legacy_migrated")) {
            SharedPreferences sp = context.getSharedPreferences("sdk_pres", Context.MODE_PRIVATE);
            spKV.importFromSharedPreferences(sp);
            // Clearing the old preferences after the import leaves the store as the only copy of
            // these values.
            sp.edit().clear().apply();
            spKV.putBoolean("legacy_migrated", true);
        }
    }


    /**
     * Synchronized so that two threads making the first call at the same moment create a single
     * handle.
     */
    private static synchronized SpKV getKv(Context context) {
        if (kv == null) {
            try {
                kv = SpKV.getInstance("mmkv_ad");
            } catch (IllegalStateException e) {
                //防止SDK初始化错误
                SpKV.initialize(context);
                // Retries once after initialize; if getInstance fails again, the exception reaches
                // the caller.
                kv = SpKV.getInstance("mmkv_ad");
            }
        }
        return kv;
    }

    public static void recordHomeAdShown(Context context) {
        SpKV spKV = getKv(context);
        spKV.putLong("home_ad_show_timestamp", System.currentTimeMillis());
        // Only keys recorded by putContentInt are in this set, so values stored with
        // putContentString or putContentLong survive this reset.
        Set<String> ids = spKV.getStringSet("content_id_set");
        if (ids != null) {
            for (String id : ids) {
                spKV.remove(id);
            }
            //清除ID集合
            spKV.remove("content_id_set");
        }
    }

    public static void setShowTimes(Context context, int showTimes) {
        SpKV spKV = getKv(context);
        spKV.putInt("show_times", showTimes);
    }


    public static int getShowTimes(Context context) {
        SpKV spKV = getKv(context);
        return spKV.getInt("show_times");
    }

    public static long getHomeAdShowTimestamp(Context context) {
        SpKV spKV = getKv(context);
        return spKV.getLong("home_ad_show_timestamp");
    }

    public static void putContentInt(Context context, String sparseId, int result) {
        SpKV spKV = getKv(context);
        // The key is added to a copy, and the set is rewritten only when the key is new. Calling
        // putContentInt(ctx, "a", 1) twice leaves the set as {"a"} and the value as 1.
        Set<String> sparseIdSet = spKV.getStringSet("content_id_set", new HashSet<String>());
        if (!sparseIdSet.contains(sparseId)) {
            Set<String> newIdSet = new HashSet<>(sparseIdSet);
            newIdSet.add(sparseId);
            spKV.putStringSet("content_id_set", newIdSet);
        }
        spKV.putInt(sparseId, result);
    }

    public static int getContentInt(Context context, String sparseId) {
        SpKV spKV = getKv(context);
        // A missing key returns the store's own default; use getContentIntOrDefault to choose the
        // fallback.
        return spKV.getInt(sparseId);
    }

    public static int getContentIntOrDefault(Context context, String sparseId, int defValue) {
        SpKV spKV = getKv(context);
        return spKV.getInt(sparseId, defValue);
    }


    public static void putContentString(Context context, String id, String value) {
        SpKV spKV = getKv(context);
        spKV.putString(id, value);
    }

    public static String getContentString(Context context, String id) {
        // A missing id yields null.
        return getContentStringOrDefault(context, id, null);
    }

    public static String getContentStringOrDefault(
            Context context, String id, String defValue) {
        SpKV spKV = getKv(context);
        return spKV.getString(id, defValue);
    }

    public static void putContentLong(Context context, String key, long value) {
        SpKV spKV = getKv(context);
        spKV.putLong(key, value);
    }

    public static long getContentLongOrDefault(Context context, String key, long defValue) {
        SpKV spKV = getKv(context);
        return spKV.getLong(key, defValue);
    }

    public static long getContentLong(Context context, String key) {
        // A missing key yields 0.
        return getContentLongOrDefault(context, key, 0L);
    }

    /**
     * Only the value is deleted; an id listed in the content set stays there until
     * recordHomeAdShown clears the set.
     */
    public static void removeContent(Context context, String id) {
        SpKV spKV = getKv(context);
        spKV.remove(id);
    }
}
