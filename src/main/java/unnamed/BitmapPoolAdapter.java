/*
 * Supplies the GIF decoder with bitmaps from a bitmap pool and with byte and int arrays from an
 * optional array pool. Without an array pool, arrays are allocated fresh and array releases are
 * ignored, while bitmaps always go through the bitmap pool.
 */
package unnamed;

import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;

public final class BitmapPoolAdapter implements GifDecoder.BitmapProvider {

  public final BitmapPool bitmapPool;
  @Nullable public final ArrayPool arrayPool;

  public BitmapPoolAdapter(BitmapPool bitmapPool, @Nullable ArrayPool arrayPool) {
    this.bitmapPool = bitmapPool;
    this.arrayPool = arrayPool;
  }

  @NonNull
  @Override
  public Bitmap obtain(int width, int height, @NonNull Bitmap.Config config) {
    return bitmapPool.get(width, height, config);
  }

  @NonNull
  @Override
  public byte[] obtainByteArray(int size) {
    // With no array pool, exactly size bytes are allocated and the matching release simply drops
    // the array.
    if (arrayPool == null) {
      return new byte[size];
    }
    return arrayPool.get(size, byte[].class);
  }

  @Override
  public void release(@NonNull Bitmap bitmap) {
    bitmapPool.put(bitmap);
  }

  @Override
  public void release(@NonNull byte[] bytes) {
    // There is nothing to return arrays to, so the array is left for garbage collection.
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(bytes);
  }

  @NonNull
  @Override
  public int[] obtainIntArray(int size) {
    if (arrayPool == null) {
      return new int[size];
    }
    return arrayPool.get(size, int[].class);
  }

  @Override
  public void release(@NonNull int[] array) {
    if (arrayPool == null) {
      return;
    }
    arrayPool.put(array);
  }
}
