package unnamed;

import android.content.Context;

import com.google.android.gms.ads.MobileAds;

/**
 * Starts the ad SDK when AdConfigManager is created, reads the ad config (remote config first,
 * then assets) and loads the ads of the "app_start" load timing.
 */
public class AdsInitializer {

    public static void init(Context context) {
        MobileAds.initialize(context);
        // Remote config may still be starting on its own thread; the asset reader needs the context.
        if (RemoteConfigManager.appContext == null) {
            RemoteConfigManager.appContext = context;
        }
        AdConfigManager.getInstance(context).refreshPlacementConfig(context, false);
        new ImageCleaner.Builder(context).setTag("app_start").build().clean();
    }
}
