/*
 * Supplies JSON configuration by name, preferring remote-config strings and falling back to asset
 * files, and starts the remote fetch. initRemoteConfig should run first, because it stores the
 * application context that asset reads depend on, sets defaults, and chains FetchCompleteListener
 * onto the fetch task. Names lose ".json" for remote keys and cache keys, while asset paths gain
 * it. Asset JSON is parsed once and kept in the static cache; remote JSON is parsed on each call
 * and not cached.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.Task;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能：根据策略获取配置的json
 */
public class RemoteConfigManager {

    static final String CONF_TAG = "FBS_config";

    /**
     * Null until initRemoteConfig runs; an asset read before that fails inside readAssetFile,
     * which catches the error and returns null.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    /**
     * Keyed by names with ".json" stripped, and holds only objects loaded from assets.
     */
    public static JSONObject cache = new JSONObject();

    public static String formatCostTime(long startTime) {
        return shortCostTime(startTime);
    }

    public static String shortCostTime(long startTime) {
        // Integer division truncates: 30.9 s gives "30", while 31 s or more gives "-1".
        long costTime = (System.currentTimeMillis() - startTime)/1000;
        if (costTime > 30) {
            return "-1";
        } else {
            return String.valueOf(costTime);
        }
    }

    public static String getRemoteString(String name) {
        try {
            // Any exception from the client becomes null, which callers treat like an empty value.
            return RemoteConfigClient.getInstance().getString(stripJsonSuffix(name));
        } catch (Exception e) {
            return null;
        }
    }

    public static JSONObject getRemoteJson(String name) {
        try {
            String remote = RemoteConfigClient.getInstance().getString(stripJsonSuffix(name));
            if (!TextUtils.isEmpty(remote)) {
                return new JSONObject(remote);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    //  外部调用，用于获取assets目录下的json/txt文件
    public static String readAssetText(String filePath) {
        return RemoteConfigManager.readAssetFile(appContext, filePath);
    }

    // 从assets目录下获取json文件，并且将其缓存起来
    public static JSONObject loadAndCacheJson(String name) {
        JSONObject jsonObject = null;
        try {
            // A cache hit skips the asset read entirely.
            if ((jsonObject = getCachedJson(stripJsonSuffix(name))) != null) {
                return jsonObject;
            }
            // The unstripped name is passed on; addJsonSuffix later ensures ".json", so "a" and
            // "a.json" read the same file and share cache key "a".
            String json = readAssetText(name);
            if (TextUtils.isEmpty(json)) {
                return null;
            }
            jsonObject = new JSONObject(json);
            cache.put(stripJsonSuffix(name), jsonObject);
        } catch (Exception e) {
            // On a read or parse error nothing is cached, so the next call tries the asset again.
            AdUtils.logException(e);
        }
        return jsonObject;
    }

    public static JSONObject getJson(@NonNull String name) {
        return getJsonOrLoad(name, true);
    }

    /**
     * 这里将名字中的.json去掉
     */
    public static String stripJsonSuffix(String name) {
        // Cuts at the first ".json" found anywhere, so "x.json.bak" becomes "x".
        int index = name.indexOf(".json");
        if (index != -1) {name = name.substring(0, index);}
        return name;
    }

    public static void initRemoteConfig(Context context, Map<String, Object> inapps, boolean firstLoad) {
        appContext = context.getApplicationContext();
        AppContextHolder.setContext(appContext);
        RemoteConfigClient remoteConfig = RemoteConfigClient.getInstance();
        if (inapps != null && !inapps.isEmpty()) {
            // Defaults are set synchronously on the main thread and asynchronously on any other
            // thread.
            if (Looper.getMainLooper() == Looper.myLooper()) {
                remoteConfig.setDefaults(inapps);
            } else {
                remoteConfig.setDefaultsAsync(inapps);
            }
        }
        // 打开调试开关
        if (Logger2.isLoggable(Log.DEBUG)) {
            // With debug logging on, developer mode and a fetch interval of 3 are applied before
            // the fetch below.
            RemoteConfigClient debugRemoteConfig = RemoteConfigClient.getInstance();
            ConfigSettings.Builder settingsBuilder = new ConfigSettings.Builder();
            settingsBuilder.setDeveloperMode(true);
            settingsBuilder.setFetchInterval(3L);
            debugRemoteConfig.setConfigSettings(settingsBuilder.build());
        }

        Analytics.logEvent(appContext, "conf_remoteconfig_start");

        if (firstLoad) {
            Analytics.logEvent(appContext, "conf_first_remoteconfig_start");
            Logger2.logInfo(CONF_TAG, "first firebase load begin");
        }

        // Taken right before fetch, so the reported cost covers only the fetch.
        final long requestTime = System.currentTimeMillis();
        // Uses 3 under debug logging and 7200 otherwise, matching the debug interval set above.
        Task<Void> fetchTask = remoteConfig.fetch(Logger2.isLoggable(Log.DEBUG) ? 3L : 7200L);

        // Both contexts are kept: appContext for analytics events, and the caller's context for
        // the exp_name user property.
        fetchTask.addOnCompleteListener(new FetchCompleteListener(requestTime, firstLoad, appContext, context, remoteConfig));
    }

    public static JSONObject getCachedJson(String path) {
        if (cache.has(path)) {
            // optJSONObject gives null if the cached value is not a JSONObject.
            return cache.optJSONObject(path);
        }
        return null;
    }

    public static JSONObject getJsonOrLoad(String name, boolean shouldLoad) {
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        JSONObject jsonObject = null;
        String remote = getRemoteString(name);
        if (!TextUtils.isEmpty(remote)) {
            try {
                jsonObject = new JSONObject(remote);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Invalid or empty remote JSON falls back to assets when shouldLoad is true; getJson
        // always passes true.
        return jsonObject != null ? jsonObject : (shouldLoad ? loadAndCacheJson(name) : null);
    }

    public static String addJsonSuffix(String path) {
        // Checks anywhere in the path, so "a.json.txt" is left unchanged.
        if (!path.contains(".json")) {
            path += ".json";
        }
        return path;
    }

    // 获取assets目录下面的内容
    public static String readAssetFile(Context context, String path) {
        try {
            InputStream inputStream = context.getAssets().open(addJsonSuffix(path));
            return readStream(inputStream);
        } catch (Throwable e) {
            Logger2.logError(CONF_TAG, e, "remote config error %s", new Object[]{path});
            return null;
        }
    }

    // 读取流中的数据
    public static String readStream(InputStream in) throws IOException {
        final int BUFFER_SIZE = 8192;
        InputStreamReader reader = new InputStreamReader(in, "UTF-8");
        StringBuilder sb = new StringBuilder();
        try {
            char[] buffer = new char[BUFFER_SIZE];
            int length;
            // Reads 8192-char chunks until read returns -1 at end of stream.
            while ((length = reader.read(buffer, 0, BUFFER_SIZE)) > 0) {
                sb.append(buffer, 0, length);
            }
        } catch (EOFException e) {
            e.printStackTrace();
        } finally {
            // Closing the reader also closes the wrapped asset stream.
            reader.close();
        }
        return sb.toString();
    }
}
