package unnamed;

import java.util.HashMap;

/**
 * What a screen tells BannerAdAgent: its placement, which banner types it takes, and whether it
 * shows a loaded banner (a lower priority number replaces the one shown).
 */
public interface BannerAdListener {
    String getPlacement();

    boolean isAdTypeEnabled(String type);

    void onPreloadIds(HashMap<Integer, String> preloadedIds, boolean loading);

    boolean showAd(BaseAd ad, int priority);

    void onAdReady(BaseAd ad);

    void onAllFailed();
}
