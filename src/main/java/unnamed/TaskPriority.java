/*
 * A task priority whose only level is LOW.
 */
package unnamed;

public enum TaskPriority {
    LOW
}
