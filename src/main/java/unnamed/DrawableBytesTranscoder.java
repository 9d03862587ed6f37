/*
 * Turns a loaded Drawable into bytes by dispatching on its runtime type. For a BitmapDrawable, its
 * Bitmap is passed through BitmapResizer with the pool and then through the bitmap transcoder. A
 * GifDrawable goes to the GIF transcoder. Any other drawable yields null.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import com.bumptech.glide.load.engine.Resource;

/**
 * An {@link ResourceTranscoder} to transcode from an Drawable such as BitmapDrawable or
 * GifDrawable to a byte[] of their data.
 */
public final class DrawableBytesTranscoder implements ResourceTranscoder<Drawable, byte[]> {
  public final BitmapPool bitmapPool;
  public final ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder;
  public final ResourceTranscoder<GifDrawable, byte[]> gifTranscoder;

  public DrawableBytesTranscoder(
      @NonNull BitmapPool bitmapPool,
      @NonNull ResourceTranscoder<Bitmap, byte[]> bitmapTranscoder,
      @NonNull ResourceTranscoder<GifDrawable, byte[]> gifTranscoder) {
    this.bitmapPool = bitmapPool;
    this.bitmapTranscoder = bitmapTranscoder;
    this.gifTranscoder = gifTranscoder;
  }

  @Nullable
  @Override
  public Resource<byte[]> transcode(@NonNull Resource<Drawable> toTranscode,
      @NonNull Options options) {
    Drawable drawable = toTranscode.get();

    if (drawable instanceof BitmapDrawable) {
      // Only the Bitmap is taken from the drawable, and the bitmap transcoder receives the
      // resource returned by BitmapResizer.resize, not the raw Bitmap.
      Resource<Bitmap> bitmapResource =
          BitmapResizer.resize(((BitmapDrawable) drawable).getBitmap(), bitmapPool);
      return bitmapTranscoder.transcode(bitmapResource, options);
    }

    if (drawable instanceof GifDrawable) {
      // The original resource is reused through an unchecked cast; the instanceof check just above
      // ensures its content really is a GifDrawable.
      return gifTranscoder.transcode(castToGif(toTranscode), options);
    }

    // Any other drawable type, such as a ColorDrawable, has no transcoder here and gives null.
    return null;
  }

  @SuppressWarnings("unchecked")
  @NonNull
  public static Resource<GifDrawable> castToGif(@NonNull Resource<Drawable> toCast) {
    // The double cast through the raw Resource type lets the compiler accept a generic narrowing
    // it cannot check, so callers must confirm the content's type first.
    return (Resource<GifDrawable>) (Resource) toCast;
  }
}
