/*
 * Holds one process-wide ModuleManager in a static field, which stays null until assigned.
 */
package unnamed;

public class ModuleHolder {
    public static ModuleManager module;
}
