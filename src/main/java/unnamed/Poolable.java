package unnamed;

/**
 * An object that goes back to the pool it came from once it is no longer needed.
 */
public interface Poolable {
    void free();
}
