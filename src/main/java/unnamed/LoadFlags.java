/*
 * Holds started and stopped flags in volatile fields, so writes on one thread are seen by readers
 * on others.
 */
package unnamed;

public class LoadFlags {
    public volatile boolean started = false;
    public volatile boolean stopped = false;

    public void setFlag(boolean flag) {}

    public boolean isStarted() {
        return started;
    }

    public boolean isStopped() {
        // A global stop request makes this report stopped even while the local flag is false.
        return stopped || GlobalState.stopRequested;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public void setStopped(boolean stopped) {
        this.stopped = stopped;
    }
}
