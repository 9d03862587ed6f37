package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.Resource;

/**
 * Accepts every GifDecoder, because handles() always returns true. The width, height and options
 * arguments are not used.
 */
public final class BitmapResourceDecoder implements ResourceDecoder<GifDecoder, Bitmap> {
  public final BitmapPool decoder;

  public BitmapResourceDecoder(BitmapPool downsampler) {
    this.decoder = downsampler;
  }

  @Override
  public Resource<Bitmap> decode(
      @NonNull GifDecoder source, int width, int height, @NonNull Options options) {
    return BitmapResizer.resize(source.getNextFrame(), decoder);
  }

  @Override
  public boolean handles(@NonNull GifDecoder source, @NonNull Options options) {
    return true;
  }
}
