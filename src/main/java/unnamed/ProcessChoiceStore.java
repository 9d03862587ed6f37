package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The user's own choice, per package and scene, whether a running app is closed. Scene 2 is the
 * app list, 1 its memory entries, 0 the default.
 */
public class ProcessChoiceStore {
    public final SharedPreferences prefs;

    public ProcessChoiceStore(Context context) {
        prefs = context.getSharedPreferences("process_choice", Context.MODE_PRIVATE);
    }

    public static ProcessChoiceStore getInstance(Context context) {
        return new ProcessChoiceStore(context);
    }

    /**
     * Null when no choice was stored.
     */
    public Boolean getChoice(String packageName, int scene) {
        String key = scene + "/" + packageName;
        return prefs.contains(key) ? prefs.getBoolean(key, false) : null;
    }

    public void setChoice(String packageName, int scene, boolean choice) {
        prefs.edit().putBoolean(scene + "/" + packageName, choice).apply();
    }
}
