/*
 * Extends the encoder contract for resources with a method that picks the encode strategy from
 * given options.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.EncodeStrategy;
import com.bumptech.glide.load.engine.Resource;

public interface ResourceEncoderProvider<T> extends Encoder<Resource<T>> {
  @NonNull
  EncodeStrategy getEncoder(@NonNull Options options);
}
