package unnamed;

/**
 * Told when the app manager's model has reloaded its result (reason 1 to 4) after the first scan.
 */
public interface Callback {
    void onResult(int reason, boolean success);
}
