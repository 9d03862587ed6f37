package unnamed;

import java.util.List;

/**
 * The ads a load timing pulls for one placement: groups of ad ids, each group started after the
 * one before.
 */
public class PlacementPullConfig {
    public String placementId;
    public List<List<String>> groups;
}
