package unnamed;

/**
 * Process-wide first-run state. MainApplication sets the first-run names from the "first_enter"
 * preference at start; firstClean is cleared once the user leaves the first scan.
 */
public class FirstRunFlags {
    public static boolean isNewUser;
    public static boolean isFreshInstall;
    public static boolean isFirstRun;
    public static boolean firstRun;
    public static boolean enabled;
    public static boolean firstClean;
    public static long firstLaunchTime;
    public static boolean batteryFinished;
    public static boolean resultShow;
    public static boolean uninstallStarted;
}
