package app.registry;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import codec.Transcoder;

/**
 * Contains {@link Transcoder Transcoders}s for a variety of different data types.
 */
public class TranscoderRegistry {
  /**
   * Order in which key buckets are searched. New keys are appended at the end, and setKeyOrder can
   * move them to the front.
   */
  private final List<String> transcodeKeys = new ArrayList<>();
  /**
   * One list per key, each in registration order. A key listed above may have no bucket here.
   */
  private final Map<String, List<TranscoderEntry<?, ?>>> transcoders = new HashMap<>();

  @NonNull
  private synchronized List<TranscoderEntry<?, ?>> getOrAddEntries(@NonNull String transcodeKey){
    // Ensures each key appears only once in transcodeKeys, however often add is called for it.
    if (!transcodeKeys.contains(transcodeKey)){
      transcodeKeys.add(transcodeKey);
    }
    List<TranscoderEntry<?,?>> entries = transcoders.get(transcodeKey);
    if (entries == null) {
      // 如果没有对应类型的key，则添加上
      entries = new ArrayList<>();
      transcoders.put(transcodeKey, entries);
    }
    return entries;
  }

  /** Register a single Transcoder from one data/resource combination. */
  public synchronized <T,R>  void add(@NonNull String transcodeKey,
                                    @NonNull Transcoder<T, R> transcoder,
                                    @NonNull Class<T> dataClass,
                                    @NonNull Class<R> resourceClass) {
    // 得到原有的数据
    List<TranscoderEntry<?, ?>> entries = getOrAddEntries(transcodeKey);
    // 添加关系
    entries.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
  }

  /** Returns the transcoders registered for the given data and resource classes, in key order. */
  @SuppressWarnings("unchecked")
  @NonNull
  public synchronized <T, R> List<Transcoder<T, R>> get(@NonNull Class<T> dataClass,
                                                        @NonNull Class<R> resourceClass) {
    List<Transcoder<T, R>> result = new ArrayList<>();
    TranscoderEntry<T,R> entry;
    // Results are grouped by key priority first, then by registration order within a key. Keys
    // without a bucket, for example ones only named in setKeyOrder, are skipped.
    for (String key : transcodeKeys) {
      final List<TranscoderEntry<?, ?>> transcoderEntry = transcoders.get(key);
      if (transcoderEntry == null){
        continue;
      }
      for (TranscoderEntry<?, ?> e : transcoderEntry) {
        // Unchecked cast with no runtime check. Only matches decides whether the entry really
        // fits.
        entry = (TranscoderEntry<T, R>)(e);
        if (entry.matches(dataClass, resourceClass)){
          result.add(entry.transcoder);
        }
      }
    }
    return result;
  }

  /**
   *
   * @param dataClass 初始数据类型，与注册的type进行匹配
   * @param resourceClass 目标输出类型, 与注册的type进行匹配
   * @return 合法的ResourceClass List
   */
  @NonNull
  public synchronized <T, R> List<Class<R>> getResourceClasses(
          @NonNull Class<T> dataClass, @NonNull Class<R> resourceClass){
    List<Class<R>> result = new ArrayList<>();
    TranscoderEntry<T,R> entry;
    for (String key : transcodeKeys){
      final List<TranscoderEntry<?,?>> entries = transcoders.get(key);
      if (entries == null){
        continue;
      }
      for (TranscoderEntry<?,?> e : entries){
        entry = (TranscoderEntry<T,R>) e;
        if (entry.matches(dataClass, resourceClass) &&
                !result.contains(entry.resourceClass)){
          result.add(entry.resourceClass);
        }
      }
    }
    return result;
  }

  /**
   * Set the list of ordered keys. Previously known keys that are not in the list are kept after
   * the given ones.
   */
  public synchronized void setKeyOrder(@NonNull List<String> transcodeKeys) {
    // Copy the previous order.
    List<String> copy = new ArrayList<>(this.transcodeKeys);
    // Given keys come first in the given order, then the previously known keys that were not
    // given, in their old order. For example, old [a, b, c] and given [c, x] gives [c, x, a, b].
    this.transcodeKeys.clear();
    this.transcodeKeys.addAll(transcodeKeys);
    // Append previous keys missing from the new order.
    for (String key : copy) {
      if (!transcodeKeys.contains(key)) {
        this.transcodeKeys.add(key);
      }
    }
  }

  private static class TranscoderEntry<T, R> {
    private final Class<T> dataClass;
    final Class<R> resourceClass;
    final Transcoder<T, R> transcoder;

    public TranscoderEntry(
        @NonNull Class<T> dataClass,
        @NonNull Class<R> resourceClass,
        Transcoder<T, R> transcoder) {
      this.dataClass = dataClass;
      this.resourceClass = resourceClass;
      this.transcoder = transcoder;
    }

    /**
     * On the data side, the registered class must accept the requested one. On the resource side
     * it is reversed: the registered output must be the requested class or a subtype. For example,
     * registered (Object, String) matches a request for (Integer, CharSequence).
     */
    public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
      return this.dataClass.isAssignableFrom(dataClass)
          && resourceClass.isAssignableFrom(this.resourceClass);
    }
  }
}
