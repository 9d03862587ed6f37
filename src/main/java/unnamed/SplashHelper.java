package unnamed;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

/**
 * Stand-in: the hooks around the splash, where a full-screen (app-open) ad would be shown. Ad
 * services are not rebuilt here, so these only log.
 */
public class SplashHelper {

    public static void onSplashHidden(FragmentActivity activity) {
        Logger2.log("splash", "hidden in " + activity);
    }

    public static void onAllActivitiesStopped(Activity activity) {
        Logger2.log("splash", "app in background after " + activity);
    }
}
