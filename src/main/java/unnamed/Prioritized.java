package unnamed;

/**
 * A task that tells its priority, as a TaskPriority ordinal.
 */
public interface Prioritized {
    int getPriority();
}
