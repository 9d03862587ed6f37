package unnamed;

/**
 * Base type of the adapters for resources of type T.
 */
public interface Adapter<T> {
}
