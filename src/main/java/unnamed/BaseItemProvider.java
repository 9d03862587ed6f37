package unnamed;

/**
 * Base type of the providers that hand out list items.
 */
public interface BaseItemProvider {
}
