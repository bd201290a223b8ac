/*
 * Keeps a weakly keyed set of lifecycle targets and relays onStart, onStop and onDestroy to each
 * one. Each callback and getLifecycleTargets loop over the list from CollectionUtils.getSnapshot
 * rather than the set itself. Targets no longer referenced elsewhere can be collected and drop out
 * of the set.
 */
package app.request;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import target.LifecycleTarget;
import util.CollectionUtils;

public final class TargetTracker implements LifecycleListener {
  private final Set<LifecycleTarget<?>> lifecycleTargets =
      Collections.newSetFromMap(new WeakHashMap<LifecycleTarget<?>, Boolean>());

  /**
   * Drops the references only; no target callback runs.
   */
  public void clearTargets() {
    lifecycleTargets.clear();
  }

  @NonNull
  public List<LifecycleTarget<?>> getLifecycleTargets() {
    return CollectionUtils.getSnapshot(lifecycleTargets);
  }

  public void addTarget(@NonNull LifecycleTarget<?> target) {
    lifecycleTargets.add(target);
  }

  public void removeTarget(@NonNull LifecycleTarget<?> target) {
    lifecycleTargets.remove(target);
  }

  @Override
  public void onDestroy() {
    for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(lifecycleTargets)) {
      target.onDestroy();
    }
  }

  @Override
  public void onStart() {
    for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(lifecycleTargets)) {
      target.onStart();
    }
  }

  @Override
  public void onStop() {
    for (LifecycleTarget<?> target : CollectionUtils.getSnapshot(lifecycleTargets)) {
      target.onStop();
    }
  }
}
