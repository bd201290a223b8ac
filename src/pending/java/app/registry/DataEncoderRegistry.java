package app.registry;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import codec.Encoder;

/**
 * Contains {@link Encoder Encoders}s for a variety of different data classes.
 */
@SuppressWarnings("rawtypes")
public class DataEncoderRegistry {
  /**
   * Kept in registration order. Lookups return the first compatible entry, so an earlier
   * registration wins over a later one.
   */
  private final List<DataEncoderEntry<?>> encoders = new ArrayList<>();

  /** Registers the given {@link Encoder} for the given data class. */
  public synchronized <T> void register(
      @NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    encoders.add(new DataEncoderEntry<>(dataClass, encoder));
  }

  /**
   * @return The first {@link Encoder} registered for the given data class or one of its
   *     superclasses, or {@code null} if there is none.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
    // Linear scan. An entry for a superclass registered before a more specific class shadows the
    // specific one. No match gives null.
    for (DataEncoderEntry<?> entry : encoders) {
      if (entry.handles(dataClass)) {
        return (Encoder<T>) entry.encoder;
      }
    }
    return null;
  }

  private static final class DataEncoderEntry<T> {
    private final Class<T> dataClass;
    final Encoder<T> encoder;

    DataEncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    /**
     * True when the requested class is the registered class or a subtype of it.
     */
    boolean handles(@NonNull Class<?> dataClass) {
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
