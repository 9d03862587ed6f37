package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * A class for mapping data types to {@link Encoder}.
 */
public class EncoderRegistry {
  public final List<EncoderEntry<?>> encoders = new ArrayList<>();

  /**
   * Returns the first {@link Encoder} it finds for the given data class, or {@code null} if no
   * matching encoders are found.
   *
   * @param dataClass The class of data that will be encoded.
   * @param <T> The type of data that will be encoded.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public synchronized <T> Encoder<T> getEncoder(@NonNull Class<T> dataClass) {
    // Linear search in registration order, and the first match wins. A duplicate registration for
    // the same class never gets used.
    for (EncoderEntry<?> entry : encoders) {
      if (entry.handles(dataClass)) {
        return (Encoder<T>) entry.encoder;
      }
    }

    return null;
  }

  /**
   * Adds the given {@link Encoder} to the list of encoders.
   *
   * <p> Encoders are searched in order, so earlier registered encoders take priority over later
   * registered encoders.
   *
   * @param dataClass The class of data that will be encoded.
   * @param encoder The encoder that can write objects of type T.
   * @param <T> The type of data that will be encoded
   */
  public synchronized <T> void register(
      @NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
    encoders.add(new EncoderEntry<>(dataClass, encoder));
  }

  public static final class EncoderEntry<T> {
    public final Class<T> dataClass;
    public final Encoder<T> encoder;

    public EncoderEntry(@NonNull Class<T> dataClass, @NonNull Encoder<T> encoder) {
      this.dataClass = dataClass;
      this.encoder = encoder;
    }

    public boolean handles(@NonNull Class<?> dataClass) {
      // isAssignableFrom lets an encoder registered for a supertype also handle subclasses. An
      // earlier supertype entry therefore shadows later, more specific ones.
      return this.dataClass.isAssignableFrom(dataClass);
    }
  }
}
