package unnamed;

/**
 * Follows a scan circle: its first progress, each progress update, and reaching 100.
 */
public interface CircleListener {
    void onCircleStart();

    void onCircleUpdate();

    void onCircleEnd();
}
