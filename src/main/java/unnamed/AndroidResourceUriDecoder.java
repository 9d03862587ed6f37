/*
 * Decodes android.resource URIs into Bitmaps in two stages. The ResourceDrawableDecoder first
 * loads a Drawable for the URI. DrawableToBitmapConverter then renders that Drawable into a Bitmap
 * at the requested width and height, using the shared BitmapPool.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.load.engine.Resource;

/**
 * A simple {@link ResourceDecoder} that decodes {@link android.net.Uri}s with scheme
 * {@link android.content.ContentResolver#SCHEME_ANDROID_RESOURCE} that point to {@link
 * android.graphics.Bitmap}s.
 */
public class AndroidResourceUriDecoder implements ResourceDecoder<Uri, Bitmap> {
  public final ResourceDrawableDecoder resourceDecoder;
  public final BitmapPool bitmapPool;

  public AndroidResourceUriDecoder(ResourceDrawableDecoder resourceDecoder,
      BitmapPool bitmapPool) {
    this.resourceDecoder = resourceDecoder;
    this.bitmapPool = bitmapPool;
  }

  @Override
  public boolean handles(@NonNull Uri uri, @NonNull Options options) {
    // Only the scheme is compared, so the path is left for decode to resolve; a URI without a
    // scheme gives false because equals on null is false.
    return "android.resource".equals(uri.getScheme());
  }

  @Nullable
  @Override
  public Resource<Bitmap> decode(
      @NonNull Uri uri, int width, int height, @NonNull Options options) {
    Resource<Drawable> drawableResource = resourceDecoder.decode(uri, width, height, options);
    // When the drawable decoder returns nothing, null is returned at once and the pool is not
    // touched.
    if (drawableResource == null) {
      return null;
    }
    Drawable drawable = drawableResource.get();
    return DrawableToBitmapConverter.convert(bitmapPool, drawable, width, height);
  }
}
