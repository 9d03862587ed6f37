package unnamed;

/**
 * A group or section that a ConfigSource returns.
 */
public interface ConfigNode {
}
