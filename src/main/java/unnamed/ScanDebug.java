package unnamed;

/**
 * Set by ScanSwitch while the scan's debug switch is on.
 */
public class ScanDebug {
    public static boolean enabled;
}
