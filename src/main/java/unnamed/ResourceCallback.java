package unnamed;

/**
 * Receives the outcome of one load: a ready resource or a failure.
 */
public interface ResourceCallback {

    void onResourceReady(l8<?> resource, j6 dataSource);
    void onLoadFailed(g8 e);
    Object getData();
}
