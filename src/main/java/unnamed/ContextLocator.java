package unnamed;

import android.content.Context;

/**
 * Finds the running application when no context was handed in, through ActivityThread.
 */
public class ContextLocator {

    public static Context locate() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
