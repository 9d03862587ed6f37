package unnamed;

import android.content.Context;

import com.dratetor.cleansdk.sdk.utils.ClearSDKUtils;
import com.dratetor.cleansdk.sdk.utils.SharedPrefUtils;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * The trash whitelist: packages whose app data the user keeps. Their found items are shown but
 * neither selected nor cleaned.
 */
public class CacheCleaner {
    /** The whitelisted package names, in the SDK's default preference file. */
    public static final String KEY_WHITE_LIST = "trash_white_list";
    public static CacheCleaner instance;

    public final Context context;
    public Set<String> whiteList = Collections.emptySet();

    public CacheCleaner(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized CacheCleaner getInstance(Context context) {
        if (instance == null) {
            instance = new CacheCleaner(context);
        }
        return instance;
    }

    /** Reads the whitelist again, so a scan sees the latest one. */
    public void init() {
        Set<String> saved = ClearSDKUtils.getSharedPreferences(context, SharedPrefUtils.SHARED_PREF_DEFAULT_FILE_NAME)
                .getStringSet(KEY_WHITE_LIST, null);
        whiteList = saved != null ? new HashSet<String>(saved) : Collections.<String>emptySet();
    }

    public boolean isExcluded(String packageName) {
        return packageName != null && whiteList.contains(packageName);
    }

    /** Marks an item of a whitelisted package and takes it out of the selection. */
    public static void process(ApkEntry entry, CacheCleaner cleaner) {
        if (cleaner != null && (cleaner.isExcluded(entry.packageName) || cleaner.isExcluded(entry.dataName))) {
            entry.whitelisted = true;
            entry.selected = false;
        }
    }
}
