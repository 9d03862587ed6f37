package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * Fetches one remote stream by issuing a call through the factory and receiving the result
 * asynchronously through its own callback methods.
 */
public class OkHttpFetcher implements z6<InputStream>, gh0 {
  public final fh0.a callFactory;
  public final w9 glideUrl;
  public InputStream stream;
  public fi0 responseBody;
  public z6.a<? super InputStream> callback;
  public volatile fh0 call;

  public OkHttpFetcher(fh0.a callFactory, w9 glideUrl) {
    this.callFactory = callFactory;
    this.glideUrl = glideUrl;
  }

  @Override
  public void a(@NonNull u5 priority, @NonNull final z6.a<? super InputStream> callback) {
    ci0.a requestBuilder = new ci0.a();
    requestBuilder.b(glideUrl.f());
    for (Map.Entry<String, String> headerEntry : glideUrl.c().entrySet()) {
      String key = headerEntry.getKey();
      requestBuilder.a(key, headerEntry.getValue());
    }
    ci0 request = requestBuilder.a();
    this.callback = callback;

    // The call is kept in a volatile field so cancel() on another thread sees it. A cancel()
    // before this point finds no call and does nothing.
    call = callFactory.a(request);
    call.a(this);
  }

  @Override
  public void b() {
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
    callback = null;
  }

  @Override
  @NonNull
  public Class<InputStream> a() {
    return InputStream.class;
  }

  @Override
  @NonNull
  public j6 c() {
    return j6.REMOTE;
  }

  @Override
  public void cancel() {
    fh0 local = call;
    if (local != null) {
      local.cancel();
    }
  }

  @Override
  public void a(@NonNull fh0 call, @NonNull IOException e) {
    if (Log.isLoggable("OkHttpFetcher", Log.DEBUG)) {
      Log.d("OkHttpFetcher", "OkHttp failed to obtain result", e);
    }

    callback.a(e);
  }

  @Override
  public void a(@NonNull fh0 call, @NonNull ei0 response) {
    // The body is stored before the success check so b() closes it on both paths.
    responseBody = response.a();
    if (response.p()) {
      fi0 body = responseBody;
      if_.a(body);
      long contentLength = body.k();
      stream = bf.a(responseBody.a(), contentLength);
      callback.a(stream);
    } else {
      // A non-success response is reported as an error built from the response and never as a
      // stream.
      callback.a(new n6(response.t(), response.f()));
    }
  }
}
