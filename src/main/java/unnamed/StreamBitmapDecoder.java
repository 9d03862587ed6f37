/*
 * Glide decoder that turns an InputStream into a Bitmap on Android P or later. It reads the whole
 * stream into a ByteBuffer, wraps that as an ImageDecoder.Source and hands it to
 * SourceBitmapDecoder with the requested width, height and options.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.util.ByteBufferUtil;

/**
 * A {@link ResourceDecoder} that decodes {@link android.graphics.Bitmap}s
 * from
 * {@link ImageDecoder.Source}s contained in
 * {@link InputStream}s.
 */
@RequiresApi(Build.VERSION_CODES.P)
public final class StreamBitmapDecoder implements ResourceDecoder<InputStream, Bitmap> {
  public final SourceBitmapDecoder decoder;

  public StreamBitmapDecoder() {
    decoder = new SourceBitmapDecoder();
  }

  @Override
  @Nullable
  public Resource<Bitmap> decode(@NonNull InputStream source, int width, int height,
      @NonNull Options options) throws IOException {
    // The entire stream is buffered in memory first, because the source here is built from a
    // ByteBuffer.
    ByteBuffer byteBuffer = ByteBufferUtil.fromStream(source);
    ImageDecoder.Source imageSource = ImageDecoder.createSource(byteBuffer);
    return decoder.decode(imageSource, width, height, options);
  }

  /**
   * Accepts every stream without reading it, so whether it decodes is known only in decode.
   */
  @Override
  public boolean handles(@NonNull InputStream source, @NonNull Options options) throws IOException {
    return true;
  }
}
