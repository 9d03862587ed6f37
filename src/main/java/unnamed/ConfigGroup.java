package unnamed;

/**
 * A group that a ConfigSource adds keyed entries to.
 */
public interface ConfigGroup {
}
