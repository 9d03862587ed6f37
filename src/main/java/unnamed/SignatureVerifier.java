package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Loads a native library that the APK itself installed, from the app's native-library folder.
 */
public class SignatureVerifier {

    /**
     * True once the library named libName was found there and loaded; false when the APK has no
     * such library. fileName names the same library as the caller gives it.
     */
    public static boolean verify(Context context, String libName, String fileName) {
        File lib = new File(context.getApplicationInfo().nativeLibraryDir, System.mapLibraryName(libName));
        if (!lib.isFile()) {
            return false;
        }
        System.load(lib.getAbsolutePath());
        return true;
    }
}
