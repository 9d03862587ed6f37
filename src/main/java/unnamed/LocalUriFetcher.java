/*
 * Base Glide fetcher for data opened from a local Uri through a ContentResolver. loadData opens
 * the data synchronously with the subclass's openData, keeps it for cleanup and delivers it. A
 * FileNotFoundException is logged at debug level when that is enabled and is reported as a load
 * failure. cleanup passes any kept data to closeData and ignores IOException, and results are
 * tagged as a LOCAL source.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public abstract class LocalUriFetcher<T> implements DataFetcher<T> {
  public final ContentResolver contentResolver;
  public final Uri uri;
  public T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void loadData(@NonNull Priority priority, @NonNull DataFetcher.DataCallback<? super T> callback) {
    try {
      T result = openData(uri, contentResolver);
      // Data is kept only after a successful open, so cleanup() closes nothing after a failed open.
      data = result;
      callback.onDataReady(result);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.onLoadFailed(e);
    }
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  public abstract void closeData(T data) throws IOException;

  @Override
  public void cleanup() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  /**
   * There is nothing to cancel because loading finishes inside loadData() before it returns.
   */
  @Override
  public void cancel() {
  }

  @Override
  @NonNull
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
