/*
 * Holds one process-wide Context behind a class lock; getContext falls back to
 * ContextLocator.locate when none was set and keeps that result for later calls.
 */
package unnamed;

import android.content.Context;

public class AppContextHolder {
    public static Context context = null;

    public static void setContext(Context ctx) {
        synchronized (AppContextHolder.class) {
            context = ctx;
        }
    }

    public static Context getContext() {
        synchronized (AppContextHolder.class) {
            if (context == null) {
                context = ContextLocator.locate();
            }
            return context;
        }

    }
}
