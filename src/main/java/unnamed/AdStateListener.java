package unnamed;

/**
 * An AdLoadListener whose subclasses override only the events they need, without the ad.
 */
public class AdStateListener implements AdLoadListener {

    @Override
    public void onLoaded(BaseAd ad) {
        onLoaded();
    }

    @Override
    public void onAdFailed(BaseAd ad) {
        onError();
    }

    @Override
    public void onShown(BaseAd ad) {
        onShown();
    }

    public void onLoaded() {
    }

    public void onError() {
    }

    public void onShown() {
    }
}
