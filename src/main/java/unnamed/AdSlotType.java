package unnamed;

/**
 * How an ad takes its slot in a placement; CAROUSEL ads take turns.
 */
public enum AdSlotType {
    CAROUSEL
}
