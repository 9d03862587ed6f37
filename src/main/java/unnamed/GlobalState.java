package unnamed;

/**
 * Set while the process is about to end (ApkScanService.ProcessKillSelf): running scans stop.
 */
public class GlobalState {
    public static volatile boolean stopRequested;
}
