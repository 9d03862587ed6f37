/*
 * Looks up config groups and sections by name and adds commented entries.
 */
package unnamed;

public interface ConfigSource {

    ConfigNode getGroup(String name);
    void addEntry(ConfigGroup group, String key, int valueIndex, String value, String comment);
    ConfigNode getSection(String title);
}
