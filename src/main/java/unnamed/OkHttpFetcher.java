/*
 * Fetches a Glide image URL over OkHttp and hands the body to Glide as an InputStream. loadData
 * builds a request from the URL and its headers, keeps the Glide callback, and enqueues the call
 * with this object as the OkHttp Callback. onResponse or onFailure later reports success or
 * failure to that callback on OkHttp's dispatcher thread. cleanup closes the stream and body kept
 * from the response and drops the callback, while cancel stops the call from any thread.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.HttpException;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.util.ContentLengthInputStream;
import com.bumptech.glide.util.Preconditions;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class OkHttpFetcher implements DataFetcher<InputStream>, Callback {
  public final Call.Factory callFactory;
  public final GlideUrl glideUrl;
  public InputStream stream;
  public ResponseBody responseBody;
  public DataFetcher.DataCallback<? super InputStream> callback;
  /**
   * Volatile because cancel can run on a different thread than loadData; cancel copies it to a
   * local so the null check and the cancel use the same call.
   */
  public volatile Call call;

  public OkHttpFetcher(Call.Factory callFactory, GlideUrl glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override
  public void loadData(@NonNull Priority priority, @NonNull final DataFetcher.DataCallback<? super InputStream> callback) {
    Request.Builder requestBuilder = new Request.Builder();
    requestBuilder.url(glideUrl.toStringUrl());
    for (Map.Entry<String, String> headerEntry : glideUrl.getHeaders().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.addHeader(key, headerEntry.getValue());
    }
    Request request = requestBuilder.build();
    // Stored before enqueue so the OkHttp callbacks, which can run on another thread as soon as
    // the call starts, find it set.
    this.callback = callback;

    call = callFactory.newCall(request);
    call.enqueue(this);
  }

  @Override
  public void cleanup() {
    try {
      if (stream != null) {
        stream.close();
      }
    } catch (IOException e) {
      // ignored
    }
    if (responseBody != null) {
      responseBody.close();
    }
    // Dropping the callback releases the reference to Glide's callback once the load is done.
    callback = null;
  }

  @Override
  @NonNull
  public Class<InputStream> getDataClass() {
    return InputStream.class;
  }

  @Override
  @NonNull
  public DataSource getDataSource() {
    return DataSource.REMOTE;
  }

  @Override
  public void cancel() {
    Call local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public void onFailure(@NonNull Call call, @NonNull IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    callback.onLoadFailed(e);
  }

  @Override
  public void onResponse(@NonNull Call call, @NonNull Response response) {
    // The body is stored before the success check so cleanup() closes it on both paths.
    responseBody = response.body();
    // isSuccessful covers codes 200 to 299; any other code, for example 404, is reported as an
    // HttpException carrying the status message and code.
    if (response.isSuccessful()) {
      ResponseBody body = responseBody;
      Preconditions.checkNotNull(body);
      long contentLength = body.contentLength();
      // contentLength is -1 when the server sends no length, and ContentLengthInputStream wraps
      // the byte stream together with that length.
      stream = ContentLengthInputStream.obtain(responseBody.byteStream(), contentLength);
      callback.onDataReady(stream);
    } else {
      callback.onLoadFailed(new HttpException(response.message(), response.code()));
    }
  }
}
