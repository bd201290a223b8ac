package app.registry;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;

import load.DecodePath;
import load.LoadPath;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import transcode.UnitTranscoder;

import keys.MultiClassKey;

/**
 * A simple cache for storing load paths for a given combination of data class, resource class
 * and transcode class.
 */
public class LoadPathCache {

  // Placeholder stored for class combinations that have no valid path
  private static final LoadPath<?, ?, ?> emptyPath =
          new LoadPath<>(
                  Object.class,
                  Object.class,
                  Object.class,
                  Collections.singletonList(
                          new DecodePath<>(Object.class, Object.class, Object.class, Collections.emptyList(), new UnitTranscoder<>(), null)),
                  null);

  /**
   * ArrayMap is not thread-safe, so every read and write locks on the map itself.
   */
  private final ArrayMap<MultiClassKey, LoadPath<?, ?, ?>> cache = new ArrayMap<>();
  /**
   * Holds one spare key that get reuses to avoid allocating on every lookup. put always builds a
   * fresh key, so stored keys are never this mutable spare.
   */
  private final AtomicReference<MultiClassKey> currentKey = new AtomicReference<>();

  /**
   * Returns the cached {@link LoadPath} for the given classes, or {@code null} if the result has
   * not been cached.
   *
   * <p>If the returned result is not null and {@link #isEmptyPath(LoadPath)} returns true, then
   * there was no valid {@link LoadPath}. If the returned result is not null and {@link
   * #isEmptyPath(LoadPath)} returns false, then the result can be used.
   *
   * @param dataClass The class of data that may be decoded.
   * @param resourceClass The class of resource that may be decoded.
   * @param transcodeClass The class of resource that may be returned.
   */
  @SuppressWarnings({"unchecked", "TypeParameterUnusedInFormals"})
  @Nullable
  public <Data, TResource, Transcode> LoadPath<Data, TResource, Transcode> get(
          Class<Data> dataClass, Class<TResource> resourceClass, Class<Transcode> transcodeClass) {
    // A null result means never cached. The placeholder means cached with no valid path.
    MultiClassKey key = obtainKey(dataClass, resourceClass, transcodeClass);
    LoadPath<?,?,?> result;
    synchronized (cache) {
      result = cache.get(key);
    }
    // The key is handed back only after the map read is done, because the next obtainKey
    // overwrites its classes.
    currentKey.set(key);
    return (LoadPath<Data, TResource, Transcode>) result;
  }

  /**
   * Returns true if the given {@link LoadPath} is an empty {@link LoadPath} which indicates
   * there is no data to load, decode, or transcode.
   *
   * @param path The path to check.
   */
  public boolean isEmptyPath(@Nullable LoadPath<?, ?, ?> path) {
    // Compared against the single shared placeholder that put stores for a null result.
    return LoadPathCache.emptyPath.equals(path);
  }

  /**
   * Adds the given result to the cache. If the result is null, the result will be stored as an
   * empty {@link LoadPath} using {@link #emptyPath}.
   *
   * @param dataClass The class of data that may be decoded.
   * @param resourceClass The class of resource that may be decoded.
   * @param transcodeClass The class of resource that may be returned.
   * @param result The result of loading the path for the given set of parameters.
   */
  public void put(
          Class<?> dataClass,
          Class<?> resourceClass,
          Class<?> transcodeClass,
          @Nullable LoadPath<?, ?, ?> result) {
    synchronized (cache) {
      // Storing the placeholder instead of null lets a later get tell "looked up, no path" apart
      // from "never looked up".
      cache.put(
              new MultiClassKey(dataClass, resourceClass, transcodeClass),
              result == null ? emptyPath : result);
    }
  }

  private MultiClassKey obtainKey(Class<?> dataClass, Class<?> resourceClass,
                                  Class<?> transcodeClass) {
    // getAndSet(null) gives this caller sole use of the spare. A concurrent caller finds null and
    // allocates its own key.
    MultiClassKey key = currentKey.getAndSet(null);
    if (key == null) {
      key = new MultiClassKey();
    }
    key.set(dataClass, resourceClass, transcodeClass);
    return key;
  }
}
