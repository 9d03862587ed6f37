package unnamed;

/**
 * Events of one ad for its owner, under the names each ad type reports them; override what is
 * needed.
 */
public abstract class AdCallback {
    public void onLoaded() {
    }

    public void onAdLoaded() {
    }

    public void onLoadFailed() {
    }

    public void onAdLoadFailed() {
    }

    public void onAdFailed() {
    }

    public void onClick() {
    }

    public void onClicked() {
    }

    public void onAdClick() {
    }

    public void onAdClicked() {
    }

    public void onAdLeftApp() {
    }

    public void onDisplayed() {
    }

    public void onShown() {
    }

    public void onAdShown() {
    }

    public void onClose() {
    }

    public void onReload(BaseAd ad) {
    }

    public void onAutoReload(BaseAd ad) {
    }
}
