package unnamed;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Opens local content synchronously on the calling thread. Subclasses define how their data type
 * is opened and closed.
 */
public abstract class LocalUriFetcher<T> implements z6<T> {
  public final ContentResolver contentResolver;
  public final Uri uri;
  public T data;

  public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
    this.contentResolver = contentResolver;
    this.uri = uri;
  }

  @Override
  public final void a(@NonNull u5 priority, @NonNull z6.a<? super T> callback) {
    try {
      T result = openData(uri, contentResolver);
      // Data is kept only after a successful open, so b() closes nothing after a failed open.
      data = result;
      callback.a(result);
    } catch (FileNotFoundException e) {
      if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
        Log.d("LocalUriFetcher", "Failed to open Uri", e);
      }
      callback.a(e);
    }
  }

  public abstract T openData(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

  public abstract void closeData(T data) throws IOException;

  @Override
  public void b() {
    if (data != null) {
      try {
        closeData(data);
      } catch (IOException e) {
        // Ignored.
      }
    }
  }

  /**
   * There is nothing to cancel because loading finishes inside a() before it returns.
   */
  @Override
  public void cancel() {
  }

  @Override
  @NonNull
  public j6 c() {
    return j6.LOCAL;
  }
}
