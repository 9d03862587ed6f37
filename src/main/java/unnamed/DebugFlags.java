/*
 * Two global static flags, both false until some code sets them.
 */
package unnamed;

public class DebugFlags {
    public static boolean loggable;
    public static boolean enabled;
}
