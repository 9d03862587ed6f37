package unnamed;

/**
 * A type that stands for a view on screen.
 */
public interface ViewProvider {
}
