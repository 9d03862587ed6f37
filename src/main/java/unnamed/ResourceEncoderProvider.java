package unnamed;

import androidx.annotation.NonNull;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {
  /**
   * Returns the EncodeResult that applies under the given options.
   */
  @NonNull
  EncodeResult getEncoder(@NonNull Options options);
}
