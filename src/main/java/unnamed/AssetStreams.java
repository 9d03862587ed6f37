package unnamed;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens a file the APK ships in its assets.
 */
public class AssetStreams {
    /** Null when the APK has no such asset. */
    public static InputStream open(Context context, String name) {
        try {
            return context.getAssets().open(name);
        } catch (IOException e) {
            return null;
        }
    }
}
