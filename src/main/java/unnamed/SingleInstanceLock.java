package unnamed;

import android.net.LocalServerSocket;

import java.io.IOException;

/**
 * A Cross-Process(application) Lock implement by LocalSocket. <br/>
 * <br/>
 * Each SingleInstanceLock has a name.<br/>
 */
public class SingleInstanceLock {
  public final String socketName;
  public LocalServerSocket serverSocket;

  /**
   * Only used to make Cross-Process Lock for different name
   */
  public SingleInstanceLock(String name) {
    this.socketName = name;
  }

  /**
   * Try to require the lock with waiting, retrying until success or until the
   * timeout has passed.
   *
   * @param timeoutInMillis timeout to wait.
   * @return true if success
   */
  public final synchronized boolean tryLock(int timeoutInMillis) {
    // Polls until the deadline; each failed attempt waits 10 ms before the next.
    long targetTime = System.currentTimeMillis() + timeoutInMillis;
    while (System.currentTimeMillis() <= targetTime) {
      try {
        try {
          // If this instance already holds the lock, lock throws IllegalStateException, which
          // escapes tryLock.
          lock();
          return true;
        } catch (IOException e) {
          // An interruption skips the sleep and the loop keeps trying until the deadline.
          Thread.sleep(10, 0);
        }
      } catch (InterruptedException e) {
      }
    }
    return false;
  }

  /**
   * Try lock only once.
   */
  public synchronized final void lock() throws IOException {
    if (serverSocket != null) {
      throw new IllegalStateException("tryLock but has locked");
    }
    // Binding fails with IOException while another socket holds this name, so one holder per name
    // across processes.
    serverSocket = new LocalServerSocket(socketName);
  }

  /**
   * Try to unlock it. Even it is NOT locked or locked by OTHER SingleInstanceLock,
   * it will just DO NOTHING but not throw any exception.
   */
  public synchronized final void unlock() {
    if (serverSocket != null) {
      try {
        serverSocket.close();
      } catch (IOException e) {
      }
      // Cleared even if close fails, so a later lock can try again.
      serverSocket = null;
    }
  }

}
