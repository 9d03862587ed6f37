package unnamed;

import android.content.res.Resources;
import android.view.KeyCharacterMap;
import android.view.KeyEvent;

/**
 * Device traits that change how much room the bottom of the screen leaves.
 */
public class ProductUtils {

    /**
     * The system shows an on-screen navigation bar.
     */
    public static boolean needsBottomOffset() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id != 0 && res.getBoolean(id);
    }

    /**
     * The device has no hardware back key, so back lives on screen.
     */
    public static boolean needsExtraBottomOffset() {
        return !KeyCharacterMap.deviceHasKey(KeyEvent.KEYCODE_BACK);
    }
}
