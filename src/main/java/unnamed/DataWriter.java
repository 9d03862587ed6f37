package unnamed;

import androidx.annotation.NonNull;

import java.io.File;

import com.bumptech.glide.load.engine.cache.DiskCache;

/**
 * Writes data using the given {@link Encoder} to the
 * given {@link File}.
 *
 * @param <DataType> The type of the data that will be written.
 */
public class DataWriter<DataType> implements DiskCache.Writer {
  public final Encoder<DataType> encoder;
  public final DataType data;
  public final Options options;

  public DataWriter(Encoder<DataType> encoder, DataType data, Options options) {
    this.encoder = encoder;
    this.data = data;
    this.options = options;
  }

  @Override
  public boolean write(@NonNull File file) {
    // The encoder's boolean is returned as is. Nothing is caught here, so unchecked exceptions
    // reach the cache caller.
    return encoder.encode(data, file, options);
  }
}
