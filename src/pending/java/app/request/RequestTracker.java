/*
 * Tracks requests and starts, pauses, resumes or clears them as a group. runRequest adds a request
 * to a weakly keyed set and begins it at once unless paused. While paused, the request is cleared
 * and kept in pendingRequests, whose strong references keep it reachable until resume or clear.
 * Loops go over the list from CollectionUtils.getSnapshot rather than the set itself, while
 * untrack removes from that set.
 */
package app.request;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import request.Request;
import util.CollectionUtils;

public class RequestTracker {
  private static final String TAG = "RequestTracker";

  /**
   * Weak keys: a request no longer referenced elsewhere, and absent from pendingRequests, can be
   * collected and drop out of this set.
   */
  private final Set<Request> requests =
      Collections.newSetFromMap(new WeakHashMap<Request, Boolean>());

  // Requests held back while paused, started again on resume.
  private final List<Request> pendingRequests = new ArrayList<>();
  private boolean paused;

  public RequestTracker() {}

  /**
   * Returns true for null. A request is cleared only if either collection held it, and recycled
   * only for pause or cancel: removeRequest recycles, while clearRequests does not.
   */
  private boolean untrack(@Nullable Request request, boolean isPauseOrCancel) {
    if (request == null) {
      return true;
    }

    boolean isOwnedByUs = requests.remove(request);
    // The pending removal comes first so it always runs; with the operands swapped, || would skip
    // it whenever the set removal succeeded.
    isOwnedByUs = pendingRequests.remove(request) || isOwnedByUs;
    if (isOwnedByUs) {
      request.clear();
      if (isPauseOrCancel) {
        request.recycle();
      }
    }
    return isOwnedByUs;
  }

  public boolean removeRequest(@Nullable Request request) {
    return untrack(request, true /*isPauseOrCancel*/);
  }

  public void clearRequests() {
    for (Request request : CollectionUtils.getSnapshot(requests)) {
      untrack(request, false /*isPauseOrCancel*/);
    }
    pendingRequests.clear();
  }

  public void pauseRequests() {
    paused = true;
    for (Request request : CollectionUtils.getSnapshot(requests)) {
      // Only running requests are cleared and parked here; resumeRequests later begins every
      // incomplete request that is not running.
      if (request.isRunning()) {
        request.clear();
        pendingRequests.add(request);
      }
    }
  }

  public void restartIncompleteRequests() {
    for (Request request : CollectionUtils.getSnapshot(requests)) {
      if (!request.isComplete() && !request.isFailed()) {
        request.clear();
        if (!paused) {
          request.begin();
        } else {
          pendingRequests.add(request);
        }
      }
    }
  }

  public void resumeRequests() {
    paused = false;
    for (Request request : CollectionUtils.getSnapshot(requests)) {
      // Begins every incomplete, idle request in the set, not only the pending ones, and then
      // drops the pending list.
      if (!request.isComplete() && !request.isRunning()) {
        request.begin();
      }
    }
    pendingRequests.clear();
  }

  public void runRequest(@NonNull Request request) {
    requests.add(request);
    if (!paused) {
      request.begin();
    } else {
      request.clear();
      if (Log.isLoggable(TAG, Log.VERBOSE)) {
        Log.v(TAG, "Paused, delaying request");
      }
      pendingRequests.add(request);
    }
  }

  @Override
  public String toString() {
    // The size counts only requests still weakly held.
    return super.toString() + "{numRequests=" + requests.size() + ", isPaused=" + paused + "}";
  }
}
