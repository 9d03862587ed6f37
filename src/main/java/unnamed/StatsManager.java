package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import com.dravotor.appmgr.model.RecAppItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Settings of the app manager: the smallest group the list shows, the recommended app groups and
 * the top item (page id, title, summary, icon), and the remote config values it reads.
 */
public class StatsManager {
    private static StatsManager instance;

    public int minGroupSize = 2;
    public String title;
    public String summary;
    public String iconUrl;
    public int pageId = 0;
    /** Recommended groups as the remote config gives them; it gives none here. */
    public final List<RecAppItem> recommendApps = new ArrayList<>();
    private final List<StatsListener> listeners = new ArrayList<>();

    /**
     * Told when the settings change.
     */
    public interface StatsListener {
    }

    public static synchronized StatsManager getInstance(Context context) {
        if (instance == null) {
            instance = new StatsManager();
        }
        return instance;
    }

    /**
     * The stored remote config values of the app manager.
     */
    public static SharedPreferences getRemoteConfig(Context context) {
        return context.getSharedPreferences("app_manager_config", Context.MODE_PRIVATE);
    }

    public synchronized void addListener(StatsListener listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(StatsListener listener) {
        listeners.remove(listener);
    }

    public synchronized List<RecAppItem> getRecommendApps() {
        return new ArrayList<>(recommendApps);
    }

    public int getPageId() {
        return pageId;
    }
}
