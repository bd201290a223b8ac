package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import codec.ResourceEncoder;

/**
 * Looks up encoders by type compatibility, not by exact class.
 */
public class ResourceEncoderRegistry {
  /**
   * Registration order matters. get returns the first entry whose type is the requested class or
   * one of its supertypes.
   */
  private final List<ResourceEncoderEntry<?>> encoders = new ArrayList<>();

  /** Registers the given {@link ResourceEncoder} for the given resource class. */
  @SuppressWarnings({"rawtypes"})
  public synchronized <Z> void register(
          @NonNull Class<Z> resourceClass, @NonNull ResourceEncoder<Z> encoder) {
    encoders.add(new ResourceEncoderEntry<>(resourceClass, encoder));
  }

  /**
   * @return The first {@link ResourceEncoder} registered for the given resource class or one of
   *     its superclasses, or {@code null} if there is none
   * @param resourceClass 想要Resource写入的缓存类型
   */
  @SuppressWarnings({"rawtypes", "unchecked"})
  // 由于有父类子类关系，所以需要遍历查看
  @Nullable
  public synchronized <Z> ResourceEncoder<Z> get(@NonNull Class<Z> resourceClass) {
    // For a class matched by several entries, the earliest registered one wins. If no entry
    // matches, the result is null.
    int size = encoders.size();
    for (int i = 0; i < size; i++) {
      ResourceEncoderEntry<?> entry = encoders.get(i);
      if (entry.handles(resourceClass)) {
        return (ResourceEncoder<Z>) entry.encoder;
      }
    }
    return null;
  }

  private static final class ResourceEncoderEntry<T> {
    private final Class<T> type;
    final ResourceEncoder<T> encoder;

    ResourceEncoderEntry(@NonNull Class<T> type, @NonNull ResourceEncoder<T> encoder) {
      this.type = type;
      this.encoder = encoder;
    }

    /**
     * True when resourceClass is type itself or a subtype of it.
     */
    boolean handles(@NonNull Class<?> resourceClass) {
      return type.isAssignableFrom(resourceClass);
    }
  }
}
