package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in: the hook after leaving a result page with back, where a full-screen ad would be
 * shown. Ad services are not rebuilt here, so it only logs.
 */
public class BackPressHelper {

    public static void handleBackPress(FragmentActivity activity) {
        Logger2.log("BackPressHelper", "left " + activity);
    }
}
