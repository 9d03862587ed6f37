package unnamed;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the remote config service (there is no remote-config server here): it keeps the
 * defaults it is given, and its fetch completes without new values.
 */
public class RemoteConfigClient {

    private static RemoteConfigClient instance;

    private final Map<String, Object> defaults = new HashMap<>();

    public static synchronized RemoteConfigClient getInstance() {
        if (instance == null) {
            instance = new RemoteConfigClient();
        }
        return instance;
    }

    /**
     * The default for the key as text, or "" when there is none.
     */
    public synchronized String getString(String key) {
        Object value = defaults.get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public synchronized void setDefaults(Map<String, Object> values) {
        defaults.putAll(values);
    }

    public Task<Void> setDefaultsAsync(Map<String, Object> values) {
        setDefaults(values);
        return Tasks.forResult(null);
    }

    /**
     * There is no server whose fetches the settings could shape.
     */
    public void setConfigSettings(ConfigSettings settings) {
    }

    public Task<Void> fetch(long minimumFetchIntervalSeconds) {
        return Tasks.forResult(null);
    }

    /**
     * Nothing was fetched, so nothing new is activated.
     */
    public Task<Boolean> activate() {
        return Tasks.forResult(false);
    }
}
