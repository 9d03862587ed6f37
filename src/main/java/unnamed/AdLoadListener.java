package unnamed;

/**
 * Load and show results of one ad, for whoever waits on it.
 */
public interface AdLoadListener {
    void onLoaded(BaseAd ad);

    void onAdFailed(BaseAd ad);

    default void onShown(BaseAd ad) {
    }
}
