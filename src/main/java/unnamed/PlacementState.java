package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * One placement of the ad config: its ads in config order, enabled once enough ads were shown.
 */
public class PlacementState {
    public String placementId;
    public int enableAfterShowTimes;
    public List<WeightedAd> ads = new ArrayList<>();

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }

    public void setEnableAfterShowTimes(int enableAfterShowTimes) {
        this.enableAfterShowTimes = enableAfterShowTimes;
    }

    public void setAds(List<WeightedAd> ads) {
        this.ads = ads;
    }

    public List<WeightedAd> getAds() {
        return ads;
    }

    /**
     * The show count is the one AdPrefs keeps for all ads.
     */
    public boolean isEnabled() {
        return enableAfterShowTimes <= 0 || AdPrefs.getShowTimes(AppContextHolder.getContext()) >= enableAfterShowTimes;
    }
}
