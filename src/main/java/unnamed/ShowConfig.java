package unnamed;

import java.util.List;

/**
 * A show timing of the ad config: the placement it shows and the load timings run at show and
 * after it.
 */
public class ShowConfig {
    public String placementId;
    public int homeDelayShow;
    public int delaySeconds;
    public int index;
    public String source;
    public List<String> cleanOnShow;
    public List<String> cleanOnPreload;
}
