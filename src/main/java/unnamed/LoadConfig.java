package unnamed;

import java.util.List;

/**
 * A load timing of the ad config.
 */
public class LoadConfig {
    public String placement;
    public int timeoutSeconds;
    public boolean serialContinuePull;
    public List<PlacementPullConfig> placementConfigs;
}
