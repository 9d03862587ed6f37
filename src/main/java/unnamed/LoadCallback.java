package unnamed;

/**
 * Handed to ImageLoader with each image request.
 */
public interface LoadCallback {
}
