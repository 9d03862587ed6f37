package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import androidx.annotation.NonNull;

import java.io.InputStream;

import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.data.FileDescriptorAssetPathFetcher;
import com.bumptech.glide.signature.ObjectKey;

/** A class for loading resource Uris for assets. */
public class AssetUriLoader<Data> implements ModelLoader<Uri, Data> {
  /**
   * Must match the first path segment that handles checks.
   */
  private static final String ASSET_PATH_SEGMENT = "android_asset";
  // 22: "file:///android_asset/".length()
  public static final int ASSET_PREFIX_LENGTH =
      (ContentResolver.SCHEME_FILE + ":///" + ASSET_PATH_SEGMENT + "/").length();

  public final AssetManager assetManager;
  public final AssetFetcherFactory<Data> opener;

  /** Factory for producing DataFetchers that read from file urls. */
  public static class StreamFactory implements ModelLoaderFactory<Uri, InputStream>,
      AssetFetcherFactory<InputStream> {
    public final AssetManager assetManager;

    public StreamFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
      return new AssetUriLoader<>(assetManager, this);
    }

    /**
     * Holds no resources, so there is nothing to release.
     */
    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<InputStream> buildFetcher(AssetManager assetManager, String path) {
      return new AssetStreamFetcher(assetManager, path);
    }
  }

  /** Factory for producing DataFetchers that read from file urls. */
  public static class ParcelFileDescriptorFactory
      implements ModelLoaderFactory<Uri, ParcelFileDescriptor>,
      AssetFetcherFactory<ParcelFileDescriptor> {
    public final AssetManager assetManager;

    public ParcelFileDescriptorFactory(AssetManager assetManager) {
      this.assetManager = assetManager;
    }

    @NonNull
    @Override
    public ModelLoader<Uri, ParcelFileDescriptor> build(ModelLoaderRegistry multiFactory) {
      return new AssetUriLoader<>(assetManager, this);
    }

    @Override
    public void teardown() {
      // Do nothing.
    }

    @Override
    public DataFetcher<ParcelFileDescriptor> buildFetcher(AssetManager assetManager,
        String path) {
      return new FileDescriptorAssetPathFetcher(assetManager, path);
    }
  }

  public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> opener) {
    this.assetManager = assetManager;
    this.opener = opener;
  }

  @Override
  public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
      @NonNull Options options) {
    return new LoadData<>(new ObjectKey(model), opener.buildFetcher(assetManager,
        model.toString().substring(ASSET_PREFIX_LENGTH)));
  }

  @Override
  public boolean handles(@NonNull Uri model) {
    return ContentResolver.SCHEME_FILE.equals(model.getScheme())
        && !model.getPathSegments().isEmpty()
        && ASSET_PATH_SEGMENT.equals(model.getPathSegments().get(0));
  }

  /** Factory interface for building {@link DataFetcher}s.  */
  public interface AssetFetcherFactory<Data> {
    /**
     * Lets one loader class produce different data types by choosing the fetcher for an asset
     * path.
     */
    DataFetcher<Data> buildFetcher(AssetManager assetManager, String path);
  }
}
