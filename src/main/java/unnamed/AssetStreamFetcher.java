/*
 * Lets Glide read an app asset by path as an InputStream: the base fetcher calls loadResource with
 * the stored path, passes the stream on for decoding, and then hands it to close.
 */
package unnamed;

import android.content.res.AssetManager;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import com.bumptech.glide.load.data.AssetPathFetcher;

public class AssetStreamFetcher extends AssetPathFetcher<InputStream> {
  public AssetStreamFetcher(AssetManager assetManager, String str) {
    super(assetManager, str);
  }

  @Override
  public void close(InputStream inputStream) throws IOException {
    inputStream.close();
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  public InputStream loadResource(AssetManager assetManager, String str) throws IOException {
    return assetManager.open(str);
  }
}
