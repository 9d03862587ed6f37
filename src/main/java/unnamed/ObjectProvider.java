package unnamed;

/**
 * Supplies an object on each call to get().
 */
public interface ObjectProvider {
    Object get();
}
