package unnamed;

/**
 * Told when a trash scan has its roots and starts walking them.
 */
public interface ScanListener {
    void onScanStart();
}
