package unnamed;

import android.content.Context;

/**
 * The app's module registry, made once per process by MainApplication.
 */
public class ModuleManager {
    public final Context context;

    public ModuleManager(Context context) {
        this.context = context.getApplicationContext();
    }
}
