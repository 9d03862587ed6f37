/*
 * Guards against use after release: create returns the default implementation, setReleased sets a
 * flag, and checkNotReleased throws IllegalStateException once that flag is true.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class Releasable {
  public abstract void setReleased(boolean released);

  public abstract void checkNotReleased();

  @NonNull
  public static Releasable create() {
    return new DefaultReleasable();
  }

  public static class DefaultReleasable extends Releasable {
    /**
     * Volatile, so a release on one thread is seen by checks on another.
     */
    public volatile boolean released;

    @Override
    public void setReleased(boolean released) {
      this.released = released;
    }

    @Override
    public void checkNotReleased() {
      if (released) {
        throw new IllegalStateException("Already released");
      }
    }
  }
}
