/*
 * Tries a fixed list of decode paths in order for one data, resource and transcode class triple,
 * and returns the first result. load borrows an error list from the pool, and loadWithExceptions
 * fills it with each path's GlideException. The list goes back to the pool whether decoding
 * succeeds or throws.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.bumptech.glide.load.data.DataRewinder;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.Preconditions;

public class LoadPath<Data, ResourceType, Transcode> {
  public final Pools.Pool<List<Throwable>> listPool;
  public final List<? extends DecodePath<Data, ResourceType, Transcode>> decodePaths;
  public final String failureMessage;

  public LoadPath(Class<Data> cls, Class<ResourceType> cls2, Class<Transcode> cls3,
                  List<DecodePath<Data, ResourceType, Transcode>> list, Pools.Pool<List<Throwable>> listPool) {
    this.listPool = listPool;
    Preconditions.checkNotNull(list);
    this.decodePaths = (List) list;
    // For example, InputStream, Bitmap and BitmapDrawable classes give "Failed
    // LoadPath{InputStream->Bitmap->BitmapDrawable}".
    this.failureMessage = "Failed LoadPath{" + cls.getSimpleName() + "->" + cls2.getSimpleName()
        + "->" + cls3.getSimpleName() + "}";
  }

  public Resource<Transcode> load(DataRewinder<Data> rewinder, @NonNull Options options, int i, int i2,
                                  DecodePath.DecodeCallback<ResourceType> decodeCallback) throws GlideException {
    Object acquired = this.listPool.acquire();
    Preconditions.checkNotNull(acquired);
    List list = (List) acquired;
    try {
      return loadWithExceptions(rewinder, options, i, i2, decodeCallback, list);
    } finally {
      // Released in finally, so the list returns to the pool even when every path fails.
      this.listPool.release(list);
    }
  }

  @Override
  public String toString() {
    return "LoadPath{decodePaths=" + Arrays.toString(this.decodePaths.toArray()) + '}';
  }

  public final Resource<Transcode> loadWithExceptions(DataRewinder<Data> rewinder, @NonNull Options options, int i, int i2,
                                                      DecodePath.DecodeCallback<ResourceType> decodeCallback,
                                                      List<Throwable> list) throws GlideException {
    Resource<Transcode> resource = null;
    int size = this.decodePaths.size();
    // A path that throws is recorded and the next one is tried; a path that returns null is passed
    // over with no record. If the first of two paths throws and the second succeeds, the second's
    // resource is returned and the error stays unused.
    for (int i3 = 0; i3 < size; i3++) {
      try {
        resource = ((DecodePath) this.decodePaths.get(i3)).decode(rewinder, i, i2, options, decodeCallback);
      } catch (GlideException e) {
        list.add(e);
      }
      if (resource != null) {
        break;
      }
    }
    if (resource != null) {
      return resource;
    }
    // The errors are copied into a new list because the pooled one is handed back for reuse in
    // load's finally.
    throw new GlideException(this.failureMessage, new ArrayList(list));
  }
}
