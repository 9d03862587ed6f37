/*
 * A Glide model loader that turns a GlideUrl into a stream fetch through HttpUrlFetcher using a
 * per-request timeout. Equal URLs are mapped through the factory's shared model cache to one
 * stored instance.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

import com.bumptech.glide.load.Option;
import com.bumptech.glide.load.data.HttpUrlFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.load.model.ModelCache;

/**
 * A model loader that fetches {@link InputStream}s for {@link GlideUrl}s, optionally through a model cache.
 */
public class HttpUrlStreamLoader implements ModelLoader<GlideUrl, InputStream> {

  /**
   * Read on every load. It is 2500 unless the request Options set another value.
   */
  public static final Option<Integer> TIMEOUT =
      Option.memory("com.bumptech.glide.load.model.stream.HttpGlideUrlLoader.Timeout", 2500);

  @Nullable
  public final ModelCache<GlideUrl, GlideUrl> cache;

  public HttpUrlStreamLoader(@Nullable ModelCache<GlideUrl, GlideUrl> cache) {
    this.cache = cache;
  }

  @Override
  public LoadData<InputStream> buildLoadData(@NonNull GlideUrl model, int width, int height,
                                             @NonNull Options options) {
    // A null ModelCache disables caching.
    GlideUrl url = model;
    if (cache != null) {
      // Width and height are passed as 0, so size has no effect. A miss stores the model itself,
      // and later equal URLs get that first instance back.
      url = cache.get(model, 0, 0);
      if (url == null) {
        cache.put(model, 0, 0, model);
        url = model;
      }
    }
    int timeout = options.get(TIMEOUT);
    return new LoadData<InputStream>(url, new HttpUrlFetcher(url, timeout));
  }

  @Override
  public boolean handles(@NonNull GlideUrl model) {
    // Every GlideUrl is accepted.
    return true;
  }

  /**
   * The default factory for {@link HttpUrlStreamLoader}s.
   */
  public static class Factory implements ModelLoaderFactory<GlideUrl, InputStream> {
    /**
     * One cache, sized 500, is shared by all loaders that this factory builds.
     */
    public final ModelCache<GlideUrl, GlideUrl> modelCache = new ModelCache<>(500L);

    @NonNull
    @Override
    public ModelLoader<GlideUrl, InputStream> build(ModelLoaderRegistry multiFactory) {
      return new HttpUrlStreamLoader(modelCache);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }
  }
}
