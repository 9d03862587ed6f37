/*
 * Callbacks for a cancellable task reporting start, integer progress and finish.
 */
package unnamed;

public interface ProgressListener {
    void onFinish(int progress, boolean immediately);
    boolean isCancelled();
    void onProgress(int progress);
    void onStart();
}
