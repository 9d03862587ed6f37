/*
 * Wraps one Vungle placement as a BaseAd. initHandler asks VungleInitHelper to start the SDK with
 * this object as its InitCallback. onSuccess then reports the load and calls Vungle.loadAd, and
 * the LoadAdCallback methods clear the loading flag and report loaded or error. The loading flag
 * is the state these calls share, while isReady asks the SDK directly.
 */
package unnamed;

import android.content.Context;

import com.vungle.warren.InitCallback;
import com.vungle.warren.LoadAdCallback;
import com.vungle.warren.Vungle;
import com.vungle.warren.error.VungleException;

/**
 * A Vungle full-screen ad ("full_vungle"): the SDK starts through VungleInitHelper, then the
 * placement loads.
 */
public class VungleFullAd extends BaseAd implements InitCallback, LoadAdCallback {
    public String placementId;
    public boolean loading = false;

    /**
     * Without delayInit the SDK starts at once; otherwise with the first load.
     */
    public VungleFullAd(Context context, String placementId, boolean delayInit) {
        this.context = context;
        this.placementId = placementId;
        if (!delayInit) {
            VungleInitHelper.getInstance().init(context, null);
        }
    }

    @Override
    public void initHandler() {
        super.initHandler();
        // Skips a second load while one is in flight or while an unexpired ad is already playable.
        if (loading || isReady()) {
            return;
        }
        VungleInitHelper.getInstance().init(context, this);
    }

    @Override
    public void onSuccess() {
        // Set before loadAd so that a repeated initHandler during the load returns early; onAdLoad
        // or the load onError clears it.
        loading = true;
        reportLoadAll();
        Vungle.loadAd(placementId, this);
    }

    @Override
    public void onAutoCacheAdAvailable(String placementReferenceId) {
        // An auto-cached ad becoming available starts the same load path as a finished init.
        onSuccess();
    }

    @Override
    public void onError(VungleException exception) {
        // On an init failure loading is left as it was, since only onSuccess sets it.
        setError(exception.getMessage());
    }

    @Override
    public void onAdLoad(String placementReferenceId) {
        loading = false;
        retryCount = 0;
        onLoaded();
    }

    @Override
    public void onError(String placementReferenceId, VungleException exception) {
        Logger2.d("ad-vungleFull", "load %s ad error %s, id %s", getNetworkName(), exception.getMessage(), getAdId());
        loading = false;
        setError(exception.getMessage());
    }

    @Override
    public boolean isReady() {
        return Vungle.canPlayAd(placementId) && !isExpired();
    }

    @Override
    public boolean isLoading() {
        return loading;
    }

    @Override
    public boolean isOccupied() {
        return false;
    }

    /**
     * Drops the owner's callback, so a refreshed config starts this ad without old listeners.
     */
    public void release() {
        callback = null;
    }

    @Override
    public String getAdId() {
        return placementId;
    }

    @Override
    public String getNetworkName() {
        return "full_vungle";
    }
}
