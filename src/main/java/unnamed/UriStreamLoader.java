/*
 * Glide model loader that turns MediaStore image Uris into thumbnail InputStreams through
 * ThumbFetcher. handles accepts only MediaStore image Uris. buildLoadData yields a fetch only for
 * sizes MediaStoreUtil counts as thumbnail sizes. The nested factory builds a new loader on each
 * build call from the context it was given.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.data.mediastore.MediaStoreUtil;
import com.bumptech.glide.load.data.mediastore.ThumbFetcher;
import com.bumptech.glide.signature.ObjectKey;

public class UriStreamLoader implements ModelLoader<Uri, InputStream> {
  public final Context context;

  public UriStreamLoader(Context context) {
    // Keeps the application context, so the loader never holds a shorter-lived context such as an
    // Activity.
    this.context = context.getApplicationContext();
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull Uri uri, int width, int height,
      @NonNull Options options) {

    // Returns null, meaning no load, when MediaStoreUtil rejects the requested size. The cache key is
    // built from the Uri alone.
    return MediaStoreUtil.isThumbnailSize(width, height)
        ? new LoadData<InputStream>(new ObjectKey(uri), ThumbFetcher.buildImageFetcher(context, uri)) : null;
  }

  @Override
  public boolean handles(@NonNull Uri uri) {
    return MediaStoreUtil.isMediaStoreImageUri(uri);
  }

  /**
   * Stores the context as passed; each loader it builds converts it to the application context.
   */
  public static class UriStreamLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
    public final Context context;

    public UriStreamLoaderFactory(Context context) {
      this.context = context;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
      return new UriStreamLoader(context);
    }

    @Override
    public void teardown() {}
  }
}
