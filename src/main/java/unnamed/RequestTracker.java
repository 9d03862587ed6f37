package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import com.bumptech.glide.request.Request;
import com.bumptech.glide.util.Util;

/**
 * Tracks requests so they can be paused, resumed, restarted and cleared.
 */
public class RequestTracker {
  // Requests are held weakly.
  public final Set<Request> requests =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());
  // Requests queued to be run again later.
  public final List<Request> pendingRequests = new ArrayList<>();
  public boolean isPaused;

  /**
   * Starts tracking the given request.
   */
  public void runRequest(@NonNull Request request) {
    requests.add(request);
    // While paused, a new request is cleared and queued instead of started.
    if (!isPaused) {
      request.begin();
    } else {
      request.clear();
      if (Log.isLoggable("RequestTracker", Log.VERBOSE)) {
        Log.v("RequestTracker", "Paused, delaying request");
      }
      // The list holds a strong reference, keeping the request alive while it waits, since the set
      // holds it only weakly.
      pendingRequests.add(request);
    }
  }

  /**
   * Removes and clears all requests.
   */
  public void clearRequests() {
    // Iterates a snapshot because removeRequest changes the set during the loop.
    for (Request request : Util.getSnapshot(requests)) {
      removeRequest(request);
    }
    pendingRequests.clear();
  }

  /**
   * Attempts to remove the given request, and if it was tracked, clears it.
   *
   * @param request The request to remove and clear.
   * @return {@code true} if the request was found and removed, or if it is null.
   */
  public boolean removeRequest(@Nullable Request request) {
    // A null request counts as removed.
    if (request == null) {
      return true;
    }

    boolean isOwnedByUs = requests.remove(request);
    // Avoid short circuiting.
    isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
    if (isOwnedByUs) {
      request.clear();
    }
    return isOwnedByUs;
  }

  /**
   * Pauses any running requests.
   */
  public void pauseRequests() {
    isPaused = true;
    // Only running requests are paused. Completed ones keep their result.
    for (Request request : Util.getSnapshot(requests)) {
      if (request.isRunning()) {
        request.pause();
        pendingRequests.add(request);
      }
    }
  }

  /**
   * Stops any running or completed requests and clears them.
   */
  public void pauseAndClearRequests() {
    isPaused = true;
    for (Request request : Util.getSnapshot(requests)) {
      // Unlike pauseRequests, completed requests are cleared too and must load again.
      if (request.isRunning() || request.isComplete()) {
        request.clear();
        pendingRequests.add(request);
      }
    }
  }

  /**
   * Starts any requests that are neither complete nor running.
   */
  public void resumeRequests() {
    isPaused = false;
    for (Request request : Util.getSnapshot(requests)) {
      // Starts every tracked request that is idle, not just queued ones, then empties the queue.
      if (!request.isComplete() && !request.isRunning()) {
        request.begin();
      }
    }
    pendingRequests.clear();
  }

  /**
   * Clears and restarts requests that are neither complete nor cleared.
   */
  public void retryRequests() {
    for (Request request : Util.getSnapshot(requests)) {
      // Cleared requests are skipped, so those cleared by a pause are not restarted here.
      if (!request.isComplete() && !request.isCleared()) {
          request.clear();
          if (!isPaused) {
          request.begin();
        } else {
          pendingRequests.add(request);
        }
      }
    }
  }

  @Override
  public String toString() {
    return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + isPaused + "}";
  }
}
