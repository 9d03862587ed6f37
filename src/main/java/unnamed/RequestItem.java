package unnamed;

/**
 * One request in RequestLists; the lists give it its state.
 */
public class RequestItem {
}
