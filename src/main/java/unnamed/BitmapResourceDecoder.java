package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

/**
 * Accepts every ImageSource, because handles() always returns true. The width, height and options
 * arguments are not used.
 */
public final class BitmapResourceDecoder implements ResourceDecoder<ImageSource, Bitmap> {
  public final BitmapPool decoder;

  public BitmapResourceDecoder(BitmapPool downsampler) {
    this.decoder = downsampler;
  }

  @Override
  public Resource<Bitmap> decode(
      @NonNull ImageSource source, int width, int height, @NonNull Options options) {
    return BitmapResizer.resize(source.get(), decoder);
  }

  @Override
  public boolean handles(@NonNull ImageSource source, @NonNull Options options) {
    return true;
  }
}
